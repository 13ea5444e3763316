/*
 * Draws and hit-tests an open chain of points. Drawing maps each point through an optional
 * transformer to pixel coordinates. These go into two static buffers shared by all instances and
 * guarded by one lock. Hit-testing rejects points outside the transformed bounds, then checks each
 * consecutive segment in turn.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public class Polyline extends PolyPointShape
{
  public Color color;
  public final FloatPoint scratch = new FloatPoint();
  /**
   * Class-wide monitor that guards the shared coordinate buffers.
   */
  public static Boolean lock = new Boolean(true);
  /**
   * Start at 100 entries and are replaced by larger arrays when a longer chain is drawn; they
   * never shrink.
   */
  public static int[] xBuffer = new int[100];
  public static int[] yBuffer = new int[100];

  public Polyline(FloatPoint[] points)
  {
    super(points);
  }

  public boolean isReadOnly()
  {
    return true;
  }

  public boolean containsPoint(FloatPoint pt, FloatPoint p, Transformer t)
  {
    if (!getBounds(t).containsPoint(p.x, p.y))
      return false;
    FloatPoint start = new FloatPoint();
    FloatPoint end = new FloatPoint();
    float f1 = this.points[0].x;
    float f2 = this.points[0].y;
    start.x = f1;
    start.y = f2;
    if (t != null)
      t.transformPoint(start);
    // A chain with one point has no segments, so it returns false once it passes the bounds check.
    for (int i = 1; i < this.points.length; i++)
    {
      f1 = this.points[i].x;
      f2 = this.points[i].y;
      end.x = f1;
      end.y = f2;
      if (t != null)
        t.transformPoint(end);
      if (ArrowGeometry.isNearSegment(p, start, end))
        return true;
      // The swap reuses the two point objects: the old end becomes the next segment's start, and
      // the old start object is overwritten next as the end.
      FloatPoint swap = start;
      start = end;
      end = swap;
    }
    return false;
  }

  public void draw(Graphics g, Transformer t)
  {
    if (this.color != null)
      g.setColor(this.color);
    else
      g.setColor(Color.black);
    int i = 0;
    int j = this.points.length;
    synchronized (lock)
    {
      // The buffers are fetched inside the lock, so no other drawing thread can replace or
      // overwrite them before drawPolyline uses them.
      int[] xs = ensureXBuffer(j);
      int[] ys = ensureYBuffer(j);
      for (int k = 0; k < j; k++)
      {
        float f1 = this.points[k].x;
        float f2 = this.points[k].y;
        this.scratch.x = f1;
        this.scratch.y = f2;
        if (t != null)
          t.transformPoint(this.scratch);
        // Flooring keeps negative coordinates on the correct pixel: -0.5 becomes -1, where a plain
        // cast would give 0.
        int m = (int)Math.floor(this.scratch.x);
        int n = (int)Math.floor(this.scratch.y);
        // skip points that land on the same pixel as the previous one
        if ((k == 0) || (m != xs[(i - 1)]) || (n != ys[(i - 1)]))
        {
          xs[i] = m;
          ys[i] = n;
          i++;
        }
      }
      // i counts only the points kept. For example, pixels (1,3), (1,3), (4,5) leave i at 2, so
      // only the first two buffer entries are drawn.
      g.drawPolyline(xs, ys, i);
    }
  }

  /**
   * Returns the shared x buffer. If it is too short, it is replaced by a new array of exactly the
   * requested length, and the old contents are not copied.
   */
  public static final int[] ensureXBuffer(int length)
  {
    synchronized (lock)
    {
      if (xBuffer.length < length)
      {
        xBuffer = new int[length];
        return xBuffer;
      }
      return xBuffer;
    }
  }

  /**
   * Works like ensureXBuffer, but for the shared y buffer.
   */
  public static final int[] ensureYBuffer(int length)
  {
    synchronized (lock)
    {
      if (yBuffer.length < length)
      {
        yBuffer = new int[length];
        return yBuffer;
      }
      return yBuffer;
    }
  }
}
