package unnamed;

import java.awt.Image;

/**
 * A grid row: the grid's row data, the selection, and per column the cell's text, image, style
 * (null takes the column's) and the count of further columns the cell spans.
 */
public class Row {
	public GridCore grid;
	public Object data;
	public boolean selected;
	public String[] text = new String[0];
	public Image[] image = new Image[0];
	public LabelStyle[] style = new LabelStyle[0];
	public int[] span = new int[0];

	public Row(GridCore grid, Object data) {
		this.grid = grid;
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	// absolute index: heading rows first, then content rows.
	public int getIndex() {
		return grid.rows.indexOf(this);
	}

	public void invalidate() {
		for (int i = 0; i < grid.columns.size(); i++)
			((Cell) grid.columns.elementAt(i)).measured = false;
		grid.repaint();
	}

	/**
	 * Makes room for column index col, or inserts n empty columns at col when n > 0.
	 */
	public void insertCells(int col, int n) {
		int size = Math.max(text.length, col + 1) + n;
		String[] t = new String[size];
		Image[] im = new Image[size];
		LabelStyle[] st = new LabelStyle[size];
		int[] sp = new int[size];
		for (int i = 0; i < text.length; i++) {
			int j = (i < col) ? i : i + n;
			t[j] = text[i];
			im[j] = image[i];
			st[j] = style[i];
			sp[j] = span[i];
		}
		text = t;
		image = im;
		style = st;
		span = sp;
	}

	public String getText(int col) {
		return (col < text.length) ? text[col] : null;
	}

	public Image getImage(int col) {
		return (col < image.length) ? image[col] : null;
	}

	public LabelStyle getStyle(int col) {
		return (col < style.length) ? style[col] : null;
	}

	public int getSpan(int col) {
		return (col < span.length) ? span[col] : 0;
	}
}
