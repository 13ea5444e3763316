package unnamed;

/**
 * A grid column: its width (-1 sizes it to its widest cell), size policy, default cell style
 * and user object.
 */
public class Cell {
	public GridCore grid;
	public int width = -1;
	public int measuredWidth;
	public boolean measured;
	public int sizePolicy;
	public LabelStyle style;
	public Object userObject;

	public Cell(GridCore grid) {
		this.grid = grid;
	}

	public int getIndex() {
		return grid.columns.indexOf(this);
	}

	public LabelStyle getStyle() {
		return style;
	}

	/**
	 * The column's auto width is measured again before the next paint.
	 */
	public void invalidate() {
		measured = false;
		grid.repaint();
	}
}
