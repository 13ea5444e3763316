package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import mlsoft.mct.MlGridPos;

/**
 * The grid widget: heading rows above content rows, columns of cells, each drawn by a
 * CellRenderer with its style, text and image. It is set up through attribute batches
 * (AttributeRegistry names); "row"/"rowType" and "column"/"columnType" pick the rows and
 * columns a batch's row, column and cell attributes go to, all of the type when -1.
 * Subclasses hook into each batch (preSetValues, setRowProperties, resolveCell, postSetValues)
 * and into painting (getRenderer). Row types are 0 heading and 1 content; row numbers passed
 * in count within their type. Input raises RowToggleEvents to the grid listeners.
 */
public class GridCore extends AttributeComponent implements AdjustmentListener {

	public static AttributeRegistry gridAttributes;

	// bits of getValueMask: which parts of a row or cell a batch changes.
	public static final long ROW_HEIGHT = 1, ROW_USER_OBJECT = 2, CELL_CONTENT = 128, CELL_STYLE = 0x10000, CELL_FONT = 0x20000;

	public Vector rows = new Vector(); // Row; heading rows first
	public Vector columns = new Vector(); // Cell
	public int headingRows;
	public int contentRows;
	public int headingColumns;
	public boolean layoutDirty;
	public boolean layoutFrozen;
	public Object defaultRow;
	public LabelStyle defaultStyle;
	public Color gridColor = Color.gray;
	public int gridMode; // 2 and up: the tree renderer draws cell borders
	public int textSizing = 1; // 1: the tree renderer highlights only the text
	public int selectionPolicy = 1;
	public boolean allowColumnResize;
	public int imageWidth = 16;
	public int imageHeight = 16;
	public Color highlightColor = Color.black;
	public Color blankBackground; // below and right of the cells; null: the background
	public Color selectBackground = new Color(0, 0, 128);
	public Color selectForeground = Color.white;
	public boolean locked;
	public Vector gridListeners = new Vector();

	// the focus cell; it starts on the first cell, and focusCell(row, -1) clears it.
	public int cursorRow = 0;
	public int cursorColumn = 0;
	public int anchorRow = -1;
	public int topRow; // first content row shown
	public int leftX; // horizontal scroll in pixels
	public int resizeColumn = -1;

	// layout, rebuilt by validateLayout
	public int lineHeight;
	public int viewWidth;
	public int viewHeight;
	public int fitRows;
	public int[] colX = new int[0];
	public int[] colW = new int[0];
	public int shownCount;
	public int[] shownRows = new int[0]; // absolute indexes in display order
	public int[] shownY = new int[0];

	public SafeScrollbar vsb = new SafeScrollbar(Scrollbar.VERTICAL, 0, 1, 0, 1);
	public SafeScrollbar hsb = new SafeScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 1);
	public Image buffer;

	// values staged by a batch for setRowProperties and the columns.
	private int rowHeight;
	private Object rowUserObject;

	private static synchronized void initGridAttributes() {
		if (gridAttributes == null)
			gridAttributes = new AttributeRegistry();
	}

	public GridCore() {
		super();
		initGridAttributes();
		attributeTable = gridAttributes;
		defaultRow = new RowState();
		defaultStyle = new LabelStyle(new Font("SansSerif", Font.PLAIN, 12), null, null);
		defaultStyle.style = 0;
		vsb.setVisible(false);
		hsb.setVisible(false);
		add(vsb);
		add(hsb);
		vsb.addAdjustmentListener(this);
		hsb.addAdjustmentListener(this);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	// ------------------------------------------------------------ attributes

	public synchronized void applyAttributes(AttributeMap map) {
		super.applyAttributes(map);
		preSetValues(map);
		int rowType = 1, row = -1, column = -1;
		int columnWidth = -2, columnSizePolicy = -1;
		boolean rowDefaults = false, cellDefaults = false;
		long mask = 0;
		Vector cellEntries = new Vector();
		for (int i = 0; i < map.size(); i++) {
			AttributeValue e = map.get(i);
			if (e.dirty || !e.resolved)
				continue;
			mask = getValueMask(e.index, mask);
			int n = (e.value instanceof Integer) ? ((Integer) e.value).intValue() : 0;
			boolean b = (e.value instanceof Boolean) && ((Boolean) e.value).booleanValue();
			switch (e.index) {
				case 104: row = n; break;
				case 111: rowType = n; break;
				case 124: column = n; break;
				case 130: break; // columnType: all columns are content columns
				case 105: rowDefaults = b; break;
				case 150: cellDefaults = b; break;
				case 13: setColumnCount(n); break;
				case 21: setHeadingRowCount(n); break;
				case 40: setRowCount(n); break;
				case 30: layoutFrozen = b; break;
				case 45: selectionPolicy = n; break;
				case 5: allowColumnResize = b; break;
				case 18: imageHeight = n; break;
				case 19: imageWidth = n; break;
				case 24: highlightColor = (Color) e.value; break;
				case 9: blankBackground = (Color) e.value; break;
				case 44: topRow = n; break;
				case 52: setSimpleWidths((String) e.value); break;
				case 106: rowHeight = n; break;
				case 112: rowUserObject = e.value; break;
				case 132: columnWidth = n; break;
				case 128: columnSizePolicy = n; break;
				default:
					if (e.index < 144 || e.index > 168)
						continue;
					cellEntries.addElement(e);
			}
			e.dirty = true;
		}
		// the absolute indexes of the rows the batch goes to.
		int first = ((rowType == 0) ? 0 : headingRows) + Math.max(row, 0);
		int end = (row >= 0) ? Math.min(first + 1, (rowType == 0) ? headingRows : rows.size()) : (rowType == 0) ? headingRows : rows.size();
		if ((mask & 0x3B) != 0) {
			if (rowDefaults)
				setRowProperties(null, mask);
			else
				for (int r = first; r < end; r++)
					setRowProperties((Row) rows.elementAt(r), mask);
		}
		Cell cell = getColumn(1, column);
		if (cell != null && columnWidth != -2) {
			cell.width = columnWidth;
			cell.measured = false;
		}
		if (cell != null && columnSizePolicy != -1)
			cell.sizePolicy = columnSizePolicy;
		if (!cellEntries.isEmpty())
			applyCells(cellEntries, mask, first, end, column, cellDefaults);
		postSetValues(map);
		changed();
	}

	// the position of an absolute row index within its type.
	private int rowPos(int row) {
		return (row < headingRows) ? row : row - headingRows;
	}

	private void applyCells(Vector entries, long mask, int first, int end, int column, boolean cellDefaults) {
		if (cellDefaults) {
			Cell cell = getColumn(1, column);
			if (cell != null) {
				if (cell.style == null)
					cell.style = new LabelStyle(defaultStyle);
				setCellStyle(cell.style, entries);
			} else {
				setCellStyle(defaultStyle, entries);
				for (int c = 0; c < columns.size(); c++)
					if (getColumn(1, c).style != null)
						setCellStyle(getColumn(1, c).style, entries);
			}
			return;
		}
		for (int r = first; r < end; r++) {
			Row target = (Row) rows.elementAt(r);
			for (int c = 0; c < columns.size(); c++) {
				if (column >= 0 && c != column)
					continue;
				target.insertCells(c, 0);
				if ((mask & (CELL_STYLE | CELL_FONT)) != 0 && target.style[c] == null)
					target.style[c] = new LabelStyle(getStyle(target, c));
				if (target.style[c] != null)
					setCellStyle(target.style[c], entries);
				for (int i = 0; i < entries.size(); i++) {
					AttributeValue e = (AttributeValue) entries.elementAt(i);
					if (e.index == 162)
						target.text[c] = (String) e.value;
					else if (e.index == 154)
						target.image[c] = (Image) e.value;
					else if (e.index == 149)
						target.span[c] = ((Integer) e.value).intValue();
				}
				resolveCell(target, getColumn(1, c), getRenderer(r, c), mask);
			}
		}
	}

	private void setCellStyle(LabelStyle style, Vector entries) {
		for (int i = 0; i < entries.size(); i++) {
			AttributeValue e = (AttributeValue) entries.elementAt(i);
			int n = (e.value instanceof Integer) ? ((Integer) e.value).intValue() : 0;
			switch (e.index) {
				case 167: style.style = n; break;
				case 145: style.fillColor = (Color) e.value; break;
				case 153: style.textColor = (Color) e.value; break;
				case 152: style.font = (Font) e.value; break;
				case 144: style.alignment = n; break;
				case 157: style.marginLeft = n; break;
				case 160: style.marginRight = n; break;
				case 166: style.marginTop = n; break;
				case 147: case 156: case 159: case 165: style.borderWidth = n; break;
			}
		}
	}

	/**
	 * Adds the bits of the parts that attribute index changes to mask.
	 */
	public long getValueMask(int index, long mask) {
		switch (index) {
			case 106: return mask | ROW_HEIGHT;
			case 112: return mask | ROW_USER_OBJECT;
			case 154: case 162: return mask | CELL_CONTENT;
			case 152: return mask | CELL_FONT;
		}
		return (index >= 144 && index <= 168) ? mask | CELL_STYLE : mask;
	}

	public void preSetValues(AttributeMap map) {
	}

	public void postSetValues(AttributeMap map) {
	}

	/**
	 * Applies the staged row values that mask names to row, or to the default row when row is
	 * null. Returns true when a row changed.
	 */
	public boolean setRowProperties(Row row, long mask) {
		RowState state = (RowState) ((row == null) ? defaultRow : row.getData());
		if ((mask & ROW_HEIGHT) != 0)
			state.height = rowHeight;
		if ((mask & ROW_USER_OBJECT) != 0)
			state.userData = rowUserObject;
		return row != null && (mask & (ROW_HEIGHT | ROW_USER_OBJECT)) != 0;
	}

	/**
	 * Called for each cell a batch changed. Returns true when the cell needs measuring again.
	 */
	public boolean resolveCell(Row row, Cell cell, CellRenderer renderer, long mask) {
		if ((mask & (CELL_CONTENT | CELL_FONT)) == 0)
			return false;
		cell.invalidate();
		return true;
	}

	/**
	 * Returns the row value of attribute index, or null.
	 */
	public Object getRowProperty(Row row, int index) {
		RowState state = (RowState) row.getData();
		if (index == 106)
			return new Integer(state.height);
		if (index == 112)
			return state.userData;
		return null;
	}

	public Object getRowProperty(int rowType, int row, String name) {
		AttributeValue template = attributeTable.lookup(name);
		Row r = getRow(rowType, row);
		return (template == null || r == null) ? null : getRowProperty(r, template.index);
	}

	public Object getCellProperty(int row, int column, String name) {
		Row r = getRow(1, row);
		if (r != null && "cellImage".equals(name))
			return r.getImage(column);
		if (r == null || "cellString".equals(name) == false)
			return null;
		return r.getText(column);
	}

	/**
	 * columnWidth is null while the column sizes itself to its cells.
	 */
	public Object getColumnProperty(int column, String name) {
		Cell cell = getColumn(1, column);
		if (cell == null)
			return null;
		if (name.equals("columnWidth"))
			return (cell.width < 0) ? null : new Integer(cell.width);
		if (name.equals("columnSizePolicy"))
			return new Integer(cell.sizePolicy);
		return null;
	}

	public Object getAttribute(int id) {
		switch (id) {
			case 13: return new Integer(columns.size());
			case 21: return new Integer(headingRows);
			case 40: return new Integer(contentRows);
			case 44: return new Integer(topRow);
		}
		return super.getAttribute(id);
	}

	public void applyFont(Font font) {
		super.applyFont(font);
		defaultStyle.font = font;
	}

	/**
	 * "24p 18c": widths in pixels or in characters of the default font, one per column.
	 */
	public void setSimpleWidths(String widths) {
		int charWidth = getFontMetrics(defaultStyle.font).charWidth('0');
		StringTokenizer tokens = new StringTokenizer(widths);
		for (int c = 0; c < columns.size() && tokens.hasMoreTokens(); c++) {
			String token = tokens.nextToken();
			int n = Integer.parseInt(token.substring(0, token.length() - 1));
			getColumn(1, c).width = token.endsWith("c") ? n * charWidth : n;
		}
	}

	// ------------------------------------------------------------ rows and columns

	public Row createRow() {
		return new Row(this, new RowState((RowState) defaultRow));
	}

	public Row getRow(int rowType, int row) {
		int count = (rowType == 0) ? headingRows : contentRows;
		if (row < 0 || row >= count)
			return null;
		return (Row) rows.elementAt((rowType == 0) ? row : headingRows + row);
	}

	public Cell getColumn(int columnType, int column) {
		return (column < 0 || column >= columns.size()) ? null : (Cell) columns.elementAt(column);
	}

	public int getRowType(int row) {
		return (row < headingRows) ? 0 : 1;
	}

	public int getColumnType(int column) {
		return 1;
	}

	/**
	 * The position of an absolute column index within its type.
	 */
	public int getColumnPos(int columnType, int column) {
		return column - headingColumns;
	}

	/**
	 * pos -1 appends. Inserted content rows move the cursor with them when it is on a row.
	 */
	public synchronized void addRows(int rowType, int pos, int n) {
		int count = (rowType == 0) ? headingRows : contentRows;
		if (pos < 0 || pos > count)
			pos = count;
		int base = (rowType == 0) ? 0 : headingRows;
		for (int i = 0; i < n; i++)
			rows.insertElementAt(createRow(), base + pos + i);
		if (rowType == 0) {
			headingRows += n;
		} else {
			if (cursorRow >= pos && cursorRow < contentRows)
				cursorRow += n;
			contentRows += n;
		}
		layoutDirty = true;
		changed();
	}

	public synchronized void removeRows(int rowType, int pos, int n) {
		int count = (rowType == 0) ? headingRows : contentRows;
		n = Math.min(n, count - pos);
		if (pos < 0 || n <= 0)
			return;
		int base = (rowType == 0) ? 0 : headingRows;
		for (int i = 0; i < n; i++)
			rows.removeElementAt(base + pos);
		if (rowType == 0) {
			headingRows -= n;
		} else {
			contentRows -= n;
			// a cursor on a removed row goes to the row now at pos, or the last row.
			if (cursorRow >= pos + n)
				cursorRow -= n;
			else if (cursorRow >= pos)
				cursorRow = Math.max(0, Math.min(pos, contentRows - 1));
		}
		layoutDirty = true;
		changed();
	}

	public void removeAllRows() {
		removeRows(1, 0, contentRows);
	}

	public void setRowCount(int n) {
		if (n > contentRows)
			addRows(1, -1, n - contentRows);
		else
			removeRows(1, n, contentRows - n);
	}

	public void setHeadingRowCount(int n) {
		if (n > headingRows)
			addRows(0, -1, n - headingRows);
		else
			removeRows(0, n, headingRows - n);
	}

	/**
	 * Moves the n content rows at pos so the first lands at newPos, an index counted with the
	 * rows already lifted out.
	 */
	public synchronized void moveRows(int newPos, int pos, int n) {
		Vector block = new Vector();
		for (int i = 0; i < n; i++) {
			block.addElement(rows.elementAt(headingRows + pos));
			rows.removeElementAt(headingRows + pos);
		}
		for (int i = 0; i < n; i++)
			rows.insertElementAt(block.elementAt(i), headingRows + newPos + i);
		layoutDirty = true;
		changed();
	}

	public synchronized void addColumns(int columnType, int pos, int n) {
		if (pos < 0 || pos > columns.size())
			pos = columns.size();
		for (int i = 0; i < n; i++)
			columns.insertElementAt(new Cell(this), pos + i);
		for (int r = 0; r < rows.size(); r++)
			((Row) rows.elementAt(r)).insertCells(pos, n);
		changed();
	}

	public void setColumnCount(int n) {
		if (n > columns.size())
			addColumns(1, -1, n - columns.size());
		columns.setSize(n);
	}

	public void setCellText(int rowType, int row, int columnType, int column, String text) {
		AttributeMap map = new AttributeMap();
		map.put("rowType", rowType);
		map.put("row", row);
		map.put("column", column);
		map.put("cellString", text);
		applyAttributes(map);
	}

	// ------------------------------------------------------------ selection, cursor, events

	public void selectRow(int row, boolean notify) {
		setSelected(row, true, notify, null);
	}

	public void deselectRow(int row, boolean notify) {
		setSelected(row, false, notify, null);
	}

	private void setSelected(int row, boolean selected, boolean notify, AWTEvent cause) {
		Row r = getRow(1, row);
		if (r == null)
			return;
		r.selected = selected;
		changed();
		if (notify)
			postGridEvent(selected ? 5016 : 5005, 1, row, cursorColumn, cause);
	}

	/**
	 * Returns the selected content rows, or null when there are none.
	 */
	public int[] getSelectedRows() {
		int n = 0;
		int[] selected = new int[contentRows];
		for (int row = 0; row < contentRows; row++)
			if (getRow(1, row).selected)
				selected[n++] = row;
		if (n == 0)
			return null;
		int[] result = new int[n];
		System.arraycopy(selected, 0, result, 0, n);
		return result;
	}

	/**
	 * Column -1 clears the cursor. Otherwise the row is scrolled into view.
	 */
	public void focusCell(int row, int column) {
		if (column < 0 || getRow(1, row) == null) {
			cursorRow = cursorColumn = -1;
		} else {
			cursorRow = row;
			cursorColumn = column;
			showRow(row);
		}
		changed();
	}

	/**
	 * A copy of the cursor position; its row is -1 when there is no cursor.
	 */
	public MlGridPos getCursorPosition() {
		return new MlGridPos(1, cursorRow, 1, cursorColumn);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void addGridListener(SelectionHandler listener) {
		gridListeners.addElement(listener);
	}

	/**
	 * The editor hears the grid's events like any grid listener.
	 */
	public void setRowEditor(SelectionHandler editor) {
		addGridListener(editor);
	}

	public RowToggleEvent postGridEvent(int id, int rowType, int row, int column, AWTEvent cause) {
		RowToggleEvent event = new RowToggleEvent(this, id, rowType, row, 1, column, cause, null);
		Row r = getRow(rowType, row);
		event.state = (r != null && r.selected) ? 1 : 0;
		for (int i = 0; i < gridListeners.size(); i++)
			((SelectionHandler) gridListeners.elementAt(i)).onUiEvent(event);
		return event;
	}

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if (e.isConsumed() || locked)
			return;
		if (e.getID() == MouseEvent.MOUSE_RELEASED)
			resizeColumn = -1;
		if (e.getID() != MouseEvent.MOUSE_PRESSED)
			return;
		requestFocus();
		MlGridPos pos = getPos(e.getX(), e.getY());
		if (pos == null)
			return;
		if (pos.rowType == 0) {
			for (int c = 0; allowColumnResize && c < columns.size(); c++) {
				if (colW[c] > 0 && Math.abs(e.getX() - colX[c] - colW[c]) <= 3) {
					resizeColumn = c;
					return;
				}
			}
			postGridEvent(5014, 0, pos.row, pos.column, e);
			return;
		}
		int row = pos.row;
		cursorRow = row;
		cursorColumn = pos.column;
		postGridEvent(5001, 1, row, pos.column, e);
		if (e.getClickCount() >= 2) {
			postGridEvent(5017, 1, row, pos.column, e);
		} else if (selectionPolicy == 3 && e.isControlDown()) {
			setSelected(row, !getRow(1, row).selected, true, e);
			anchorRow = row;
		} else if (selectionPolicy == 3 && e.isShiftDown() && anchorRow >= 0) {
			for (int r = 0; r < contentRows; r++)
				getRow(1, r).selected = (r >= Math.min(anchorRow, row) && r <= Math.max(anchorRow, row));
			postGridEvent(5016, 1, row, pos.column, e);
		} else if (selectionPolicy != 0) {
			for (int r = 0; r < contentRows; r++)
				getRow(1, r).selected = false;
			setSelected(row, true, true, e);
			anchorRow = row;
		}
		changed();
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
		if (e.getID() != MouseEvent.MOUSE_DRAGGED || resizeColumn < 0)
			return;
		// a listener may size the column itself and consume the event.
		postGridEvent(5011, 0, 0, resizeColumn, e);
		if (!e.isConsumed())
			getColumn(1, resizeColumn).width = Math.max(4, e.getX() - colX[resizeColumn]);
		repaint();
	}

	protected void processMouseWheelEvent(MouseWheelEvent e) {
		super.processMouseWheelEvent(e);
		topRow = Math.max(0, topRow + 3 * e.getWheelRotation());
		repaint();
	}

	/**
	 * Up and down move the cursor over the shown rows, Enter activates the cursor row, and every
	 * key press is reported on the cursor row.
	 */
	protected void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(e);
		if (e.isConsumed() || locked || e.getID() != KeyEvent.KEY_PRESSED)
			return;
		int row = cursorRow;
		int step = (e.getKeyCode() == KeyEvent.VK_DOWN) ? 1 : (e.getKeyCode() == KeyEvent.VK_UP) ? -1 : 0;
		for (int r = row + step; step != 0 && r >= 0 && r < contentRows; r += step) {
			if (((RowState) getRow(1, r).getData()).height > 0) {
				row = r;
				break;
			}
		}
		if (row < 0)
			return;
		if (row != cursorRow)
			focusCell(row, Math.max(cursorColumn, 0));
		postGridEvent(e.getKeyCode() == KeyEvent.VK_ENTER ? 5017 : 5001, 1, row, cursorColumn, e);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		((SafeScrollbar) e.getSource()).setValue(e.getValue());
		if (e.getSource() == hsb) {
			leftX = e.getValue();
		} else {
			topRow = 0;
			for (int shown = 0; topRow < contentRows; topRow++)
				if (((RowState) getRow(1, topRow).getData()).height > 0 && shown++ == e.getValue())
					break;
		}
		repaint();
	}

	// ------------------------------------------------------------ layout and geometry

	/**
	 * GridCanvas sets the row heights from the tree here while layoutDirty is set.
	 */
	public boolean updateRowLayout(boolean forceRepaint) {
		layoutDirty = false;
		return forceRepaint;
	}

	public void relayoutColumn(int column) {
		Cell cell = getColumn(1, column);
		if (cell != null)
			cell.invalidate();
	}

	public void redraw() {
		repaint();
	}

	public void refresh() {
		repaint();
	}

	private void changed() {
		if (!layoutFrozen)
			repaint();
	}

	public LabelStyle getStyle(Row row, int column) {
		LabelStyle style = row.getStyle(column);
		if (style == null && getColumn(1, column) != null)
			style = getColumn(1, column).getStyle();
		return (style == null) ? defaultStyle : style;
	}

	/**
	 * The renderer of a cell given by absolute row and column index.
	 */
	public CellRenderer getRenderer(int row, int column) {
		CellRenderer renderer = new CellRenderer();
		renderer.setStyle(getStyle((Row) rows.elementAt(row), column));
		return renderer;
	}

	private CellRenderer prepareRenderer(int row, int column) {
		CellRenderer renderer = getRenderer(row, column);
		Row r = (Row) rows.elementAt(row);
		renderer.text = r.getText(column);
		renderer.icon = r.getImage(column);
		renderer.iconWidth = imageWidth;
		renderer.iconHeight = imageHeight;
		return renderer;
	}

	private boolean isShown(int row) {
		return ((RowState) ((Row) rows.elementAt(row)).getData()).height > 0;
	}

	/**
	 * Brings the layout up to date: the tree's row heights, the column widths (a column without
	 * a width takes its widest cell, and the last one fills the view), the scrollbars, and the
	 * rows shown from topRow down.
	 */
	public synchronized void validateLayout() {
		if (layoutDirty && !layoutFrozen)
			updateRowLayout(false);
		FontMetrics fm = getFontMetrics(defaultStyle.font);
		lineHeight = Math.max(fm.getHeight() + 4, imageHeight + 2);
		int n = columns.size();
		colX = new int[n];
		colW = new int[n];
		int total = 0;
		boolean resized = false;
		for (int c = 0; c < n; c++) {
			Cell cell = getColumn(1, c);
			if (cell.width < 0 && !cell.measured) {
				int before = cell.measuredWidth;
				cell.measuredWidth = 0;
				for (int r = 0; r < rows.size(); r++) {
					if (!isShown(r) || ((Row) rows.elementAt(r)).getSpan(c) > 0)
						continue;
					CellRenderer renderer = prepareRenderer(r, c);
					Row row = (Row) rows.elementAt(r);
					int w = Math.max(renderer.measureWidth(this, row, cell, c), renderer.measureCellWidth(this, row, cell, c));
					cell.measuredWidth = Math.max(cell.measuredWidth, w);
				}
				cell.measured = true;
				resized |= cell.measuredWidth != before;
			}
			colW[c] = (cell.width < 0) ? cell.measuredWidth : cell.width;
			total += colW[c];
		}
		// a new preferred size: the window lays the grid out again, on the event thread.
		if (resized)
			EventQueue.invokeLater(this::revalidate);
		int visible = 0, headingHeight = 0;
		for (int r = 0; r < rows.size(); r++) {
			if (isShown(r)) {
				if (r < headingRows)
					headingHeight += lineHeight;
				else
					visible++;
			}
		}
		Dimension size = getSize();
		int sb = 16;
		viewWidth = size.width;
		viewHeight = size.height;
		boolean vertical = headingHeight + visible * lineHeight > viewHeight;
		if (vertical)
			viewWidth -= sb;
		boolean horizontal = total > viewWidth;
		if (horizontal)
			viewHeight -= sb;
		fitRows = Math.max(1, (viewHeight - headingHeight) / lineHeight);
		if (n > 0 && total < viewWidth)
			colW[n - 1] += viewWidth - total;
		leftX = Math.max(0, Math.min(leftX, total - viewWidth));
		for (int c = 0, x = -leftX; c < n; x += colW[c++])
			colX[c] = x;

		// the top row goes back up while there is room below the last row.
		topRow = Math.max(0, Math.min(topRow, contentRows - 1));
		int before = 0;
		for (int r = 0; r < topRow; r++)
			if (isShown(headingRows + r))
				before++;
		while (topRow > 0 && visible - before < fitRows) {
			if (isShown(headingRows + --topRow))
				before--;
		}
		vsb.setVisible(vertical);
		hsb.setVisible(horizontal);
		vsb.setBounds(viewWidth, 0, sb, viewHeight);
		hsb.setBounds(0, viewHeight, viewWidth, sb);
		vsb.setValues(before, fitRows, 0, Math.max(visible, fitRows));
		hsb.setValues(leftX, viewWidth, 0, Math.max(total, viewWidth));

		shownRows = new int[rows.size()];
		shownY = new int[rows.size()];
		shownCount = 0;
		int y = 0;
		for (int r = 0; r < rows.size() && y < viewHeight; r++) {
			if (!isShown(r) || (r >= headingRows && r < headingRows + topRow))
				continue;
			shownRows[shownCount] = r;
			shownY[shownCount++] = y;
			y += lineHeight;
		}
	}

	/**
	 * Scrolls the least needed to show the content row whole.
	 */
	public void showRow(int row) {
		validateLayout();
		if (row < topRow) {
			topRow = row;
		} else if (!isRowVisible(row)) {
			int shown = 0;
			for (int r = topRow; r <= row; r++)
				if (isShown(headingRows + r))
					shown++;
			for (; shown > fitRows; topRow++)
				if (isShown(headingRows + topRow))
					shown--;
		}
		repaint();
	}

	public boolean isRowVisible(int row) {
		validateLayout();
		for (int i = 0; i < shownCount; i++)
			if (shownRows[i] == headingRows + row)
				return shownY[i] + lineHeight <= viewHeight;
		return false;
	}

	/**
	 * The cell at the point, or null when no cell is there.
	 */
	public MlGridPos getPos(int x, int y) {
		validateLayout();
		if (x >= viewWidth || y >= viewHeight)
			return null;
		for (int i = 0; i < shownCount; i++) {
			if (y < shownY[i] || y >= shownY[i] + lineHeight)
				continue;
			for (int c = 0; c < colX.length; c++) {
				if (x >= colX[c] && x < colX[c] + colW[c]) {
					int row = shownRows[i];
					return new MlGridPos(getRowType(row), rowPos(row), 1, c);
				}
			}
		}
		return null;
	}

	/**
	 * The cell's bounds, spanned columns included, or null when its row is not shown; clipped to
	 * the view when clipped is set.
	 */
	public Rectangle getCellRect(int rowType, int row, int columnType, int column, boolean clipped) {
		validateLayout();
		Row r = getRow(rowType, row);
		if (r == null || column < 0 || column >= colX.length)
			return null;
		for (int i = 0; i < shownCount; i++) {
			if (shownRows[i] != r.getIndex())
				continue;
			Rectangle rect = cellRect(i, r, column);
			return clipped ? rect.intersection(new Rectangle(0, 0, viewWidth, viewHeight)) : rect;
		}
		return null;
	}

	private Rectangle cellRect(int shown, Row r, int column) {
		int width = 0;
		for (int c = column; c <= Math.min(column + r.getSpan(column), colW.length - 1); c++)
			width += colW[c];
		return new Rectangle(colX[column], shownY[shown], width, lineHeight);
	}

	/**
	 * The columns' own widths, as last measured; not synchronized, as layout managers call it
	 * holding the tree lock.
	 */
	public Dimension getPreferredSize() {
		int width = 16;
		for (int c = 0; c < columns.size(); c++)
			width += (getColumn(1, c).width < 0) ? getColumn(1, c).measuredWidth : getColumn(1, c).width;
		int height = Math.max(lineHeight, getFontMetrics(defaultStyle.font).getHeight() + 4);
		return new Dimension(width, height * (headingRows + Math.min(Math.max(contentRows, 4), 10)) + 4);
	}

	// the grid scrolls, so it can be made as small as its scrollbars.
	public Dimension getMinimumSize() {
		return new Dimension(16, 16);
	}

	// ------------------------------------------------------------ painting

	public synchronized void paintRegion(Graphics g, Rectangle subRegion) {
		validateLayout();
		if (viewWidth <= 0 || viewHeight <= 0)
			return;
		if (buffer == null || buffer.getWidth(this) != viewWidth || buffer.getHeight(this) != viewHeight)
			buffer = createImage(viewWidth, viewHeight);
		if (buffer == null)
			return; // not displayable
		Graphics bg = buffer.getGraphics();
		bg.setColor((blankBackground == null) ? getBackground() : blankBackground);
		bg.fillRect(0, 0, viewWidth, viewHeight);
		PaintParams pp = new PaintParams();
		pp.node = this;
		pp.graphics = bg;
		Rectangle view = new Rectangle(0, 0, viewWidth, viewHeight);
		pp.selectedBackground = selectBackground;
		pp.selectedForeground = selectForeground;
		for (int i = 0; i < shownCount; i++) {
			int row = shownRows[i];
			Row r = (Row) rows.elementAt(row);
			pp.row = rowPos(row);
			pp.selected = r.selected;
			for (int c = 0; c < colX.length; c++) {
				pp.cellRect = cellRect(i, r, c);
				pp.clipRect = pp.cellRect.intersection(view);
				if (pp.clipRect.isEmpty())
					continue;
				CellRenderer renderer = prepareRenderer(row, c);
				pp.column = c;
				pp.gridStyle = (renderer.style.borderWidth > 0) ? 1 : 0;
				renderer.paintCell(pp);
				c += r.getSpan(c);
			}
			if (row == headingRows + cursorRow) {
				bg.setColor(highlightColor);
				bg.drawRect(0, shownY[i], viewWidth - 1, lineHeight - 1);
			}
		}
		bg.dispose();
		g.drawImage(buffer, 0, 0, this);
	}
}
