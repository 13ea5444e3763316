package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * PolyPointsBase draws and hit-tests square handles around the points
 * of a shape.
 */
public abstract class PolyPointsBase extends ReshapeSelectionBase {
  /**
   * Handles are squares of side 2*tolerance+1 centred on each point. The default is 7 pixels.
   */
  public float tolerance = 3.0f;
  public Color color = Color.black;

  /**
   * Constructor.
   * 
   * @param gr
   *            the object whose points are to be edited.
   */
  public PolyPointsBase(AbstractGraphic gr) {
    super(gr);
  }

  /**
   * Returns the tolerance allowed around the points.
   */
  public final float getTolerance() {
    return tolerance;
  }

  /**
   * Returns the coordinates of the indexed point.
   * 
   * @param index
   *            the index of the point.
   */
  public abstract FloatPoint getPoint(int index, Transformer trans);

  /**
   * Returns the number of handles (points) attached to the shape.
   */
  public abstract int getPointCount();

  /**
   * Returns the point index near the point tr.
   * 
   * @return -1 if no point close to tr, the index of the first point
   *         found otherwise.
   * @param trans
   *            the transformer from Graphic input coordinates to view
   *            coordinates.
   */
  public int indexOfPoint(FloatPoint tr, Transformer trans) {
    // Tests each point's handle square in order. The first hit wins, and -1 means no handle
    // contains tr.
    int n = getPointCount();
    float size = 2 * tolerance + 1;
    float x = tr.x;
    float y = tr.y;
    FloatRect bbox = new FloatRect(0, 0, size, size);
    for (int i = 0; i < n; i++) {
      FloatPoint p = getPoint(i, trans);
      float x1 = p.x - tolerance;
      float y1 = p.y - tolerance;

      bbox.left = x1;
      bbox.top = y1;
      if (bbox.containsPoint(x, y)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns <code>true</code> if a point handle contains the specified
   * point, <code>false</code> otherwise.
   * 
   * @param trans
   *            the transformer from the Graphic's input coordinates to the
   *            view coordinates.
   */
  public boolean containsPoint(FloatPoint tr, FloatPoint p, Transformer trans) {
    if (indexOfPoint(p, trans) != -1) {
      return true;
    }
    return false;
  }

  /**
   * Draws the point handles in a Graphics object.
   * 
   * @param g
   *            the Graphics object to draw in.
   * @param trans
   *            a transformer from the <code>Graphic</code> input
   *            coordinates to the view coordinates.
   */
  public void draw(Graphics g, Transformer trans) {
    g.setColor(color);
    int oldx = 0, oldy = 0;
    int n = getPointCount();
    // Flooring snaps handles to whole pixels. A point that lands on the same pixel as the one
    // before is filled only once.
    int size = (int) Math.floor(2 * tolerance + 1);
    for (int i = 0; i < n; i++) {
      FloatPoint p = getPoint(i, trans);
      int x = (int) Math.floor(p.x - tolerance);
      int y = (int) Math.floor(p.y - tolerance);
      if (i == 0 || oldx != x || oldy != y) {
        g.fillRect(x, y, size, size);
      }
      oldx = x;
      oldy = y;
    }
  }

  /**
   * Returns the bounds of the region occupied by the point handles in the display.
   * 
   * @param trans
   *            a transformer from the <code>Graphic</code> input coordinates
   *            to the view coordinates.
   */
  public FloatRect getBounds(Transformer trans) {
    // Reads point 0 before the loop, so at least one point is required.
    int n = getPointCount();
    float size = 2 * tolerance + 1;
    FloatPoint pts = getPoint(0, trans);
    FloatRect retBounds = new FloatRect(pts.x - tolerance, pts.y - tolerance,
        size, size);
    FloatRect tmpRect = new FloatRect(0, 0, size, size);
    for (int i = 1; i < n; i++) {
      pts = getPoint(i, trans);
      tmpRect.left = pts.x - tolerance;
      tmpRect.top = pts.y - tolerance;
      retBounds.includeRect(tmpRect);
    }
    return retBounds;
  }
}
