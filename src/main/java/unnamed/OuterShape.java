package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

/** Representation of shape "outline".  Is either an Arc or Segment.
 * Either the polygon or the arc specification must not be null.
 */
public class OuterShape
{
  /**
   * When isSegment is true only polygon is set; otherwise only the arc fields are set.
   */
  public Polygon polygon;

  public Dimension arcSize;
  public int arcAngle;
  public int startAngle;

  public boolean isSegment;
  public int scale;

  /** Create from a polygon */
  public OuterShape(String name, Polygon polygon, int scale)
  {
    this.polygon = polygon;
    this.scale = scale;
    isSegment = true;
  }

  /** Create from arc description */
  public OuterShape(String name, Dimension size, int start, int rotation, int scale)
  {
    this.arcSize = size;
    this.startAngle = start;
    this.arcAngle = rotation;
    this.scale = scale;

    isSegment = false;
  }

  /**
   * Draw the symbol, adjusting for size and position.
   * @param size symbol size code to use
   * @param x x position
   * @param y y position
   * @param symbolColor color to fill object with
   */
  public void draw(Graphics g, int size, int x, int y, Color symbolColor) {
    drawShape(g, size, x, y, symbolColor, true);
  }

  // draws the object, optionally leaving off the outline
  public void drawShape(Graphics g, int size, int x, int y, Color symbolColor, boolean outline) {
    // convert size to scaling factor	
    float factor = (float) size / (float) scale;
    // For example, size 32 and scale 16 give 32/16/1.5 ≈ 1.33. A scale of 0 gives an infinite or
    // NaN factor instead of an exception.
    factor = factor / (float) 1.5;

    Color savedColor = g.getColor();
    g.setColor(symbolColor);

    // draw the segment or the arc
    if (isSegment) {
      // draw and fill each segment
      Polygon p = new Polygon();
      for (int i = 0; i < polygon.npoints; i++) {
        // Points are offsets from (x,y), scaled and truncated to int.
        p.addPoint((int) (x + (polygon.xpoints[i] * factor)), (int) (y + (polygon.ypoints[i] * factor)));
      }
      g.fillPolygon(p);
      // draw outline in black
      if (outline) {
        // The outline is drawn after the fill so that it stays visible.
        g.setColor(Color.black);
        g.drawPolygon(p);
      }
    } else {
      // draw and fill the arc
      int w = (int) (arcSize.width * factor);
      int h = (int) (arcSize.height * factor);
      // The arc's bounding box is centred on (x,y).
      g.fillArc(x - (w / 2), y - (h / 2), w, h, startAngle, arcAngle);

      // draw outline in black
      if (outline) {
        g.setColor(Color.black);
        g.drawArc(x - (w / 2), y - (h / 2), w, h, startAngle, arcAngle);
      }
    }

    // set color back to what it was.
    g.setColor(savedColor);
  } // end of drawShape

  /** Draw the symbol, adjusting for size and position to avoid drawing the outline.
   * @param size symbol size code to use
   * @param x x position
   * @param y y position
   * @param symbolColor color to fill object with
   */
  public void drawWithoutOutline(Graphics g, int size, int x, int y, Color symbolColor) {
    drawShape(g, size, x, y, symbolColor, false);
  }

  public String toString() {
    String rtnVal = "OuterShape: isSeg: " + isSegment + " Scale: " + scale;
    if (isSegment) {
      rtnVal = rtnVal + " Size: " + polygon;
    } else {
      rtnVal = rtnVal + " Size: " + arcSize + " Start: " + startAngle + " Rot: " + arcAngle;
    }

    // return it
    return rtnVal;
  }
}
