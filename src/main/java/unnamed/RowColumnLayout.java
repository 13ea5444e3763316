/*
 * Places the submap's visible symbol nodes on a grid of 100-unit cells spaced 125 apart, starting
 * 25 in from the top left. arrange counts the visible nodes, picks the column count and row count,
 * and sets square bounds from the column count. It then walks the items in order, giving each
 * visible SymbolNode the next grid position, row by row, or winding back and forth with snake set.
 */
package unnamed;

import java.util.Vector;

public class RowColumnLayout extends LayoutBase
{
  public int rows;
  public int cellSize;
  public int offsetX = 0;
  public int offsetY = 0;
  public int padding = 0;
  public boolean snake = false;

  public RowColumnLayout()
  {
    super.laidOut = true;
    this.padding = 25;
    this.offsetY = this.padding;
    this.offsetX = this.offsetY;
  }

  public void arrange(SubmapViewer viewer)
  {
    Vector items = collectItems(viewer, true);
    int i = countVisible(items);
    this.cellSize = 100;
    super.bounds.width = this.cellSize;
    super.bounds.height = this.cellSize;
    this.rows = 0;
    if ((items == null) || (i == 0))
      return;
    int j = items.size();
    // With 5 visible symbols, k = ceil(sqrt 5) = 3 columns, rows = ceil(5/3) = 2, and m =
    // 3*125+25+25 = 425.
    int k = (int)Math.ceil(Math.sqrt(i));
    this.rows = ((int)Math.ceil((float)i / k));
    int m = (int)(k * this.cellSize * 1.25F + this.offsetX + this.padding);
    super.bounds.width = m;
    super.bounds.height = m;
    int n = 0;
    int i1 = 0;
    for (int i2 = 0; i2 < j; i2++)
    {
      AbstractGraphic object = (AbstractGraphic)items.elementAt(i2);
      if (((object instanceof SymbolNode)) && (object.isVisible()))
      {
        SymbolNode node = (SymbolNode)object;
        // Column 2, row 1 lands at (2*125+25, 1*125+25) = (275, 150).
        int i3 = (int)(i1 * 1.25F * this.cellSize) + this.offsetX;
        int i4 = (int)(n * 1.25F * this.cellSize) + this.offsetY;
        node.placeAt(i3, i4);
        // snake mode walks rows alternately left-to-right and right-to-left
        if (this.snake)
        {
          // At the last column of an even row the walk drops a row but keeps the column, so odd
          // rows run from the right back to 0.
          if (n % 2 == 0)
            if (i1 + 1 == k)
              n++;
            else
              i1++;
          else if (i1 == 0)
            n++;
          else
            i1--;
        }
        else if (++i1 == k)
        {
          i1 = 0;
          n++;
        }
      }
    }
  }
}
