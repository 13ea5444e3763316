/*
 * Turns the tree grid into a sorted tree of items, each row holding a RowItem user object beside
 * its level and expansion state. processEvent buffers mouse presses and key presses in eventQueue,
 * and onRowToggle attaches a queued input event to toggle events raised without one before they
 * reach the command listener. Items are wrapped with the collator and sorted before a batch
 * insert, or placed one at a time by comparing names among a container's direct children. The
 * parent and descendant queries treat each row's deeper-level rows that follow it without a break
 * as its subtree.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Vector;

import mlsoft.mct.MlGridPos;

public class TreeGridView extends GridCanvas
{
	/**
	 * Orders item names, both in wrapCells and in findInsertIndex.
	 */
	public Collator collator;
	public MapItemListener handler;
	/**
	 * Decides whether toggle events 5001 and 5002 take an input event from the queue.
	 */
	public boolean expandOnClick;
	
	/**
	 * Holds input events from processEvent until onRowToggle takes one.
	 */
	public EventBuffer eventQueue = new EventBuffer();

	/**
	 * Also registers the handler as command listener, so toggle events passed on by onRowToggle
	 * reach it.
	 */
	public void setHandler(MapItemListener mapItemListener)
	{
		handler = mapItemListener;
		addCommandListener(handler);
	}

	public TreeGridView(Collator collator)
	{
		super();
		this.collator = collator;
		handler = null;
		expandOnClick = true;
	}

	public void setExpandOnClick(boolean expandOnClick_)
	{ expandOnClick = expandOnClick_; }

	public void processEvent(AWTEvent aevent)
	{
		if(aevent instanceof InputEvent)
		{
			int id = aevent.getID();
			
			if(aevent instanceof MouseEvent)
			{
				MouseEvent mevent = (MouseEvent) aevent;

				// A single right-button press goes only to the handler and returns before
				// super.processEvent, so the grid never acts on it.
				if(isPopupClick(mevent))
				{
					if(null != handler)
						handler.onMouseEvent(mevent);	// pass through to the handler.

					return;
				}				
				
				// queue presses on an expander or a row cell; other presses and mouse moves are dropped.
				if(id == MouseEvent.MOUSE_PRESSED)
				{
					// Presses off both the expander and the row cell return early, so neither the
					// queue nor the grid sees them; mouse moves are dropped the same way.
					if(!isOnExpander(mevent) && !isOnRowCell(mevent, true))
						return;
				} else if(id == MouseEvent.MOUSE_MOVED)
				{
					return;
				}
				
				// The event is queued before super.processEvent handles it, so it is already
				// waiting if handling it raises a toggle event.
				eventQueue.add(aevent);
			} else if(aevent instanceof KeyEvent)
			{
				// Key releases and typed keys are not queued but still reach super.processEvent.
				if(id == KeyEvent.KEY_PRESSED)	// only key presses are queued.
				{
					eventQueue.add(aevent);
				}
			}
		}
		
		super.processEvent(aevent);
	}

	public void onRowToggle(RowToggleEvent rowtoggleevent)
	{
		int toggleEventID = rowtoggleevent.getID();
		AWTEvent aevent = rowtoggleevent.getEvent();
		
		if(aevent != null)
		{
			if(aevent instanceof MouseEvent)
			{
				MouseEvent mevent = (MouseEvent) aevent;

				// A 5016 or 5005 event whose mouse event lies outside the row cell is dropped and
				// never reaches the listener.
				if((toggleEventID == 5016 || toggleEventID == 5005))
				{
					if(!isOnRowCell(mevent, true))
						return;
				}
			}
		} else
		{
			// events raised without an input event get the queued input event attached.
			switch(toggleEventID)
			{
				case 5001:
				case 5002:
					if(expandOnClick)
					{
						// When expandOnClick is false these events go out with no input event and
						// the queued entry stays.
						rowtoggleevent.userEvent = eventQueue.take();
					}					
					break;
				case 5005:
				case 5012:
				case 5016:
				case 5017:
				case 5019:
				case 5020:
					rowtoggleevent.userEvent = eventQueue.take();
					break;
				default:
					break;
			}
		}
		
		super.onRowToggle(rowtoggleevent);
	}
	
	public boolean isPopupClick(MouseEvent mevent)
	{
		boolean pressed = (mevent.getID() == MouseEvent.MOUSE_PRESSED);
		boolean right_clk = (mevent.getModifiers() & InputEvent.BUTTON3_MASK) != 0;
		// Example: a right-button press with click count 2 is not a popup click.
		return (pressed && right_clk && mevent.getClickCount() == 1);
	}

	public boolean isOnExpander(MouseEvent mevent)
	{
		return isOnExpandToggle(mevent.getX(), mevent.getY());
	}

	/**
	 * The row is found by probing at x equal to getIndent, so x does not affect which row is hit.
	 * The cell is then shifted right by getLevelIndent times the row's level: with indent 9 and
	 * level 2 the shift is 36, so a cell from x 0 to 200 keeps x 36 to 200. With
	 * includeSeamOffset, a click right of the cell counts when a point 2 inside its left edge at
	 * the same y lies in the cell.
	 */
	public boolean isOnRowCell(MouseEvent mevent, boolean includeSeamOffset)
	{
		boolean retval = false;
		int x = mevent.getX();
		int y = mevent.getY();
		
		MlGridPos pos = getPos(getIndent(), y);
		
		if(pos != null)
		{
			Rectangle cellRect = this.getCellRect(pos.rowType, pos.row
				, pos.columnType, pos.column
				, false);
				
			int indentation = getLevelIndent()*getRowLevel(pos.row).intValue();
			
			// leave out the indentation.
			cellRect.setBounds(cellRect.x+indentation, cellRect.y, cellRect.width - indentation, cellRect.height);

			retval = (cellRect.contains(x, y)) ? true : false;
 
			if(!retval && includeSeamOffset)
			{
				boolean gap_clk = (x > cellRect.x + cellRect.width);
				if(gap_clk)
				{
					retval = (cellRect.contains(cellRect.x+2, y)) ? true : false;
				}
			}
		}
		
		return retval;
	}
	
	public MlGridPos getRowAt(MouseEvent mevent)
	{
		int y_coord = mevent.getY();

		// Probes at x equal to getIndent, so any x along the row finds it.
		return getPos(getIndent(), y_coord);
	}
	
	/**
	 * Returns null for an empty vector, otherwise the items wrapped with the collator and sorted.
	 */
	private CollatedItem[] wrapCells(Vector cells)
	{
		int size = cells.size();
		if(size == 0)
			return null;
		
		CollatedItem aobj[] = new CollatedItem[size];
		for(int i = 0; i < size; i++)
			aobj[i] = new CollatedItem((StateAccessor)cells.elementAt(i), collator);
		CollationSort.sort(aobj, new CollatedItemComparator());
		return aobj;
	}
	
	/**
	 * Compares levels only, so rows on levels 1 and 2 give true however far apart they are.
	 */
	public boolean isDirectChild(int parentRow, int childRow)
	{
		int parentRowLevel = getRowLevel(parentRow).intValue();
		int childRowLevel = getRowLevel(childRow).intValue();
	
		int diff = childRowLevel-parentRowLevel;
		
		if(diff == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * A row above qualifies only if it is on a lower level and its descendants reach this row.
	 * countDescendants gives 0 for a row that cannot expand, so only expandable rows can be
	 * parents. Example: rows 0, 1 and 2 on levels 1, 2 and 2 with row 0 expandable: for row 2, row
	 * 1 is not lower, row 0 has 2 descendants and 2 <= 0+2, so 0 is returned. Returns -1 when no
	 * row qualifies.
	 */
	public int findParentRow(int row)
	{
		int parentRowLevel = -1;
    	
		int lineIndex = row;
		int rowLevel = getRowLevel(lineIndex).intValue();
		
		int i = lineIndex-1;	// start with the previous row.
		while(i >= 0)
		{
			// the parent is the nearest row above on a lower level whose descendants reach down to this row.
			parentRowLevel = getRowLevel(i).intValue();
			
			if(parentRowLevel < rowLevel && lineIndex <= i+countDescendants(i))
				return i;	// parent.
			i--;
		}
		
		return -1;
	}
	
	public int findInsertIndex(String cellString, boolean isPile, int level, int containerIndex)
	{
		int l = containerIndex+1;	// insert after the container.
		boolean expanded = isExpanded(containerIndex);

		int childRowCount = 0;
		getRowUserObject(containerIndex);

		// A collapsed container is not scanned, so the new row goes straight after it.
		if(expanded)
			childRowCount = countDescendants(containerIndex);

		int currentRowLevelCheckInsert;
		
		if(childRowCount == 0)	// no kids.
		{
			l = containerIndex+1;
		} else
		{
			int rowCount = getRowCount();
			int scanCount = 0;
			
			currentRowLevelCheckInsert = getRowLevel(containerIndex).intValue();
			// Only direct children are compared; the loop stops after childRowCount rows, leaving
			// l one past the last descendant if no break occurs. Example: container at row 4,
			// children "b" at 5 and "d" at 6, inserting "c" of the same kind: "c" sorts after "b",
			// then at or before "d", so 6 is returned.
			for(l = containerIndex+1; l < rowCount && scanCount < childRowCount; l++)
			{
				if(currentRowLevelCheckInsert+1 == getRowLevel(l).intValue())
				{
					RowItem rowstate = getRowUserObject(l);
					StateAccessor pres = rowstate.row;

					boolean siblingIsPile = pres.isIcon();
					
					if(isPile && !siblingIsPile)
					{
						// kind-one items go before all others.
						break;
					}
					
					if(isPile == siblingIsPile)
					{
						String cellAtIndex = (String)getCellProperty(l, 0, "cellString");
						if(CollationSort.compareStrings(cellString, cellAtIndex, collator) <= 0)	// insert before the first sibling that sorts at or after the new item.
						{
							break;
						}
					}

					int count = countDescendants(l);
					scanCount += (count+1);
					// With the loop's own increment this moves l to the sibling's next sibling.
					l += count;	// skip the sibling's descendants.
				} else
					scanCount++;	// deeper rows count as scanned too.
			}
		}
		
		return l;
	}
	
	/**
	 * Ancestors are inserted at the front, so the list ends up root first, with at most recurse
	 * ancestors above the row itself. A recurse of 0 gives only the row's item; a negative recurse
	 * returns null.
	 */
	public ElementList buildRowPath(int recurse, int rowIndex)
	{
		ElementList retval = null;

		if(recurse >= 0)
		{
			int lineIndex = rowIndex;

			retval = new ElementList(recurse);
			RowItem rowstate = getRowUserObject(lineIndex);
			retval.insertAt(rowstate.row, 0);                                           
			
			int i = 0;
			while(i < recurse && lineIndex != -1)
			{
				lineIndex = findParentRow(lineIndex);
				
				if(lineIndex != -1)
				{
					rowstate = getRowUserObject(lineIndex);
					retval.insertAt(rowstate.row, 0);
				}
				
				i++;
			}
		}
		
		return retval;
	}
	
	public synchronized void insertRow(StateAccessor pres, int stateLevel, int lineIndex, boolean expanded, AttributeMap attr)
	{		
		AttributeMap changes = attr;
		
		if(changes == null)
			changes = new AttributeMap();
		
		// insert the item into the tree.
		Image icon = null;
		
		try
		{
			// A failed image lookup is printed and the row goes in without an icon.
			icon = (handler==null) ? null : handler.getItemImage(pres);
		} catch(Exception e)
		{
			System.out.println("Exception occurred getting an image for a symbol being added to the scoping pane.  "+e.toString());
		}
		
		insertCellRow(stateLevel, pres.isIcon(), expanded, lineIndex, icon, pres.getName());

		// The map passed in is cleared before use, so its entries are not applied.
		changes.reset();
		changes.put("row", lineIndex);
		changes.put("rowUserObject", new RowItem(pres));
		
		applyAttributes(changes);
	}

	/**
	 * Inserts the sorted items at consecutive rows from containerIndex_arg, all on stateLevel and
	 * collapsed, and returns how many went in. An exception ends the loop, returning the count so
	 * far.
	 */
	public int insertRows(Vector pres, int stateLevel, int containerIndex_arg)
	{
		int retval = 0;
		
		if(pres == null) return retval;

		CollatedItem aobj[] = wrapCells(pres);

		int newRowIndex = containerIndex_arg;
		
		AttributeMap changes = new AttributeMap();
		StateAccessor obj;
		
		try
		{
			for(int i = 0; i < pres.size(); i++)
			{			
				obj = aobj[i].item;	
				insertRow(obj, stateLevel, newRowIndex, false, changes);
		
				if(null != handler)
					handler.onItemClicked(obj);
				
				newRowIndex++;
				retval++;
			}
		} catch(Exception e)
		{}
		
		return retval;
	}
	
	/**
	 * The item goes one level below left_level, at the index findInsertIndex chose, which is
	 * returned.
	 */
	public synchronized int addRow(StateAccessor pres, int left_level, int containerIndex, boolean expanded, AttributeMap attr)
	{		
		// find where the item goes among the container's children, then insert it one level below.
		int insertIndex = 0;
	
		String cellString = pres.getName();

		boolean isPile = pres.isIcon();

		insertIndex = findInsertIndex(cellString, isPile, left_level, containerIndex);
		
		insertRow(pres, left_level+1, insertIndex, expanded, attr);
		
		return insertIndex;
	}
	
	// helper functions
	public RowItem getRowUserObject(int row)
	{ return (RowItem) getRowProperty(1, row, "rowUserObject"); }

	public Integer getRowLevel(int row)
	{ return (Integer) getRowProperty(1, row, "rowLevel"); }

	public Boolean getRowExpandedObject(int row)
	{ return (Boolean) getRowProperty(1, row, "rowIsExpanded"); }

	public boolean isExpanded(int row)
	{ 
		Boolean expandedObj = (Boolean) getRowProperty(1, row, "rowIsExpanded");
		// A missing value counts as false.
		return (expandedObj == null) ? false : expandedObj.booleanValue();
	}

	public boolean canExpand(int row)
	{ 
		Boolean canExpand = (Boolean) getRowProperty(1, row, "rowExpands");
		return (canExpand == null) ? false : canExpand.booleanValue();
	}

	// indentation per row level.
	public int getLevelIndent()
	{
		// Twice the indent: with the default indent of 9, each level shifts by 18.
		return 2*getIndent();
	}
	
	public int getRowCount()
	{
		return getIntProperty("rows");
	}
}
