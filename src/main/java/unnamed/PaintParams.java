/*
 * Carries the inputs for painting one cell: target graphics, clip and cell rectangles, row and
 * column, selection state and colors, and grid style.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PaintParams {
  public GridCore node;
  public Graphics graphics;
  public Rectangle clipRect;
  public Rectangle cellRect;
  public int depth;
  public int level;
  public int index;
  public Color background;
  public int row;
  public int column;
  public Color selectedForeground;
  public Color selectedBackground;
  public boolean selected;
  public int gridStyle;

}
