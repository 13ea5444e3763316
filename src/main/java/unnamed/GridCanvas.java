package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;

import mlsoft.mct.MlGridPos;

/**
 * Grid whose first content column draws a tree. Each row's level and expansion state live in its
 * RowState, and rows inside collapsed rows get height 0.
 */
public class GridCanvas extends GridCore
{

	public static TreeAttributes treeAttributes;
	/**
	 * Static and synchronized, so every grid shares the one attribute table made by the first constructor.
	 */
	static private synchronized void initTreeAttributes()
	{
		if(treeAttributes != null)
			return;
		
		treeAttributes = new TreeAttributes();
	}

	// constructor
	public GridCanvas()
	{
		super();
		
		// create the shared attribute table once.
		initTreeAttributes();

		// initialize the elements.
		attributeTable = treeAttributes;
		initDefaults();
		iconsLoaded = false;
		treeDrawBuffer = null;
		bufferSize = 0;

	  this.dirty = false;

		defaultRow = new RowState();
		
		// one content column.
		addColumns(1, -1, 1);

		AttributeMap defaults = new AttributeMap();
		defaults.put("cellDefaults", true);
		defaults.put("column", 0);
		defaults.put("cellType", "ICON_CELL");
		applyAttributes(defaults);			

		defaults.reset();
		defaults.put("cellDefaults", true);
		defaults.put("cellBackground", "#FFFFFF");
		// no cell borders.
		defaults.put("cellTopBorderType", "BORDER_NONE");
		defaults.put("cellBottomBorderType", "BORDER_NONE");
		defaults.put("cellLeftBorderType", "BORDER_NONE");
		defaults.put("cellRightBorderType", "BORDER_NONE");
		
		applyAttributes(defaults);
		
		
		mouseHandler = new MouseHandler(this);
		addMouseListener(mouseHandler);
		addGridListener(mouseHandler);
	}

	// Sets the row heights from the expansion state and rebuilds the tree line buffer.
	public synchronized boolean updateRowLayout(boolean forceRepaint)
	{
		// step through the rows and set the height to 0 (inside a collapsed row) or 1 (visible).

		if(!layoutDirty)
			return false;
		// Cleared first, so later calls return at once until a property change sets it again.
		layoutDirty = false;

		// levels are assumed to be added depth-first and without gaps.

		int offset, deepest, j, k;
		offset = 0;
		deepest = 0;
		j = 0; // position within a row of the buffer.
		k = 0; // length of one row of the buffer.
		
		RowState ris;
		
		int rowComparisonLevel = -1;
		
		AttributeMap changes = new AttributeMap();
		
		layoutFrozen = true;
		for(int row = 0; row < contentRows; ++row)
		{
			ris = (RowState)((getRow(1, row)).getData());

			if(ris.level > deepest)
				deepest = ris.level;
			
			// rowComparisonLevel is the level of the nearest collapsed expandable row above, or
			// -1. A collapsed row nested inside it is skipped by the continue and never replaces
			// it. Example: levels 1 (collapsed), 2, 3, 1 hide the middle two rows.
			if(rowComparisonLevel != -1 && ris.level > rowComparisonLevel)
			{
				if(ris.height != 0)
				{
					changes.reset();
					changes.put("row", row);
					changes.put("rowHeight", 0);
					applyAttributes(changes);
				}
				continue;	// this row lies inside a collapsed row.
			} else
			{
				if(ris.expandable && !ris.expanded)
					rowComparisonLevel = ris.level;
				else
					rowComparisonLevel = -1;
			}
				
			// Only rows whose height is 0 are set back to height 1. Visible rows are left
			// untouched.
			if(ris.height == 0)
			{
				changes.reset();
				changes.put("row", row);
				changes.put("rowHeight", 1);
				applyAttributes(changes);
				continue;
			}
		}
		
		layoutFrozen = false;
		// -----------------------------------------
		
		maxRowLevel = deepest;
		
		if(contentRows == 0)
		{
			if(forceRepaint)
				return true;
			else
				return false;
		}
		
		// note that column offset adds one blank space.
		k = deepest+1;
		// Example: deepest level 3 gives k = 4, so 10 rows need 40 bytes.
		offset = contentRows*k;

		// The buffer only grows. Bytes past the rows now in use keep their old values.
		if(bufferSize < offset)
		{
			bufferSize = offset;
			treeDrawBuffer = new byte[bufferSize];
		}

		byte str_buffer[] = treeDrawBuffer;
		
		int parentLineIndex = -1;
		// Offset of the last row's slot. The pass runs bottom up so each row can read the visible
		// row below it.
		offset = (contentRows*k)-k; // perform operation once outside of the loop.

		for(int row = (contentRows-1); row >= 0; --row)
		{
			ris = (RowState)((getRow(1, row)).getData());
			
			// rows without height are hidden; skip drawing the lines.
			if(ris.height == 0)
			{
				// Hidden rows keep their old bytes and leave parentLineIndex alone, so the next
				// visible row compares against the visible row below.
				offset -= k;
				continue;
			}
			
			// iterate over the cell's in the row, adding spaces or | depending on the row below.					
			for(j = 0; j < (ris.level-1); ++j)
			{
				if(parentLineIndex != -1 && (str_buffer[parentLineIndex+j] == 'L' || str_buffer[parentLineIndex+j] == 'I' || str_buffer[parentLineIndex+j] == 'E'))
					str_buffer[offset+j] = 'I';
				else
					str_buffer[offset+j] = ' ';
			}
			
			if(ris.level > 0)
			{
				// Column level-1 gets 'E' if the row below has a line there, else 'L'. 'O' then
				// lands at column level (0 for level 0), and k = maxRowLevel+1 always leaves room
				// for it.
				if(parentLineIndex != -1 && (str_buffer[parentLineIndex+j] == 'L' || str_buffer[parentLineIndex+j] == 'I' || str_buffer[parentLineIndex+j] == 'E'))
					str_buffer[offset+j] = 'E';
				else
					str_buffer[offset+j] = 'L';
				++j;
			}					
			
			str_buffer[offset+(j++)] = 'O'; // the row's own node.
			
			// fill in blanks for the rest of the row.
			for(; j < k; ++j) //column offset, leftover space.)
				str_buffer[offset+j] = ' ';
			
			parentLineIndex = offset;
			
			offset -= k; // needs to decrement at the end.
		}
		
		// parentLineIndex now marks the topmost visible row. Its 'L' and 'E' become '-' and 'P'.
		if(parentLineIndex != -1)
		{
			for(int h = 0; h < k; h++)
			{
				if(str_buffer[parentLineIndex+h] == 'L')
					str_buffer[parentLineIndex+h] = '-';
				else if(str_buffer[parentLineIndex+h] == 'E')
					str_buffer[parentLineIndex+h] = 'P';
			}
		}
		
		if(forceRepaint)
			return true;
		else
			return false;
	}
	
	/**
	 * Staging values: preSetValues fills them, and setRowProperties copies them into a row or into
	 * defaultRow.
	 */
	public int level;
	public boolean expandable;
	public boolean expanded;

	public boolean iconsLoaded;
	public Image documentIcon;
	public Image openFolderIcon;
	public Image closedFolderIcon;
	
	public byte treeDrawBuffer[];
	public int maxRowLevel;
	public int bufferSize;
	
	public boolean dirty;
	
	public MouseHandler mouseHandler;


	/**
	 * Example: indent 9, level 2 and a cell at x 0 give indentation 18, so x from 21 to 34 hits. y
	 * runs from 6 above the cell's middle to 7 below, with both bounds inclusive.
	 */
	public boolean isOnExpandToggle(int x, int y)
	{
		final MlGridPos pos = getPos(x, y);
		
		if(pos == null)
			return false;
		
		// only the first content column of content rows holds the expander.
		if(!(pos.rowType == 1 && pos.columnType == 1 && pos.column == 0))
			return false;

		final Rectangle gridRect = getCellRect(1, pos.row, 1, 0, false);

		if(gridRect == null)
			return false;
		
		final RowState rowstate = (RowState)((getRow(1, pos.row)).getData());
		
		int indentation = (rowstate.level-1)*indent*2;
		
		// recalc ranges.
		int leftEdge = gridRect.x + indentation;
		
		leftEdge += indent-6; // offset the level.
		
		int rightEdge = leftEdge + 13; // 13 is the width of the bitmap.
		int upperEdge = gridRect.y + gridRect.height/2 - 6;
		int lowerEdge = upperEdge + 13; // 13 is the height of the bitmap.
		
		if(x > rightEdge || x < leftEdge)
			return false;
		
		if(y > lowerEdge || y < upperEdge)
			return false;
		
		return true;
	}
	
	/**
	 * Does nothing for a missing or non-expandable row, or when toggle is off and the state
	 * already matches. The new state is stored before the event is sent, so listeners see it.
	 */
	public synchronized void setRowExpansion(int rowNum, AWTEvent userEvent, boolean expanded, boolean toggle, boolean fireEvents)
	{
		Row row = getRow(1, rowNum);

		if(row == null) return; // no such row.
		
		RowState rowobj = (RowState)row.getData();

		if(!rowobj.expandable)
			return;	// leaf node, can't open or close it.
		
		if(toggle == false && expanded == rowobj.expanded)
			return;	// no change in row expansion.

		if(toggle == true)
			expanded = (rowobj.expanded == true) ? false : true;

		int toggleEventID = (expanded) ? 5020 : 5019;
		
		AttributeMap attr = new AttributeMap();

		attr.put("row", rowNum);
		attr.put("rowIsExpanded", expanded);
		
		applyAttributes(attr);		

		if(fireEvents)
			postCommand(toggleEventID, 1, rowNum, 4, 0, userEvent, null);
	}	
	
	/**
	 * Makes a new TreeLineRenderer on every call for the first content column of content rows.
	 * Falls back to defaultStyle when the column has no style.
	 */
	public CellRenderer getRenderer(int row, int column)
	{
		if(getRowType(row) == 1 && getColumnType(column) == 1 && getColumnPos(1, column) == 0)
		{
			CellRenderer renderer = new TreeLineRenderer();
			LabelStyle style = ((Cell)(columns.get(column))).getStyle();
			if(style == null)
				style = defaultStyle;
			renderer.setStyle(style);
			return renderer;
		} else
			return super.getRenderer(row, column);
	}
	
	/**
	 * Each new row's state is built from defaultRow, which setRowProperties(null, ...) changes.
	 */
	public Row createRow()
	{
		RowState rowstate = new RowState((RowState)defaultRow);
		
		return new Row(this, rowstate);
	}
	
	/**
	 * These bits must match the ones setRowProperties tests: 8 level, 16 expandable, 32 expanded.
	 */
	public long getValueMask(int index, long mask)
	{
		long retval = super.getValueMask(index, mask);
		
		switch(index)
		{
			case 269: // expandable
				retval |= 16;
				break;
			case 270: // expanded
				retval |= 32;
				break;
			case 271: // level
				retval |= 8;
				break;
		}
		
		return retval;
	}

	/**
	 * A non-null answer from the base class wins. The tree properties are read only when it has
	 * none.
	 */
	public Object getRowProperty(Row row, int index)
	{
		Object val = super.getRowProperty(row, index);
		if(null != val)
			return val;
		
		RowState rowstate = (RowState) row.getData();
		
		switch(index)
		{
			case 269: // expandable
				return new Boolean(rowstate.expandable);
			case 270: // expanded
				return new Boolean(rowstate.expanded);
			case 271: // level
				return new Integer(rowstate.level);
		}
		
		return null;
	}

	/**
	 * A null row means the default row, which is changed and false returned. A level change also
	 * marks the icon column dirty. All three properties mark the layout dirty, so updateRowLayout
	 * runs again.
	 */
	public boolean setRowProperties(Row row, long mask)
	{
		boolean flag = super.setRowProperties(row, mask);
		
		if(row == null)
		{
			// the default row for this table which will be copied to new row objects.
			RowState rowdelta = (RowState) defaultRow;
			if((mask & 8L) > 0L)
				rowdelta.level = level;
			if((mask & 16L) > 0L)
				rowdelta.expandable = expandable;
			if((mask & 32L) > 0L)
				rowdelta.expanded = expanded;
			return false; // we modified the default.
		}
		
		RowState rowstate = (RowState) row.getData();
		if((mask & ROW_HEIGHT) > 0L && flag)
			this.dirty = true;
		
		if((mask & 8L) > 0L)
		{
			rowstate.level = level;
			dirty = true;
			layoutDirty = true;
			flag = true;
		}
		if((mask & 16L) > 0L)
		{
			rowstate.expandable = expandable;
			layoutDirty = true;
			flag = true;
		}
		if((mask & 32L) > 0L)
		{
			rowstate.expanded = expanded;
			layoutDirty = true;
			flag = true;
		}
		return flag;
	}			

	/**
	 * Runs before the base class, so the staging fields hold the new values when the map is
	 * applied. An entry of the wrong type stages 0 or false.
	 */
	public synchronized void preSetValues(AttributeMap map)
	{
		int attributeCount = map.size();
		for(int i = 0; i < attributeCount; i++)
		{
			AttributeValue pair = map.get(i);

			if(pair.dirty)
				continue;
			if(!pair.resolved)
				continue;

			int value = 0;
			if(pair.valueType == 1)
				value = ((Integer) pair.value).intValue();
			boolean bool = false;
			if(pair.valueType == 3)
				bool = ((Boolean) pair.value).booleanValue();
			switch(pair.index)
			{
				default:
					break;
				case 269: // expandable
					expandable = bool;
					break;
				case 270: // expanded
					expanded = bool;
					break;
				case 271: // level
					level = value;
					break;
			}
		}
		
		super.preSetValues(map);
	}
	
	/**
	 * Only the first content column of content rows is touched. CELL_CONTENT invalidates the row
	 * as well, while CELL_FONT invalidates only the cell.
	 */
	public boolean resolveCell(Row row, Cell cell, CellRenderer renderer, long mask)
	{
		boolean flag = super.resolveCell(row, cell, renderer, mask);

		// only the first content column.
		if(cell.getIndex() != headingColumns)
			return flag;

		if(row.getIndex() < headingRows || row.getIndex() >= headingRows + contentRows)
			return flag;	// is the row among the content rows?

		if((mask & CELL_CONTENT) > 0L)
		{
			row.invalidate();
			cell.invalidate();
			((RowState)row.getData()).valid = false;
			flag = true;
		}

		if((mask & CELL_FONT) > 0L)
		{
			cell.invalidate();
			((RowState)row.getData()).valid = false;
			flag = true;
		}
		
		return flag;
	}	
	
	/**
	 * Runs after the base class. Handled entries are marked dirty, and both preSetValues and this
	 * loop skip dirty entries.
	 */
	public synchronized void postSetValues(AttributeMap changes)
	{
		super.postSetValues(changes);
		
		boolean relayout = false;
		boolean need_refresh = false;
		
		int attributeCount = changes.size();
		for(int i = 0; i < attributeCount; i++)
		{
			AttributeValue temp = changes.get(i);
	
			if(temp.dirty)
				continue;
			if(!temp.resolved)
				continue;
	
			int value = 0;
			if(temp.valueType == 1)
						value = ((Integer) temp.value).intValue();
	
			switch(temp.index)
			{
				case 169: // line color
					foregroundColor = (Color)temp.value;
					need_refresh = true;
					temp.dirty = true;
					break;
				case 170: // indent
					indent = value;
					dirty = true;
					temp.dirty = true;
					break;
				case 171: // fill color
					backgroundColor = (Color)temp.value;
					need_refresh = true;
					temp.dirty = true;
					break;
				default:
					break;
			}
		}

		// dirty may also come from a level change in setRowProperties. Either way the icon column
		// is laid out again and redrawn. Colour changes only redraw.
		if(dirty)
		{
			Cell icon = getColumn(1, 0);
			if(icon != null)
				icon.invalidate();
			dirty = false;
			relayout = true;
		}
		
		if(relayout)
		{
			relayoutColumn(0);
		}
		if(relayout || need_refresh)
		{
			redraw();
		}
		
	}

	/**
	 * Builds three 16 by 16 images. Each addRow is one pixel row of 16 characters, matching
	 * setSize.
	 */
	public void loadIcons()
	{
		PixelBuffer sb = new PixelBuffer();
	
		sb.setSize(16, 16);
		sb.setPaletteEntry('G', 0xFF808080);
		sb.setPaletteEntry('Y', 0xFFE0E000);

		sb.addRow("   GGGGGGGGG    ");
		sb.addRow("  GWWWWWWWWKK   ");
		sb.addRow("  GWWWWWWWWKWK  ");
		sb.addRow("  GWWWWWWWWKKKK ");
		sb.addRow("  GWWWWWWWWWWGK ");
		sb.addRow("  GWKKKKKKKKWGK ");
		sb.addRow("  GWWWWWWWWWWGK ");
		sb.addRow("  GWWWWWWWWWWGK ");
		sb.addRow("  GWKKKKKKKKWGK ");
		sb.addRow("  GWWWWWWWWWWGK ");
		sb.addRow("  GWWWWWWWWWWGK ");
		sb.addRow("  GWKKKKKKKKWGK ");
		sb.addRow("  GWWWWWWWWWWGK ");
		sb.addRow("  GWWWWWWWWWWGK ");
		sb.addRow("  GGGGGGGGGGGGK ");
		sb.addRow("   KKKKKKKKKKKK ");
		documentIcon = sb.toImage(this);
		
		sb.reset();
		sb.addRow("                ");
		sb.addRow("                ");	
		sb.addRow("     GGGGGG     ");
		sb.addRow("    GYYYYYYG    ");
		sb.addRow("  GGYYYYYYYYGG  ");
		sb.addRow(" GWWWWWWWWWWWYG ");
		sb.addRow(" GWYYYYYYYYYYYGK");
		sb.addRow(" GWYYYYYYYYYYYGK");		
		sb.addRow(" GWYYYYYYYYYYYGK");	
		sb.addRow(" GWYYYYYYYYYYYGK");	
		sb.addRow(" GWYYYYYYYYYYYGK");	
		sb.addRow(" GWYYYYYYYYYYYGK");	
		sb.addRow(" GWYYYYYYYYYYYGK");	
		sb.addRow(" GYYYYYYYYYYYYGK");	
		sb.addRow("  GGGGGGGGGGGGKK");
		sb.addRow("   KKKKKKKKKKKK ");		
		closedFolderIcon = sb.toImage(this);

		sb.reset();		
		sb.addRow("                ");	
		sb.addRow("                ");	
		sb.addRow("     GGGGGG     ");
		sb.addRow("    GYYYYYYG    ");
		sb.addRow("  GGYYYYYYYYGG  ");
		sb.addRow(" GYYYYYYYYYYYYG ");
		sb.addRow(" GYYYYYYYYYYYYGK");
		sb.addRow("GGGGGGGGGGGYYYGK");
		sb.addRow("GWWWWWWWWWYKYYGK");		
		sb.addRow("GWYYYYYYYYYKYYGK");		
		sb.addRow(" GYYYYYYYYYYKYGK");		
		sb.addRow(" GYYYYYYYYYYKYGK");
		sb.addRow("  GYYYYYYYYYYKGK");
		sb.addRow("  GYYYYYYYYYYKGK");
		sb.addRow("   GGGGGGGGGGGKK");
		sb.addRow("    KKKKKKKKKKK ");
		openFolderIcon = sb.toImage(this);

		iconsLoaded = true;
	}
	
	
	public void initDefaults()
	{
		indent = 9;
		foregroundColor = new Color(70, 70, 70);
		backgroundColor = new Color(0, 0, 0);
	}	
	
	// class data.
	public int getIndent()
	{ return indent; }
	
	public int indent;
	
	// variables.
	public Color foregroundColor;
	public Color backgroundColor;

	//-------- integration components ----------
	public PresenterListener commandListener;
	
	public synchronized void addCommandListener(PresenterListener GridListener)
	{
		// New listeners are chained through ListenerChain with the ones already added.
		commandListener = ListenerChain.add(commandListener, GridListener);
	}

	public void postCommand(int toggleType, int rowType, int rowNumber, int columnType, int columnNumber, AWTEvent userEvent, Object userObj)
	{
		RowToggleEvent evt = new RowToggleEvent(this, toggleType, rowType, rowNumber, columnType, columnNumber, userEvent, userObj);
		
		// Handed to dispatchEvent, not placed on the event queue.
		dispatchEvent(evt);
	}
	
	public void processEvent(AWTEvent aevent)
	{
		// Toggle events stop here and go to onRowToggle. The base class never sees them.
		if(aevent instanceof RowToggleEvent)
		{
			RowToggleEvent rowtoggleevent = (RowToggleEvent) aevent;
			
			onRowToggle(rowtoggleevent);
		} else
			super.processEvent(aevent);
	}

	public void onRowToggle(RowToggleEvent rowtoggleevent)
	{
		if(this.commandListener != null)
			this.commandListener.onEvent(rowtoggleevent);
	}
	//---------------------------------

	public synchronized void insertCellRow(int rowLevel, boolean isExpandable, boolean isExpanded, int row_index, Image img, String str)
	{
		CellInfo cell = new CellInfo();
		cell.level = rowLevel;
		cell.expandable = isExpandable;
		cell.expanded = isExpanded;
		cell.image = img;
		cell.label = str;
		
		CellInfo cellInfo[] = new CellInfo[1];
		cellInfo[0] = cell;
		
		insertCellRows(cellInfo, row_index);
	}

	/**
	 * The rows go in from start_row on. The layout is frozen around the insert unless
	 * it already was. State is written straight into RowState, not through setRowProperties, so
	 * layoutDirty is not set here.
	 */
	public synchronized void insertCellRows(CellInfo[] cellinfo, int start_row)
	{	
		int numRows = cellinfo.length;
	
		if(0 >= numRows)
			return;
		
		// With 5 rows, a start of -1 or 9 becomes 5, which appends.
		if(start_row < 0 || start_row > contentRows)
			start_row = contentRows;
		
		boolean currentState = layoutFrozen;

		if(currentState == false)
			setProperty("layoutFrozen", true);

		addRows(1, start_row, numRows);

		AttributeMap changes = new AttributeMap();
		
		Row row;
		for(int i = 0; i < numRows; i++)
		{
			row = getRow(1, start_row+i);
			if(row == null)
				continue;
			
			RowState rowstate = (RowState) (row.getData()); 

			int depth = cellinfo[i].level;
			if(depth < 0)
				depth = 0;
			
			rowstate.level = depth;
			rowstate.expandable = cellinfo[i].expandable;
			rowstate.expanded = cellinfo[i].expanded;
			rowstate.userData = cellinfo[i].userObject;
			
			changes.reset();
			changes.put("row", start_row+i);
			changes.put("column", 0);
			changes.put("cellString", cellinfo[i].label);
			changes.put("cellImage", cellinfo[i].image);
			
			applyAttributes(changes);
		}
		
		if(currentState == false)
			setProperty("layoutFrozen", false);
	}
	
	public void setRowExpanded(int index, boolean fireEvents)
	{
		// Passes expanded true with toggle off, so this expands the row; an expanded row is left as it is.
		setRowExpansion(index, null, true, false, fireEvents);
	}
	
	// counts the rows below an expandable row that sit on a deeper level.
	public synchronized int countDescendants(int rowIndex)
	{
		Row row = getRow(1, rowIndex);
		
		if(row == null) return 0;
		
		RowState rowstate = ((RowState)(row.getData()));

		if(!rowstate.expandable)
			return 0;	// there are no child levels if this node can't expand.

		int rowLevel = rowstate.level;
		int limit = rowIndex+1;
		
		Row nextRow;
		// Counts the unbroken run of deeper rows, hidden ones included. Example: levels 1,2,3,2,1
		// from row 0 give 3.
		while((nextRow = getRow(1, limit)) != null)
		{
			int testLevel = ((RowState)nextRow.getData()).level;
			if(testLevel <= rowLevel)
				break;	// do not go past the row's group.

			++limit;
		}
		
		return limit-rowIndex-1;
	}

	public void toggleRow(int index, boolean fireEvent)
	{
		// Passes toggle on, so an expanded row collapses and a collapsed one expands.
		setRowExpansion(index, null, true, true, fireEvent);
	}
}
