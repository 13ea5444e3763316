/*
 * Lays items out in snaking rows and keeps a polyline zigzagging through them as the decoration.
 * arrange lets the base layout place the cells first, then rebuilds the line from the offsets and
 * cell size it left.
 */
package unnamed;

public class BusLayout extends RowColumnLayout
{
  public Polyline path;

  public BusLayout()
  {
    FloatPoint[] points = new FloatPoint[2];
    points[0] = new FloatPoint(0.0F, 0.0F);
    points[1] = new FloatPoint(1.0F, 1.0F);
    this.path = new Polyline(points);
    new BottomLinkConnector(this.path);

    super.snake = true;
  }

  public void arrange(SubmapViewer viewer)
  {
    super.arrange(viewer);
    int i = this.path.getHandleCount();
    float f1 = super.offsetX;
    float f2 = super.bounds.width - super.padding;
    float f3 = super.offsetY;
    // Handles from index 2 up are dropped, last first, so only the top row's two ends remain
    // before the lower rows are set again.
    for (int j = i - 1; j > 1; j--)
      this.path.removeHandle(j, null);
    this.path.moveHandle(0, f1, f3, null);
    this.path.moveHandle(1, f2, f3, null);
    for (int j = 1; j < rows; j++)
    {
      // Row j sits 1.25 cell sizes per row below the top, so cellSize 40 puts row 2 at offsetY +
      // 100; odd rows run right to left, which makes the line zigzag.
      float f4 = f3 + cellSize * 1.25F * j;
      if (j % 2 == 0)
      {
        this.path.resizeHandle(2 * j, f1, f4, null);
        this.path.resizeHandle(2 * j + 1, f2, f4, null);
      }
      else
      {
        this.path.resizeHandle(2 * j, f2, f4, null);
        this.path.resizeHandle(2 * j + 1, f1, f4, null);
      }
    }
  }

  public AbstractGraphic getDecoration()
  {
    return this.path;
  }
}
