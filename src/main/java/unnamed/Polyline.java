package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public class Polyline extends PolyPointShape
{
  public Color color;
  public final FloatPoint scratch = new FloatPoint();
  public static Boolean lock = new Boolean(true);
  public static int[] xBuffer = new int[100];
  public static int[] yBuffer = new int[100];

  public Polyline(FloatPoint[] paramArrayOfFloatPoint)
  {
    super(paramArrayOfFloatPoint);
  }

  public boolean isReadOnly()
  {
    return true;
  }

  public boolean containsPoint(FloatPoint paramFloatPoint1, FloatPoint paramFloatPoint2, Transformer paramTransformer)
  {
    if (!getBounds(paramTransformer).containsPoint(paramFloatPoint2.x, paramFloatPoint2.y))
      return false;
    FloatPoint localFloatPoint1 = new FloatPoint();
    FloatPoint localFloatPoint2 = new FloatPoint();
    float f1 = this.points[0].x;
    float f2 = this.points[0].y;
    localFloatPoint1.x = f1;
    localFloatPoint1.y = f2;
    if (paramTransformer != null)
      paramTransformer.transformPoint(localFloatPoint1);
    for (int i = 1; i < this.points.length; i++)
    {
      f1 = this.points[i].x;
      f2 = this.points[i].y;
      localFloatPoint2.x = f1;
      localFloatPoint2.y = f2;
      if (paramTransformer != null)
        paramTransformer.transformPoint(localFloatPoint2);
      if (ArrowGeometry.isNearSegment(paramFloatPoint2, localFloatPoint1, localFloatPoint2))
        return true;
      FloatPoint localFloatPoint3 = localFloatPoint1;
      localFloatPoint1 = localFloatPoint2;
      localFloatPoint2 = localFloatPoint3;
    }
    return false;
  }

  public void draw(Graphics paramGraphics, Transformer paramTransformer)
  {
    if (this.color != null)
      paramGraphics.setColor(this.color);
    else
      paramGraphics.setColor(Color.black);
    int i = 0;
    int j = this.points.length;
    synchronized (lock)
    {
      int[] arrayOfInt1 = ensureXBuffer(j);
      int[] arrayOfInt2 = ensureYBuffer(j);
      for (int k = 0; k < j; k++)
      {
        float f1 = this.points[k].x;
        float f2 = this.points[k].y;
        this.scratch.x = f1;
        this.scratch.y = f2;
        if (paramTransformer != null)
          paramTransformer.transformPoint(this.scratch);
        int m = (int)Math.floor(this.scratch.x);
        int n = (int)Math.floor(this.scratch.y);
        // skip points that land on the same pixel as the previous one
        if ((k == 0) || (m != arrayOfInt1[(i - 1)]) || (n != arrayOfInt2[(i - 1)]))
        {
          arrayOfInt1[i] = m;
          arrayOfInt2[i] = n;
          i++;
        }
      }
      paramGraphics.drawPolyline(arrayOfInt1, arrayOfInt2, i);
    }
  }

  public static final int[] ensureXBuffer(int paramInt)
  {
    synchronized (lock)
    {
      if (xBuffer.length < paramInt)
      {
        xBuffer = new int[paramInt];
        return xBuffer;
      }
      return xBuffer;
    }
  }

  public static final int[] ensureYBuffer(int paramInt)
  {
    synchronized (lock)
    {
      if (yBuffer.length < paramInt)
      {
        yBuffer = new int[paramInt];
        return yBuffer;
      }
      return yBuffer;
    }
  }
}
