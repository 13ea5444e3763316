/*
 * Shows the symbols of map submaps as rows of a tree grid, and keeps the grid, the window's submap
 * and the listener registrations in step. Grid events (toggle, key, mouse, popup) arrive through
 * onEvent and become expand, collapse, focus and selection changes, which are reported to a
 * RowActionListener and a SymbolSelectionListener. Map changes arrive through onDataEvent and add,
 * remove, relabel or re-icon rows. Each expanded row registers the controller with
 * Jovw.mapConnection.sessionListener for its child submap, and collapsing or releasing a row
 * unregisters it. The tree has to be started with addSymbolRow on an empty grid, which makes the
 * root row 0; that row is never collapsed. The fields pendingSymbol, insertingSymbol and
 * probeSymbol are set only around expansions and loads, so that onDataEvent can ignore the events
 * those calls raise.
 */
package unnamed;

import hp.ov.jovw.Jovw;
import hp.ov.session.Session;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mlsoft.mct.MlGridPos;

//=============================================================================================
public class SymbolTreeController implements ValueListener, MapItemListener, ComponentListener {
    //=============================================================================================
    public TreeGridView grid;
    /**
     * Gets onRowAction when selectRow moves the focus to a row whose symbol has a child submap,
     * and onClear when it has none. selectRow does nothing while this is null.
     */
    public RowActionListener selectionListener;
    /**
     * Gets told about selections made by clicks and keys. Every call site checks it for null
     * first, so leaving it unset only silences those reports.
     */
    public SymbolSelectionListener actionListener;

    /**
     * The row the controller treats as focused. It is kept apart from the grid cursor, and -1
     * means no row. removeRow, moveFocus and collapseRowAt shift it when rows above it come or go,
     * and case 7 of onDataEvent asserts that it equals the cursor row.
     */
    public int focusRow;
    /**
     * True while the controller itself is changing selection or focus. setLocked copies it into
     * the grid, and handleRowInput ignores mouse input while it is set.
     */
    public boolean inputLocked;
    /**
     * Non-null only while expandRowFromClick runs expandGroup, so that case 7 of onDataEvent skips
     * the events raised by that expansion.
     */
    public StateAccessor pendingSymbol = null;
    /**
     * Non-null only while addSymbolRow expands the root and while selectSymbolAt runs selectRow.
     * Case 7 of onDataEvent ignores events raised in that window.
     */
    public StateAccessor insertingSymbol = null;
    /**
     * Non-null only while resolveSymbolType loads a child submap.
     */
    public StateAccessor probeSymbol = null;
    public Jovw jovw;
    /**
     * How deeply beginWait calls are nested. The wait cursor shows while this is above 0.
     */
    public int busyDepth;
    public Cursor waitCursor;
    /**
     * The cursor that was in place before the outermost beginWait. endWait restores it when the
     * nesting drops back to 0.
     */
    public Cursor savedCursor;
    /**
     * A collator for the session locale, handed to the grid when the grid is built.
     */
    public Collator collator;
    /**
     * Validated after expandRowFromClick unfreezes the grid layout, so that the newly inserted
     * rows get laid out.
     */
    public Container container;

    //---------------------------------------------------------------------------------
    public SymbolTreeController(Container container, Jovw jovw) {
        //---------------------------------------------------------------------------------
        this.collator = Collator.getInstance(Session.getLocale());
        // TERTIARY strength makes differences of case and accent count in comparisons, not only
        // differences of base letter.
        collator.setStrength(Collator.TERTIARY);
        this.container = container;
        // The grid is built with the same collator that this controller keeps.
        grid = new TreeGridView(collator);
        // Two handlers are handed to the grid, a DefaultRowEditor first and then the controller
        // itself.
        grid.setHandler(new DefaultRowEditor());
        grid.setHandler(this);

        // Each of the four ComponentListener methods below gives keyboard focus back to the grid
        // whenever it is resized, moved, shown or hidden.
        grid.addComponentListener(this);
        this.jovw = jovw;
        // Multi-row selection with autoSelect off, so rows become selected only through the
        // selectRow and deselectRow calls this controller makes.
        AttributeMap map = new AttributeMap();
        map.reset();
        map.put("selectionPolicy", "SELECT_MULTIPLE_ROW");
        map.put("autoSelect", false);
        grid.applyAttributes(map);
        // The focus starts at row 0 even though the grid is still empty. addSymbolRow creates that
        // row as the root.
        setFocus(0);
        setLocked(false);
        // One predefined wait cursor is reused by every beginWait.
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        savedCursor = null;
        busyDepth = 0;
    }

    //---------------------------------------------------------------------------------
    public void setSelectionListener(RowActionListener listener) {
        //---------------------------------------------------------------------------------
        this.selectionListener = listener;
    }

    //---------------------------------------------------------------------------------
    public void setActionListener(SymbolSelectionListener listener) {
        //---------------------------------------------------------------------------------
        this.actionListener = listener;
    }

    //----------------------------------------------------------------------------------
    public Component getComponent() {
        //----------------------------------------------------------------------------------
        return grid;
    }

    //---------------------------------------------------------------------------------
    private void beginWait() {
        //---------------------------------------------------------------------------------
        if (busyDepth == 0) {
            // Only the outermost beginWait saves the cursor and swaps in the wait cursor. For
            // example, expandRowFromClick takes the depth from 0 to 1 and saves the cursor, and
            // the expandGroup it calls takes it to 2 without touching the cursor.
            savedCursor = grid.getCursor();
            grid.setCursor(waitCursor);
        }
        busyDepth++;
    }

    //---------------------------------------------------------------------------------
    private void endWait() {
        //---------------------------------------------------------------------------------
        busyDepth--;
        // The saved cursor comes back only when the depth returns to 0. Each beginWait therefore
        // needs a matching endWait, or the wait cursor stays.
        if (busyDepth == 0) {
            grid.setCursor(savedCursor);
        }
    }

    //---------------------------------------------------------------------------------
    private int findRowOf(StateAccessor symbol) {
        //---------------------------------------------------------------------------------
        // A connection's symbol may sit under either of the parent's two ends.
        int row = -1;
        // Starts from the row of the symbol's parent id. When that parent is a connection, the
        // symbol is taken to be the first row of either end symbol of the connection, whichever
        // carries the same id. Otherwise the result is -1.
        int found = findRowOfSymbol(symbol);
        // findRowOfSymbol returns the first row whose symbol opens the submap that contains this
        // symbol, that is, the symbol's parent row.
        if (found == -1) {
            return row;
        }
        StateAccessor parent = grid.getRowUserObject(found).row;
        if (parent.isMetaConnection()) {
            int first = findFirstRowOfGroup(parent.getFirstEnd());
            if (first != -1 && grid.getRowUserObject(first).row.getChildSubmapId() == symbol.getChildSubmapId()) {
                row = first;
            } else {
                int second = findFirstRowOfGroup(parent.getSecondEnd());
                if (second != -1 && grid.getRowUserObject(second).row.getChildSubmapId() == symbol.getChildSubmapId()) {
                    row = second;
                }
            }
        }
        return row;
    }

    //---------------------------------------------------------------------------------
    public void refreshRows() {
        //---------------------------------------------------------------------------------
        // When rows refresh or clear, forget about previously
        // registered symbols here.
        releaseRowSymbols();
        // The listeners are released before the rows are removed, because releaseRowSymbols reads
        // the row objects in order to know which submap ids to unregister.
        grid.removeAllRows();
    }

    //---------------------------------------------------------------------------------
    public void insertSymbol(StateAccessor symbol) {
        // Insert the first row into a new grid
        //---------------------------------------------------------------------------------
        addSymbolRow(symbol);
    }

    //---------------------------------------------------------------------------------
    public void addSymbolRow(StateAccessor symbol) {
        // Insert the first rows into a new grid
        //---------------------------------------------------------------------------------
        if (grid.getRowCount() != 0) {
            // A further symbol on a window's path: its row, under its parent's row, is expanded.
            int parent = findRowOfSymbol(symbol);
            // The parent row is the one opening the symbol's submap. The symbol is then searched
            // for among that row's direct children, and the parent is expanded first if it is
            // collapsed.
            int row = (parent == -1) ? -1 : findRowOrExpand(symbol, parent, true);
            // Requiring row > 0 rules out both "not found" (-1) and the root row.
            if (row > 0) {
                grid.setRowExpanded(row, true);
            }
            return;
        }
        // In an empty grid the symbol becomes row 0 at level 0, and every later row hangs below
        // it.
        grid.insertRow(symbol, 0, 0, true, null);
        RowItem state = grid.getRowUserObject(0);
        // Listening on the submap that contains the root symbol lets changes to the root level
        // reach onDataEvent. releaseRowSymbols removes exactly this registration for row 0.
        int parentId = symbol.getSubmapId();
        // This may load the symbol's child submap. A result of 0 means the symbol has no submap to
        // show, so its children are skipped.
        int id = resolveSymbolType(symbol);
        if (parentId > 0) {
            Jovw.mapConnection.sessionListener.addListener(this, parentId);
        }
        if (id > 0) {
            insertingSymbol = symbol;
            // The children go in at level 1 starting at row 1, so expandGroup takes row 0 as their
            // parent.
            if (expandGroup(id, 1, 1)) {
                Jovw.mapConnection.sessionListener.addListener(this, id);
                Jovw.mapConnection.sessionListener.addListener(this, id);
                // dirty marks a row whose children are loaded and whose submap listener is
                // registered. expandRowFromClick skips dirty rows, and releaseRowSymbols
                // unregisters them.
                state.dirty = true;
            }
            insertingSymbol = null;
        }
        // The window's current panel view is given a one-element list holding the root symbol,
        // then the focus moves to the root's row.
        ElementList list = new ElementList(1);
        list.add(symbol);
        SubmapFrame frame = jovw.findWindow(getComponent());
        if (frame != null) {
            PresenterView view = frame.getCurrentPanelView();
            if (view != null) {
                view.setCurrent(list);
            }
        }
        scrollToSymbolOrRow(symbol, -1);
    }

    //---------------------------------------------------------------------------------
    private boolean isExpandableSymbol(StateAccessor symbol) {
        //---------------------------------------------------------------------------------
        boolean folder = symbol.isIcon();
        // A symbol gets a row only if it is an icon or a meta connection, is not hidden and is not
        // read-only. An icon also qualifies only when hasChildren is false. A meta connection
        // passes the last test whatever hasChildren says.
        return (folder || symbol.isMetaConnection()) &&
                !symbol.isHidden() &&
                !symbol.isReadOnly() &&
                (!folder || !symbol.hasChildren());
    }

    //---------------------------------------------------------------------------------
    private boolean hasExpandableChildren(int id) {
        //---------------------------------------------------------------------------------
        if (id == 0) {
            // An id of 0 means there is no child submap to look in.
            return false;
        }

        // A null table from getSymbols is treated the same as an empty one.
        Hashtable table = Jovw.mapConnection.getSymbols(id);
        if (table != null) {
            for (Enumeration enumeration = table.elements(); enumeration.hasMoreElements();) {
                StateAccessor symbol = (StateAccessor) enumeration.nextElement();
                if (isExpandableSymbol(symbol)) {
                    return true;
                }
            }
        }
        return false;
    }

    //----------------------------------------------------------------------------------
    public boolean expandGroup(int symbolId, int level, int row) {
        //----------------------------------------------------------------------------------
        // Inserts the expandable symbols of the given symbol below the row above "row",
        // folders first. If nothing was inserted the parent row no longer expands.
        boolean result = false;
        // The wait cursor covers the whole insertion. Every path through the method reaches the
        // endWait at its end.
        beginWait();
        boolean foundData = false;
        // Children are inserted starting at "row", so their parent is the row just above it.
        int parentRow = row - 1;
        if (symbolId > 0) {
            Hashtable table = Jovw.mapConnection.getSymbols(symbolId);
            if (table != null) {
                grid.buildRowPath(level, parentRow);
                // Expandable symbols are split into icons and other symbols, so that the icons are
                // inserted first and the rest follow them.
                Vector folders = null;
                Vector others = null;
                for (Enumeration enumeration = table.elements(); enumeration.hasMoreElements();) {
                    StateAccessor symbol = (StateAccessor) enumeration.nextElement();
                    if (isExpandableSymbol(symbol)) {
                        if (symbol.isIcon()) {
                            if (folders == null) {
                                folders = new Vector<StateAccessor>(5);
                            }
                            folders.addElement(symbol);
                        } else {
                            if (others == null) {
                                others = new Vector<StateAccessor>(5);
                            }
                            others.addElement(symbol);
                        }
                    }
                }
                // insertRows returns how many rows it inserted, and that count places the second
                // batch right after the first. For example, with row 4 and three folders, the
                // folders take rows 4 to 6 and the others start at 7.
                int inserted = grid.insertRows(folders, level, row);
                if (inserted > 0) {
                    foundData = true;
                }
                if (grid.insertRows(others, level, row + inserted) > 0) {
                    foundData = true;
                }
            }
            // The result is true whenever symbolId is positive, even if the table is null or
            // nothing was inserted. Callers use it to register the listener and set dirty.
            result = true;
        }
        // If nothing was inserted, the parent row loses its expander. For row 0, setRowState keeps
        // the expander regardless.
        if (!foundData) {
            removeRowExpander(parentRow);
        }
        // The row defaults are applied again after every insert so that the new rows get the same
        // look as the old ones.
        applyRowDefaults();
        grid.repaint();
        endWait();
        return result;
    }

    //----------------------------------------------------------------------------------
    private void setLocked(boolean locked) {
        //----------------------------------------------------------------------------------
        inputLocked = locked;
        // The flag is mirrored into the grid, so that the grid and this controller agree on
        // whether the controller is busy.
        grid.setLocked(inputLocked);
    }

    //----------------------------------------------------------------------------------
    private void updateSymbolRows(StateAccessor symbol, boolean select) {
        //----------------------------------------------------------------------------------
        setLocked(true);
        // Every row showing this symbol id, from the top down. A symbol can appear under more than
        // one parent row.
        Vector rows = findGroupRows(symbol.getSymbolId());
        if (rows != null) {
            int size = rows.size();
            for (int i = 0; i < size; i++) {
                int row = ((Integer) rows.elementAt(i));
                if (row == -1) {
                    int found = findRowOf(symbol);
                    if (found >= 0) {
                        row = found;
                    }
                }
                // Every matching row is selected or deselected in turn while input is locked.
                if (row >= 0) {
                    if (select) {
                        grid.selectRow(row, false);
                    } else {
                        grid.deselectRow(row, false);
                    }
                }
            }
        }
        // refreshFocus puts the grid cursor back on focusRow once the selection has been changed.
        refreshFocus();
        setLocked(false);
    }

    //----------------------------------------------------------------------------------
    public void selectSymbol(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        updateSymbolRows(symbol, true);
    }

    //----------------------------------------------------------------------------------
    public void syncSymbol(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        SubmapFrame frame = jovw.findWindow(getComponent());
        if (frame != null) {
            // The selection of the window that holds this grid. The symbol's rows are selected
            // once for each entry that matches it.
            Vector symbols = frame.getSelectedSymbols();
            int size = symbols.size();
            for (int i = 0; i < size; i++) {
                StateAccessor other = (StateAccessor) symbols.elementAt(i);
                // Symbols are matched by symbol id, not by reference, so a different StateAccessor
                // for the same symbol still counts.
                if (symbol.getSymbolId() == other.getSymbolId()) {
                    selectSymbol(symbol);
                }
            }
        }
    }

    //----------------------------------------------------------------------------------
    private int findRowInRange(int typeId, int start, int count, boolean sameLevel) {
        //----------------------------------------------------------------------------------
        // First row of the given type in the range, optionally only on the level of the range's first row.
        int found = -1;
        int level = -1;
        // Scans rows start through start+count-1 and stops at the first row whose symbol id
        // matches.
        for (int row = start; row < (start + count); row++) {
            int rowLevel = grid.getRowLevel(row);
            RowItem state = grid.getRowUserObject(row);
            // The level of the first row scanned becomes the reference level. With sameLevel set,
            // deeper rows are skipped, so only rows on that level can match.
            if (level == -1) {
                level = grid.getRowLevel(row);
            }
            if (!sameLevel || (rowLevel == level)) {
                // typeId is compared with the row symbol's symbol id, not with its submap ids.
                if (state.row.getSymbolId() == typeId) {
                    found = row;
                    break;
                }
            }
        }
        return found;
    }

    //----------------------------------------------------------------------------------
    private int findRowAfter(int row, int typeId) {
        //----------------------------------------------------------------------------------
        return findRowInRange(typeId, row + 1, grid.countDescendants(row), true);
    }

    //---------------------------------------------------------------------------------
    private int findFirstRowOfGroup(int typeId) {
        //---------------------------------------------------------------------------------
        // Return topmost row of the given type
        return findRowInRange(typeId, 0, grid.getRowCount(), false);
    }

    //----------------------------------------------------------------------------------
    private Vector findGroupRowsDesc(int typeId) {
        //----------------------------------------------------------------------------------
        // Return all rows of the given type. Search from end to start
        Vector rows = null;

        // Going from the bottom up means that removing the row just found does not shift the rows
        // still to be visited. For example, for matches at 3 and 8 it yields [8, 3], and removing
        // row 8 leaves row 3 where it was.
        for (int row = grid.getRowCount() - 1; row >= 0; row--) {
            RowItem state = grid.getRowUserObject(row);
            if (state != null && state.row != null && state.row.getSymbolId() == typeId) {
                if (rows == null) {
                    rows = new Vector<Integer>();
                }
                rows.addElement(new Integer(row));
            }
        }
        return rows;
    }

    //---------------------------------------------------------------------------------
    private Vector findGroupRows(int typeId) {
        //---------------------------------------------------------------------------------
        // Return all rows of the given type. Search from start
        Vector rows = null;
        // Returns null rather than an empty Vector when nothing matches, so callers check for
        // null.
        int count = grid.getRowCount();
        for (int row = 0; row < count; row++) {
            RowItem state = grid.getRowUserObject(row);
            if (state != null && state.row != null && state.row.getSymbolId() == typeId) {
                if (rows == null) {
                    rows = new Vector<Integer>();
                }
                rows.addElement(new Integer(row));
            }
        }
        return rows;
    }

    //============================================================================
    // First row whose symbol has the given id
    private int findRowById(int id) {
        //============================================================================
        int found = -1;
        int count = grid.getRowCount();
        for (int row = 0; row < count; row++) {
            // Matches on the child submap id, so this finds the first row whose symbol opens
            // submap "id".
            if ((grid.getRowUserObject(row)).row.getChildSubmapId() == id) {
                found = row;
                break;
            }
        }
        return found;
    }

    //============================================================================
    // All rows of a given id, searched from end to start
    private Vector findRowsById(int id) {
        //============================================================================
        Vector rows = null;
        // Descending like findGroupRowsDesc, for the same reason: changes to a later row do not
        // move an earlier one. Returns null if nothing matches.
        for (int row = grid.getRowCount() - 1; row >= 0; row--) {
            RowItem state = grid.getRowUserObject(row);
            if (state != null && state.row != null && state.row.getChildSubmapId() == id) {
                if (rows == null) {
                    rows = new Vector<Integer>();
                }
                rows.addElement(new Integer(row));
            }
        }
        return rows;
    }

    //----------------------------------------------------------------------------------
    public int findVisibleRow(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        int found = -1;
        int parentId = symbol.getSubmapId();
        // Starts from the topmost row with the symbol's id and walks upward to find its direct
        // parent, the row that opens the symbol's submap. If no row has the id, groupRow is -1,
        // the loop never runs and the result is -1.
        int groupRow = findFirstRowOfGroup(symbol.getSymbolId());
        for (int row = groupRow - 1; row >= 0; row--) {
            RowItem state = grid.getRowUserObject(row);
            if (state != null && state.row != null && state.row.getChildSubmapId() == parentId) {
                if (grid.isDirectChild(row, groupRow)) {
                    found = row;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * The parent row of a symbol, that is, the first row whose child submap is the submap holding
     * the symbol.
     */
    private int findRowOfSymbol(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        return findRowById(symbol.getSubmapId());
    }

    //----------------------------------------------------------------------------------
    public void ensureRowsSelected(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        int parentId = symbol.getSubmapId();
        // Expands every expandable row that opens the symbol's submap. The loop bound is read
        // again as rows are added.
        int count = grid.getRowCount();
        for (int i = 0; i < count; i++) {
            RowItem state = grid.getRowUserObject(i);
            if (state.row.getChildSubmapId() == parentId) {
                if (grid.canExpand(i)) {
                    if (!grid.isExpanded(i)) {
                        grid.toggleRow(i, true);
                    }
                    int descendants = grid.countDescendants(i);
                    if (descendants > 0) {
                        // The new descendants are skipped and the count is reread. For example, if
                        // row 2 expands to gain 3 rows, i jumps to 5, then the loop moves to 6,
                        // which is the first row after the block.
                        i += descendants;
                        count = grid.getRowCount();
                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------------------
    public void setRowCollapsed(int row) {
        //----------------------------------------------------------------------------------
        if (row == -1) {
            // With no rows left, reload the tree.
            if (grid.getRowCount() == 0) {
                // A row of -1 comes from a removed row that had no parent. Once the grid is empty,
                // refreshRows releases the listeners and clears it.
                refreshRows();
            }
            return;
        }

        // Only a row left without any descendants loses its expanded state.
        if (grid.countDescendants(row) == 0) {
            // Clearing dirty lets the next expand click load the children again, since
            // expandRowFromClick returns early on dirty rows.
            grid.getRowUserObject(row).dirty = false;
            if (row != 0) {    // never collapse the root symbol.
                AttributeMap attributes = new AttributeMap();
                attributes.reset();
                attributes.put("row", row);
                // The focused row also loses its expander. Any other empty row keeps an expander
                // and is only shown as collapsed.
                if (row == getFocusRow()) {
                    attributes.put("rowExpands", false);
                }
                attributes.put("rowIsExpanded", false);
                grid.applyAttributes(attributes);
            }
        }
    }

    //----------------------------------------------------------------------------------
    public void expandRow(int row) {
        //----------------------------------------------------------------------------------
        setRowState(row, true, true);
    }

    /**
     * Removes every descendant of the row in one grid call. First it goes from the last descendant
     * up and unregisters the submap listener of each descendant that is expanded or has no
     * expander.
     */
    public void collapseRow(int row) {
        //----------------------------------------------------------------------------------
        int count = grid.countDescendants(row);
        if (count > 0) {
            for (int i = count; i > 0; i--) {
                boolean expandable = grid.canExpand(row + i);
                if (grid.isExpanded(row + i) || !expandable) {
                    releaseRow(row + i);
                }
            }
            // The descendants start at row+1 and there are count of them. The row itself stays.
            grid.removeRows(1, row + 1, count);
        }
    }

    //----------------------------------------------------------------------------------
    public void removeRow(int row) {
        //----------------------------------------------------------------------------------
        // Removes the row together with its expanded children
        if (grid.getCursorPosition().row == row) {
            // If the grid cursor sits on the row being removed, the grid focus is cleared first so
            // the cursor does not point at a removed row.
            focusRowAt(-1, false);
        }

        // The parent is looked up before the removal, because afterwards the indices have shifted.
        int parent = getParentRow(row);
        int count = 0;
        if (grid.isExpanded(row)) {
            count = grid.countDescendants(row);
            // An expanded row is removed together with its count descendants, so count+1 rows go.
            grid.removeRows(1, row, count + 1);
        } else {
            grid.removeRows(1, row, 1);
        }
        // The focus row goes with the removed rows, or moves up with the rows below them.
        int focus = getFocusRow();
        // For example, removing row 4 with 2 descendants takes out rows 4 to 6. A focus of 9
        // becomes 6, and a focus of 5 becomes -1.
        if (focus > row + count) {
            setFocus(focus - (count + 1));
        } else if (focus >= row) {
            setFocus(-1);
        }

        if (parent != -1) {
            // The parent may now have no children, in which case setRowCollapsed drops its
            // expanded state.
            setRowCollapsed(parent);
        }
    }

    // ----------------------------------------------------------------------------------
    public int moveRow(int from, int to) {
        //----------------------------------------------------------------------------------
        MlGridPos pos = grid.getCursorPosition();
        int fromCount = 0;
        int toCount = 0;
        if (grid.isExpanded(from)) {
            fromCount = grid.countDescendants(from);
        }
        if (grid.isExpanded(to)) {
            toCount = grid.countDescendants(to);
        }
        // pos.row becomes the cursor's offset from the top of the moved block. The cursor is in
        // the block when that offset is between 0 and fromCount.
        pos.row -= from;
        boolean cursorInBlock = (pos.row >= 0 && pos.row <= fromCount);
        if (from < to) {
            // When moving down, a target inside the block itself is pushed to just past it. Then
            // the block size is subtracted, because taking the block out moves the rows below it
            // up. For example, from 2 with 2 descendants and to 8 gives 8 - 3 = 5. A to of 3
            // becomes 5, then 2, which equals from, so nothing moves.
            if (to < ((from + fromCount) + 1)) {
                to = (from + fromCount) + 1;
            }
            to -= (fromCount + 1);
        }
        if (to == from) {
            return from;
        }
        // If the cursor was inside the block, grid focus is cleared before the move and then set
        // again at the same offset inside the block's new place.
        if (cursorInBlock) {
            focusRowAt(-1, false);
        }

        grid.moveRows(to, from, fromCount + 1);
        if (cursorInBlock) {
            focusRowAt((to + pos.row), false);
        }
        // The row the block's top row now sits at. refreshCellText uses it as the row whose label
        // it updates.
        return to;
    }

    //----------------------------------------------------------------------------------
    private void focusRowAt(int row, boolean locked) {
        //----------------------------------------------------------------------------------
        if (!locked) {
            // The locked argument says the caller already holds the input lock. Only when it does
            // not is the lock taken here and released afterwards.
            setLocked(true);
        }
        AttributeMap attributes = new AttributeMap();
        // A real row gets focus in column 0. A row of -1 passes -1 for the column too, which
        // clears focus.
        grid.focusCell(row, row >= 0 ? 0 : -1);
        grid.requestFocus();
        // When Assert.enabled is set, the highlight color is made yellow.
        if (Assert.enabled) {
            attributes.reset();
            attributes.put("highlightColor", Color.yellow);
            grid.applyAttributes(attributes);
        }
        if (!locked) {
            setLocked(false);
        }
    }

    // ----------------------------------------------------------------------------------
    private int getCursorRow() {
        //----------------------------------------------------------------------------------
        return grid.getCursorPosition().row;
    }

    //----------------------------------------------------------------------------------
    public void refreshFocus() {
        //----------------------------------------------------------------------------------
        focusRowAt(focusRow, false);
        // logState reports focusRow and the cursor row when Assert.enabled is set.
        logState();
    }

    //----------------------------------------------------------------------------------
    public void onEvent(RowToggleEvent toggleEvent) {
        //----------------------------------------------------------------------------------
        int id = toggleEvent.getID();
        // A popup click opens the context menu whatever the event id is, and dispatching stops
        // there.
        AWTEvent event = toggleEvent.getEvent();
        if (event != null && (event instanceof MouseEvent)) {
            MouseEvent mouseEvent = (MouseEvent) event;
            if (grid.isPopupClick(mouseEvent)) {
                onRowMouse(toggleEvent.row, mouseEvent);
                return;
            }
        }
        // Each id listed below goes to its own handler, and then the grid's event queue is
        // processed. Any other id is ignored.
        switch (id) {
            case 5001:
                handleRowInput(toggleEvent.row, event);
                grid.eventQueue.process();
                break;
            case 5005:
                handleSelectionEvent(toggleEvent.row, false, event);
                grid.eventQueue.process();
                break;
            case 5012:
                grid.requestFocus();
                grid.eventQueue.process();
                break;
            case 5016:
                handleSelectionEvent(toggleEvent.row, true, event);
                grid.eventQueue.process();
                break;
            case 5017:
                handleRowEvent(toggleEvent.row, event);
                grid.eventQueue.process();
                break;
            case 5019:
                collapseRowAt(toggleEvent.row);
                grid.eventQueue.process();
                break;
            case 5020:
                expandRowFromClick(toggleEvent.row);
                grid.eventQueue.process();
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------
    public void onMouseEvent(MouseEvent event) {
        //----------------------------------------------------------------------------------
        MlGridPos pos = grid.getRowAt(event);
        // A mouse event outside any row gives a null position and is ignored.
        if (pos != null) {
            onRowMouse(pos.row, event);
        }
    }

    //---------------------------------------------------------------------------------------------------------
    public Image getItemImage(StateAccessor symbol) {
        //---------------------------------------------------------------------------------------------------------
        return ImageCache.createIcon(symbol.getSymbolType(), symbol.getStatus(), symbol.isMetaConnection());
    }

    //---------------------------------------------------------------------------------------------------------
    public void onItemClicked(StateAccessor symbol) {
        //---------------------------------------------------------------------------------------------------------
        syncSymbol(symbol);
    }

    // ---------------------------------------------------------------------------------
    public int resolveSymbolType(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        int id = symbol.getChildSubmapId();
        // A positive child submap id is used only when that submap is already loaded. Otherwise a
        // load is attempted.
        if (id == 0 || !Jovw.mapConnection.isSubmapLoaded(id)) {
            // probeSymbol is set only for the duration of loadChildSubmap, so that case 7 of
            // onDataEvent ignores events raised meanwhile. The result may still be 0 when the
            // symbol cannot be attached.
            probeSymbol = symbol;
            id = Jovw.mapConnection.loadChildSubmap(symbol, 0, 1);
            probeSymbol = null;
        }
        return id;
    }

    //----------------------------------------------------------------------------------
    private void releaseRow(int row) {
        //----------------------------------------------------------------------------------
        RowItem state = grid.getRowUserObject(row);
        // Only positive child submap ids were registered, so they are the only ones unregistered
        // here.
        if (state != null && state.row != null) {
            int id = state.row.getChildSubmapId();
            if (id > 0) {
                Jovw.mapConnection.sessionListener.removeListener(this, id);
            }
        }
    }

    //----------------------------------------------------------------------------------
    public void selectRow(StateAccessor symbol, int row, boolean notify) {
        //----------------------------------------------------------------------------------
        if (symbol == null || selectionListener == null) {
            // Without a symbol or a selection listener, nothing changes, not even the focus.
            return;
        }

        // "row" is only a hint; -1 makes us look it up.
        int focus = getFocusRow();
        // This may load the symbol's child submap, and it is done before any row lookup.
        int id = resolveSymbolType(symbol);
        if (row == -1) {
            // The symbol is first looked for among the direct children of the current focus row.
            // For example, a focus of 3 with 5 descendants searches rows 4 to 8.
            row = findRowInRange(symbol.getSymbolId(), focus + 1, grid.countDescendants(focus), true);
        }
        if (row == -1) {
            // If this symbol doesn't yet have a row then use first one for its group
            row = findFirstRowOfGroup(symbol.getSymbolId());
        }

        // The focus moves before any notification. The old focus row's submap listener is dropped
        // only when the row actually changes.
        setFocus(row);
        if (focus != row) {
            releaseRow(focus);
        }

        // A symbol without a child submap clears the listener's view (only when notify is set),
        // loses its expander and stops here.
        if (id == 0) {
            if (notify) {
                selectionListener.onClear();
            }
            if (row != -1) {
                removeRowExpander(row);
            }
            return;
        }

        // If the row is already the focus, no path is built and no notification is sent.
        if (row == focus) {
            return;
        }

        Integer level = grid.getRowLevel(row);
        // The path of symbols from the root down to the row is what the listener gets along with
        // the symbol.
        ElementList list = grid.buildRowPath(level.intValue(), row);
        if (notify) {
            selectionListener.onRowAction(symbol, false, this, list);
        }

        if (row >= 0) {
            // A row whose submap has no expandable symbols loses its expander, because expanding
            // it would add nothing.
            if (!hasExpandableChildren(id)) {  // and it has no expandable children
                removeRowExpander(row);
                if (id > 0) {
                    Jovw.mapConnection.sessionListener.addListener(this, id);
                }
            }
        }
        // Registers for the submap of the newly focused row. unregistering happens when the focus
        // later moves away, through releaseRow.
        if (id > 0) {
            Jovw.mapConnection.sessionListener.addListener(this, id);
        }
    }

    //----------------------------------------------------------------------------------
    public void selectSymbolAt(StateAccessor symbol, int row) {
        //----------------------------------------------------------------------------------
        insertingSymbol = symbol;
        // insertingSymbol is set for the duration of selectRow, so case 7 of onDataEvent ignores
        // events raised while the focus moves.
        selectRow(symbol, row, true);
        insertingSymbol = null;
    }

    //----------------------------------------------------------------------------------
    public void expandRowFromClick(int row) {
        //----------------------------------------------------------------------------------
        RowItem state = grid.getRowUserObject(row);
        if (state == null)
            return;

        // A dirty row already has its children and its listener, so a second expand request does
        // nothing.
        if (state.dirty) {
            return;
        }
        // The early returns happen before beginWait, so every beginWait here reaches the matching
        // endWait.
        beginWait();

        Integer level = grid.getRowLevel(row);
        int id = resolveSymbolType(state.row);

        if (id > 0) { //found - expand rows
            int focus = getFocusRow();
            // The layout stays frozen while the children go in. Afterwards the container is
            // validated once for the whole batch.
            grid.setProperty("layoutFrozen", true);
            pendingSymbol = state.row;
            if (expandGroup(id, level.intValue() + 1, row + 1)) {
                Jovw.mapConnection.sessionListener.addListener(this, id);
                state.dirty = true;
            }
            pendingSymbol = null;
            grid.setProperty("layoutFrozen", false);
            container.validate();
            // Rows inserted above the focus push it down by their count. For example, if row 2
            // gains 4 children, a focus of 6 becomes 10.
            if (row < focus) {
                int count = grid.countDescendants(row);
                if (count > 0) {
                    moveFocus(focus + count);
                }
            }
        } else {    //not found
            // A symbol without a child submap cannot expand, so its expander is dropped.
            removeRowExpander(row);
        }
        endWait();
    }

    //----------------------------------------------------------------------------------
    public void collapseRowAt(int row) {
        //----------------------------------------------------------------------------------
        if (row == 0)
            return;
        // Row 0 is the root and never collapses. Every other row collapses.
        RowItem state = grid.getRowUserObject(row);

        grid.getRowLevel(row);
        // The collapsed row's own submap listener is dropped, and collapseRow drops those of its
        // descendants.
        releaseRow(row);
        int focus = getFocusRow();
        int count = grid.countDescendants(row);
        boolean focusBelow = false;
        // If the focus is inside the block that collapses, the selection moves to the collapsing
        // row. If it is below the block, it is shifted up by the removed count. For example, with
        // row 3 and 4 descendants, a focus of 5 selects row 3 and a focus of 10 becomes 6.
        if (row < focus) {
            if (focus <= (row + count)) {
                selectSymbolAt(state.row, row);
            } else {
                focusBelow = true;
            }
        }
        collapseRow(row);
        // Clearing dirty lets a later expand click load the children again.
        state.dirty = false;
        if (count == 0) {
            removeRowExpander(row);
        }
        if (focusBelow) {
            moveFocus(focus - count);
        }
        refreshFocus();
    }

    //----------------------------------------------------------------------------------
    private void notifySelected(int row) {
        //----------------------------------------------------------------------------------
        RowItem state = grid.getRowUserObject(row);
        // The row's symbol is reported as selected, if a listener is set.
        if (actionListener != null) {
            actionListener.onSymbolSelected(state.row);
        }
    }

    //----------------------------------------------------------------------------------
    private void notifyDeselected(int row) {
        //----------------------------------------------------------------------------------
        RowItem state = grid.getRowUserObject(row);
        // The row's symbol is reported as deselected, if a listener is set.
        if (actionListener != null) {
            actionListener.onSymbolDeselected(state.row);
        }
    }

    //----------------------------------------------------------------------------------
    public void showSymbolDeselected(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        updateSymbolRows(symbol, false);
    }

    //----------------------------------------------------------------------------------
    public void showSymbolSelected(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        updateSymbolRows(symbol, true);
    }

    //----------------------------------------------------------------------------------
    public void clear() {
        //----------------------------------------------------------------------------------
        // Deselects every row; the rows and the focus row stay.
        setLocked(true);
        // Each row is deselected while input is locked, then the cursor is put back on focusRow.
        int count = grid.getRowCount();
        for (int i = 0; i < count; i++) {
            grid.deselectRow(i, false);
        }
        refreshFocus();
        setLocked(false);
    }

    //----------------------------------------------------------------------------------
    private void expandAncestors(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        boolean stop = false;
        int row = findFirstRowOfGroup(symbol.getSymbolId());
        // Row 0 is the root and has no ancestors to open.
        if (row == 0) {
            return;
        }
        Boolean expanded;
        do {
            // When no row has the symbol's id, the climb starts at the row that opens the symbol's
            // submap. Otherwise it moves to the parent of the current row.
            if (row == -1)
                row = findRowOfSymbol(symbol);
            else
                row = getParentRow(row);
            // The climb ends when the next parent is -1, that is, above the root.
            if (row == -1) {
                stop = true;
            } else {
                expanded = grid.getRowExpandedObject(row);
                // A row with no expanded state yet is given one (expander, closed) so that the
                // test below has a value to check.
                if (expanded == null) {
                    setRowClosed(row);
                    expanded = grid.getRowExpandedObject(row);
                }
                if (expanded != null) {
                    // The climb stops at the first ancestor that is already expanded.
                    if (expanded.booleanValue()) {
                        stop = true;
                    } else {
                        // A closed ancestor is opened. Its symbol becomes the one to climb from,
                        // and that symbol's rows are selected if the window's selection has it.
                        grid.toggleRow(row, true);
                        RowItem state = grid.getRowUserObject(row);
                        symbol = state.row;
                        syncSymbol(symbol);
                    }
                }
            }
        } while (!stop);
    }


    //----------------------------------------------------------------------------------
    private void setRowState(int row, boolean expands, boolean expanded) {
        //----------------------------------------------------------------------------------
        if (row == 0) {
            // The root row is forced to show an open expander, so no call can close it or take its
            // expander away.
            expands = true;
            expanded = true;
        }
        AttributeMap attributes = new AttributeMap();
        attributes.put("row", row);
        attributes.put("rowExpands", expands);
        attributes.put("rowIsExpanded", expanded);
        grid.applyAttributes(attributes);
    }

    /**
     * The row shows no expander and is not expanded. For row 0, setRowState keeps the root open.
     */
    public void removeRowExpander(int row) {
        //----------------------------------------------------------------------------------
        setRowState(row, false, false);
    }

    /**
     * The row keeps an expander but shows it closed, so a click can expand it later.
     */
    public void setRowClosed(int row) {
        //----------------------------------------------------------------------------------
        setRowState(row, true, false);
    }

    //----------------------------------------------------------------------------------
    private void toggleRowExpansion(int row) {
        //----------------------------------------------------------------------------------
        if (grid.canExpand(row)) {
            // Only rows with an expander react. An expanded row is toggled closed, and a closed
            // one is set expanded.
            if (grid.isExpanded(row)) {
                grid.toggleRow(row, true);
            } else {
                grid.setRowExpanded(row, true);
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void onRowMouse(int row, MouseEvent event) {
        //----------------------------------------------------------------------------------
        RowItem state = grid.getRowUserObject(row);

        // The context menu gets the row's symbol, the mouse position and the path from the root
        // down to that row.
        StateAccessor symbol = state.row;
        Integer level = grid.getRowLevel(row);
        ElementList list = grid.buildRowPath(level.intValue(), row);
        MenuManager.showPopupMenu(symbol, getComponent(), event.getX(), event.getY(), this, list);
    }

    //----------------------------------------------------------------------------------
    private void onRowKey(int row, KeyEvent event) {
        //----------------------------------------------------------------------------------
        selectSymbolAt(grid.getRowUserObject(row).row, row);
        setFocus(row);
    }

    //----------------------------------------------------------------------------------
    private void onUpKey(int row, KeyEvent event) {
        //----------------------------------------------------------------------------------
        if (row > 0) {
            // On row 0 the up key acts only when the focus is not already there, which avoids
            // reselecting the top row.
            onRowKey(row, event);
        } else if (row == 0) {
            if (getFocusRow() > 0) {
                onRowKey(row, event);
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void onDownKey(int row, KeyEvent event) {
        //----------------------------------------------------------------------------------
        int lastRow = grid.getRowCount() - 1;
        // On the last row the down key acts only when the focus is above it.
        if (row < lastRow) {
            onRowKey(row, event);
        } else if (row == lastRow) {
            if (getFocusRow() < lastRow) {
                onRowKey(row, event);
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void onRightKey(int row, KeyEvent event) {
        //----------------------------------------------------------------------------------
        if (grid.canExpand(row)) {
            // A closed row opens. On an open row the key moves to the row just below, which is its
            // first child.
            if (!grid.isExpanded(row)) {
                toggleRowExpansion(row);
            } else {
                onDownKey(row + 1, event);
                refreshFocus();
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void onLeftKey(int row, KeyEvent event) {
        //----------------------------------------------------------------------------------
        if (row == 0) {
            // The root has no parent and cannot collapse, so the left key does nothing there.
            return;
        }
        // An open row closes. Otherwise the focus moves to the parent row, if there is one.
        if (grid.canExpand(row) && grid.isExpanded(row)) {
            toggleRowExpansion(row);
        } else {
            int parent = getParentRow(row);
            if (parent >= 0) {
                onRowKey(parent, event);
                refreshFocus();
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void handleSelectionEvent(int row, boolean select, AWTEvent event) {
        //----------------------------------------------------------------------------------
        InputEvent inputEvent = null;
        if (event instanceof InputEvent) {
            inputEvent = (InputEvent) event;
        }
        if (inputEvent instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            int clickCount = mouseEvent.getClickCount();
            // Only a single press of the left button counts, and only when it lands on a row cell.
            if ((mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) &&
                    (clickCount == 1) &&
                    (mouseEvent.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
                if (grid.isOnRowCell(mouseEvent, false)) {
                    // With Shift held the row is always reported as selected. With Control held,
                    // or with no modifier, the select flag decides between selected and
                    // deselected.
                    if (mouseEvent.isShiftDown()) {
                        if (actionListener != null) {
                            notifySelected(row);
                        }
                    } else if (mouseEvent.isControlDown()) {
                        if (actionListener != null) {
                            if (select) {
                                notifySelected(row);
                            } else {
                                notifyDeselected(row);
                            }
                        }
                    } else {
                        if (actionListener != null) {
                            if (select) {
                                notifySelected(row);
                            } else {
                                notifyDeselected(row);
                            }
                        }
                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void handleRowEvent(int row, AWTEvent event) {
        //----------------------------------------------------------------------------------
        InputEvent inputEvent = null;
        if (event instanceof InputEvent) {
            inputEvent = (InputEvent) event;
        }
        // A key event selects the row's symbol and then expands or collapses any row except the
        // root.
        if (inputEvent instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            selectSymbolAt(grid.getRowUserObject(row).row, row);
            if (row > 0) {
                toggleRowExpansion(row);
            }
        } else if (inputEvent instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            // Ignore if we clicked in a cell that is not an actual row.
            if (!grid.isOnRowCell(mouseEvent, false)) {
                return;
            }
            // For the left button, the row is toggled first. Then the listener's selection is
            // cleared and the row is reported, and the symbol is selected last.
            if ((mouseEvent.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
                RowItem rs = grid.getRowUserObject(row);
                if (row > 0) {
                    toggleRowExpansion(row);
                }
                if (actionListener != null) {
                    // onSelectionCleared runs before the row is reported, and the symbol is selected
                    // only after that.
                    actionListener.onSelectionCleared();
                    notifySelected(row);
                }
                selectSymbolAt(rs.row, row);
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void handleRowInput(int row, AWTEvent event) {
        //----------------------------------------------------------------------------------
        RowItem state = grid.getRowUserObject(row);
        if (state == null)
            return;
        // The arrow keys move or expand. Any other key selects the row under the event.
        if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
                onUpKey(row, keyEvent);
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
                onDownKey(row, keyEvent);
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
                onRightKey(row, keyEvent);
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
                onLeftKey(row, keyEvent);
            } else {
                onRowKey(row, keyEvent);
            }
        } else if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            // Clicks with Control or Shift, and clicks made while the controller holds the lock,
            // are left to handleSelectionEvent.
            if (inputLocked || mouseEvent.isControlDown() || mouseEvent.isShiftDown()) {
                return;
            }
            if (!grid.isOnRowCell(mouseEvent, false)) {
                return;
            }
            // A plain click on a row cell clears the listener's selection before the row's symbol
            // is selected.
            if (actionListener != null) {
                actionListener.onSelectionCleared();
            }
            selectSymbolAt(state.row, row);
        }
    }

    //----------------------------------------------------------------------------------
    private int findRowOrExpand(StateAccessor symbol, int row, boolean expand) {
        //----------------------------------------------------------------------------------
        int found = findRowAfter(row, symbol.getSymbolId());
        // Only a closed row with an expander is opened, and then the search runs again because the
        // children now exist.
        if (found == -1 && expand && grid.canExpand(row) && !grid.isExpanded(row)) { // Only expand if the caller asked us to
            grid.toggleRow(row, true);
            found = findRowAfter(row, symbol.getSymbolId());
        }
        return found;
    }

    //----------------------------------------------------------------------------------
    public StateAccessor focusSymbolRow(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        int parentId = symbol.getSubmapId();
        int count = grid.getRowCount();
        // The first row that opens the symbol's submap is scrolled to, its ancestors are opened,
        // and it gets the focus. Its symbol is returned, or null if there is no such row.
        for (int i = 0; i < count; i++) {
            RowItem state = grid.getRowUserObject(i);
            if (state.row.getChildSubmapId() == parentId) {
                scrollToRowAt(i);
                moveFocus(i);
                return state.row;
            }
        }
        return null;
    }

    //----------------------------------------------------------------------------------
    public StateAccessor selectFirstSymbolOf(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        int row = findVisibleRow(symbol);
        // If the symbol's parent row cannot be found, the root row is used.
        if (row == -1) {
            row = 0;
        }
        scrollToRowAt(row);
        moveFocus(row);

        return grid.getRowUserObject(row).row;
    }

    //----------------------------------------------------------------------------------
    private int findRowInPath(ElementList path, int length, StateAccessor symbol, boolean expand) {
        //----------------------------------------------------------------------------------
        int found = -1;
        if (path != null) {
            int index = 0;
            // The path has to start at the root symbol: its first element's topmost row must be
            // row 0, or nothing is searched and the result is -1.
            int row = findFirstRowOfGroup(path.get(index).getSymbolId());
            if (row == 0) {
                index++;
                while (index < length) {
                    // Each later path element is looked for among the direct children of the
                    // previous element's row. For example, for the path [root, A, B], A is found
                    // under row 0, say at row 3, and B is found under row 3.
                    found = findRowOrExpand(path.get(index), row, expand);
                    if (found == -1) {
                        break;
                    }
                    row = found;
                    index++;
                }
            }
        }
        // At this point "found" has the last row found along the path (or -1)
        if (found != -1 && symbol != null) { // So see if we can add the current symbol at the end
            // A given symbol adds one last step below the final row of the path.
            found = findRowOrExpand(symbol, found, expand);
        }
        return found;
    }

    //----------------------------------------------------------------------------------
    private int findPathRow(ElementList path, boolean expand) {
        //----------------------------------------------------------------------------------
        return findRowInPath(path, path.size(), null, expand);
    }

    //----------------------------------------------------------------------------------
    private synchronized void scrollToSymbolIndex(StateAccessor symbol, int row) {
        //----------------------------------------------------------------------------------
        if (row == -1) {
            // When no row was supplied, the ancestors are opened first so that a row with the
            // symbol's id can appear.
            expandAncestors(symbol);  // Expand folders as required
            row = findFirstRowOfGroup(symbol.getSymbolId());
        }
        // The fallbacks go in order: insert the symbol below its parent, then try the ends of a
        // meta connection, then fall back to the top row.
        if (row == -1) { // If we didn't find one of the expected type, insert it below its parent row
            row = insertSymbolRow(symbol);
        }
        if (row == -1) {
            int found = findRowOf(symbol);
            if (found >= 0) {
                row = found;
                if (Assert.enabled) {
                    System.out.println("Found meta-connection symbol for " + symbol.getName() + " at " + row);
                }
            }
        }
        if (row == -1) {
            row = 0;
            if (Assert.enabled) {
                System.out.println("Can't scroll to symbol " + symbol.getName() + " because it's not in the scoping pane so just scroll to the top");
            }
        }
        // scrollToRow scrolls only when the row is not already visible.
        scrollToRow(row);
    }

    //----------------------------------------------------------------------------------
    public void scrollToRowAt(int row) {
        //----------------------------------------------------------------------------------
        expandAncestors(grid.getRowUserObject(row).row);
        scrollToRow(row);
    }

    //----------------------------------------------------------------------------------
    private void scrollToRow(int row) {
        //----------------------------------------------------------------------------------
        AttributeMap attributes = new AttributeMap();
        // A row that is already visible causes no scrolling. When Assert.enabled is set, the
        // scroll row reached is compared with the one asked for.
        if (!grid.isRowVisible(row)) {
            attributes.put("scrollRow", row);
            grid.applyAttributes(attributes);
            if (Assert.enabled) {
                int scrolled = grid.getIntProperty("scrollRow");
                if (row != scrolled) {
                    System.out.println("Attempted to scroll to row " + row + " but only scrolled to row " + scrolled);
                }
            }
        }
    }

    //----------------------------------------------------------------------------------
    public void onSymbolChanged(StateAccessor symbol, boolean scroll, Object source, ElementList path) {
        //----------------------------------------------------------------------------------
        int row = (path == null) ? -1 : findPathRow(path, true);
        // For a change this controller made itself, only the focus is adjusted, and only if the
        // selected symbol or the focus row differs. selectRow is not called here, so the listeners
        // are not notified again.
        if (this == source) {
            if ((getSelectedSymbol() != symbol) || (row != -1 && getFocusRow() != row)) {
                if (scroll) {
                    scrollToSymbolIndex(symbol, row);
                }
                scrollToSymbolOrRow(symbol, row);
            }
        } else {
            // Changes from elsewhere go through selectRow without notifying, under the same grid
            // lock used by the other blocks that change the grid.
            synchronized (grid) {
                if (scroll) {
                    scrollToSymbolIndex(symbol, row);
                }
                selectRow(symbol, row, false);
            }
        }
    }

    //----------------------------------------------------------------------------------
    public StateAccessor getSelectedSymbol() {
        //----------------------------------------------------------------------------------
        int row = getCursorRow();
        // This is the symbol at the grid cursor, which can differ from the focusRow symbol. It is
        // null if the cursor is on no row.
        RowItem state = grid.getRowUserObject(row);
        if (state != null) {
            return state.row;
        }
        return null;
    }

    //----------------------------------------------------------------------------------
    public int getFocusRowIndex() {
        //----------------------------------------------------------------------------------
        return grid.getCursorPosition().row;
    }

    //----------------------------------------------------------------------------------
    public ElementList getRowPath(int row) {
        //----------------------------------------------------------------------------------
        Integer level = grid.getRowLevel(row);
        // The symbols from the root down to the given row, as built by the grid.
        return grid.buildRowPath(level.intValue(), row);
    }

    //----------------------------------------------------------------------------------
    public StateAccessor getSymbolAt(int row) {
        //----------------------------------------------------------------------------------
        RowItem state = grid.getRowUserObject(row);
        // Returns null when the row has no row object.
        if (state != null) {
            return state.row;
        }
        return null;
    }

    //----------------------------------------------------------------------------------
    public int getParentRow(int row) {
        //----------------------------------------------------------------------------------
        return grid.findParentRow(row);
    }

    //---------------------------------------------------------------------------------------------------------
    private void logState() {
        //---------------------------------------------------------------------------------------------------------
        if (Assert.enabled) {
            // When Assert.enabled is set, prints focusRow and the cursor row, marked "(ignored)"
            // while input is locked.
            int focus = getFocusRow();
            int cursor = getCursorRow();
            String prefix = inputLocked ? "(ignored) " : "";
            String message = prefix + "locationCursor=" + focus + " focus=" + cursor;
            System.out.println(message);
        }
    }

    //----------------------------------------------------------------------------------
    public void selectSymbolAtGroupRow(StateAccessor symbol) {
        //----------------------------------------------------------------------------------
        selectRow(symbol, findFirstRowOfGroup(symbol.getSymbolId()), false);
    }

    //----------------------------------------------------------------------------------
    public void selectRowIfChanged(int row) {
        //----------------------------------------------------------------------------------
        if (getFocusRow() != row) {
            // Nothing happens when the row is already the focus.
            selectRow(getSymbolAt(row), row, false);
        }
    }

    //----------------------------------------------------------------------------------
    private void scrollToSymbolOrRow(StateAccessor symbol, int row) {
        //----------------------------------------------------------------------------------
        if (row == -1) {
            // The same lookups as in scrollToSymbolIndex but without opening or inserting rows. A
            // row of -1 can reach moveFocus, which then clears the focus.
            row = findFirstRowOfGroup(symbol.getSymbolId());
        }
        if (row == -1) { // If we didn't find one of the expected type, it may be a meta-connection symbol
            int found = findRowOf(symbol);
            if (found >= 0) {
                row = found;
            }
        }
        moveFocus(row);
    }

    //---------------------------------------------------------------------------------------------------------
    private void setFocus(int row) {
        //---------------------------------------------------------------------------------------------------------
        focusRow = row;
    }

    //---------------------------------------------------------------------------------------------------------
    private int getFocusRow() {
        //---------------------------------------------------------------------------------------------------------
        return focusRow;
    }

    //---------------------------------------------------------------------------------------------------------
    private void moveFocus(int row) {
        //---------------------------------------------------------------------------------------------------------
        int focus = getFocusRow();

        // The focus changes and the grid cursor moves only when the row differs. Keyboard focus
        // goes to the grid every time.
        if (focus != row) {
            setFocus(row);
            if (focus != row) {
                focusRowAt(row, false);
            }
        }
        grid.requestFocus();
        logState();
    }

    //---------------------------------------------------------------------------------------------------------
    private int getScrollRow() {
        //---------------------------------------------------------------------------------------------------------
        return grid.getIntProperty("scrollRow");
    }

    //---------------------------------------------------------------------------------------------------------
    public void onDataEvent(MapChangeEvent event) {
        //---------------------------------------------------------------------------------------------------------
        switch (event.getType()) {
            // For an expandable symbol, every row showing it is removed, from the bottom up, and
            // the parent of each removed row is updated.
            case 1: {
                StateAccessor symbol = event.node;
                if (isExpandableSymbol(symbol)) {
                    synchronized (grid) {
                        Vector rows = findGroupRowsDesc(symbol.getSymbolId());
                        if (rows != null && rows.size() > 0) {
                            int size = rows.size();
                            for (int i = 0; i < size; i++) {
                                int row = (Integer) rows.elementAt(i);
                                int parent = getParentRow(row);
                                removeRow(row);
                                // The parent was looked up before the removal, so it is still the
                                // right row when setRowCollapsed runs.
                                setRowCollapsed(parent);
                            }
                        }
                    }
                }
                break;
            }
            // The symbol gets rows only if no row shows it yet, if it is expandable, and if its
            // submap is not the root submap.
            case 2: {
                StateAccessor symbol = event.node;
                Vector rows = findGroupRows(symbol.getSymbolId());
                if (rows != null && !rows.isEmpty()) {
                    break;
                }
                if (!isExpandableSymbol(symbol) || (symbol.getSubmapId() == Jovw.mapConnection.getRootSubmapId())) {
                    break;
                }
                addSymbolChildren(symbol);
                break;
            }
            // Only records for which isModeOne or isStrict is true are handled. Each flag bit
            // tested below triggers its own update.
            case 4: {
                StatusRecord record = event.symbol.record;
                int flags = event.symbol.changeMask;
                if (record.isModeOne() || record.isStrict()) {
                    if ((flags & 0x800) != 0) {
                        // Rows are added when the record's owner is 1 and removed otherwise.
                        addOrRemoveRows(record, record.owner == 1);
                    }
                    if ((flags & 0x10) != 0) {
                        refreshCellText(record);
                    }
                    if ((flags & 0x100) != 0) {
                        // Rows are added when the record is not enabled and removed when it is.
                        addOrRemoveRows(record, !record.enabled);
                    }
                    if ((flags & 0x200) != 0 || (flags & 0x20) != 0) {
                        refreshCellImage(record);
                        break;
                    }
                }
                break;
            }
            // Every row that opens the submap given by event.index is passed to setRowCollapsed,
            // which closes it once it has no descendants.
            case 6:
                synchronized (grid) {
                    Vector rows = findRowsById(event.index);
                    if (rows != null) {
                        Enumeration enumeration = rows.elements();
                        while (enumeration.hasMoreElements()) {
                            int row = (Integer) enumeration.nextElement();
                            setRowCollapsed(row);
                        }
                    }
                }
                break;
            case 7: {
                // The event is dropped while any of the three marker fields is set, that is, while
                // this controller is itself expanding, selecting or loading.
                boolean expanding = pendingSymbol != null;
                boolean inserting = insertingSymbol != null;
                boolean probing = probeSymbol != null;
                if (!expanding && !inserting && !probing) {
                    StateAccessor symbol = event.node;
                    Vector rows = findGroupRows(symbol.getSymbolId());
                    if (rows == null || rows.isEmpty()) {
                        break;
                    }
                    int focus = getFocusRow();
                    // The code relies on focusRow matching the grid cursor here.
                    Assert.assertTrue(focus == grid.getCursorPosition().row);
                    for (Enumeration enumeration = rows.elements(); enumeration.hasMoreElements(); ) {
                        int row = (Integer) enumeration.nextElement();
                        // On the focused row, the window switches to that row's child submap using
                        // the row's path, the row is shown expanded, and the listener is
                        // registered. Every other row of the symbol is shown closed but
                        // expandable.
                        if (row == focus) {
                            SubmapFrame frame = jovw.findWindow(getComponent());
                            Integer level = grid.getRowLevel(row);
                            ElementList list = grid.buildRowPath(level.intValue(), row);
                            int id = symbol.getChildSubmapId();
                            frame.changeSubmap(id, list);
                            setRowState(row, true, true);
                            if (id > 0) {
                                Jovw.mapConnection.sessionListener.addListener(this, id);
                            }
                        } else {
                            setRowState(row, true, false);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    //---------------------------------------------------------------------------------------------------------
    public int insertSymbolRow(StateAccessor symbol) {
        //---------------------------------------------------------------------------------------------------------
        // Insert the symbol below its parent row
        int row = -1;
        jovw.findWindow(getComponent());

        // An empty grid gets the symbol as its root through addSymbolRow. The method still returns
        // -1 in that case.
        if (grid.getRowCount() == 0) {
            addSymbolRow(symbol);
        } else {
            int parentRow = findRowOfSymbol(symbol);
            if (parentRow >= 0) {
                boolean expandable = grid.canExpand(parentRow);
                // The symbol is added only under a parent row that is expanded or has no expander.
                // A collapsed parent loads its children when it is expanded.
                if (grid.isExpanded(parentRow) || !expandable) {
                    Integer level = grid.getRowLevel(parentRow);
                    // No row is added when the symbol id already has a row anywhere in the tree.
                    if (findFirstRowOfGroup(symbol.getSymbolId()) == -1) {
                        // The new row goes under the parent at the parent's level. It is then
                        // styled and selected if the window's selection has it.
                        row = grid.addRow(symbol, level.intValue(), parentRow, false, null);
                        applyRowDefaults();
                        syncSymbol(symbol);
                    }
                }
            }
        }
        return row;
    }

    //---------------------------------------------------------------------------------------------------------
    public void addSymbolChildren(StateAccessor symbol) {
        //---------------------------------------------------------------------------------------------------------
        AttributeMap attributes = new AttributeMap();
        synchronized (grid) {
            if (grid.getRowCount() != 0) {
                // Every row that opens the symbol's submap is a place where the symbol can show.
                Vector rows = findRowsById(symbol.getSubmapId());
                if (rows == null) {
                    return;
                }
                int size = rows.size();
                for (int i = 0; i < size; i++) {
                    int row = (Integer) rows.elementAt(i);
                    boolean expanded = grid.isExpanded(row);
                    boolean expandable = grid.canExpand(row);
                    // Each such row that is open or has no expander gets the symbol as a child and
                    // is then marked expanded.
                    if (expanded || (!expandable)) {
                        Integer level = grid.getRowLevel(row);
                        grid.addRow(symbol, level.intValue(), row, false, attributes);
                        applyRowDefaults();
                        expandRow(row);
                    }
                }
                syncSymbol(symbol);
            } else { // empty tree: the symbol becomes the first row
                // An empty grid makes the symbol the root row.
                addSymbolRow(symbol);
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    private void refreshCellText(StatusRecord record) {
        //---------------------------------------------------------------------------------------------------------
        // Moves each row to its sorted place under its parent and updates its text
        Vector rows = findGroupRowsDesc(record.symbolId);
        // The rows are handled bottom-up so that moving one row does not shift the rows still
        // waiting to be handled.
        if (rows != null && rows.size() != 0) {
            AttributeMap attributes = new AttributeMap();
            int size = rows.size();
            for (int i = 0; i < size; i++) {
                int row = (Integer) rows.elementAt(i);
                int newRow = row;
                // The root stays where it is. Any other row is placed where its label sorts among
                // its parent's children.
                if (row > 0) {
                    int parent = getParentRow(row);
                    int level = grid.getRowLevel(parent);
                    newRow = grid.findInsertIndex(record.label, record.isModeOne(), level, parent);
                    if (newRow != row) {
                        // The row's text is then set at the index moveRow returns, which can
                        // differ from the computed index when the block moves down.
                        newRow = moveRow(row, newRow);
                    }
                }
                attributes.reset();
                attributes.put("row", newRow);
                attributes.put("cellString", record.label);
                grid.applyAttributes(attributes);
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    private void refreshCellImage(StatusRecord record) {
        //---------------------------------------------------------------------------------------------------------
        Vector rows = findGroupRows(record.symbolId);
        if (rows != null && rows.size() != 0) {
            AttributeMap attributes = new AttributeMap();
            int size = rows.size();
            for (int i = 0; i < size; i++) {
                attributes.reset();
                attributes.put("row", ((Integer) rows.elementAt(i)).intValue());
                // The icon is rebuilt from the record's description, status and strict flag for
                // every row showing the symbol.
                attributes.put("cellImage", ImageCache.createIcon(record.description, record.status, record.isStrict()));
                grid.applyAttributes(attributes);
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    private void addOrRemoveRows(StatusRecord record, boolean add) {
        //---------------------------------------------------------------------------------------------------------
        if (!add) {
            // The rows are removed bottom-up, under the grid lock.
            Vector rows = findGroupRowsDesc(record.symbolId);
            if (rows != null && rows.size() > 0) {
                synchronized (grid) {
                    int size = rows.size();
                    for (int i = 0; i < size; i++) {
                        int row = (Integer) rows.elementAt(i);
                        // If the focused row is removed, the window's root symbol is reported to
                        // the selection listener and the record's submap listener is dropped.
                        if (row == focusRow) {
                            SubmapFrame frame = jovw.findWindow(getComponent());
                            selectionListener.onRowAction(frame.getRootSymbol(), false, null, null);
                            if (record.submapId > 0) {
                                Jovw.mapConnection.sessionListener.removeListener(this, record.submapId);
                            }
                        }
                        removeRow(row);
                    }
                }
            }
        } else {
            // When adding, the record's submapId picks the context and its symbolId picks the
            // node.
            ContextRegistry context = ContextRegistry.findById(record.submapId);
            if (context != null) {
                StateAccessor symbol = context.getNode(record.symbolId);
                if (symbol != null) {
                    addSymbolChildren(symbol);
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    public CellInfo[] snapshotRows() {
        //---------------------------------------------------------------------------------------------------------
        synchronized (grid) {
            // The grid lock holds for the whole snapshot, so no row can change while it is copied.
            int count = grid.getRowCount();
            CellInfo[] cells = new CellInfo[count];
            for (int i = 0; i < count; i++) {
                cells[i] = new CellInfo();
                // Each row's state is copied into a new RowItem, so the two grids do not share row
                // objects.
                cells[i].expandable = grid.canExpand(i);
                // The image and label are read as properties of column 0.
                cells[i].image = (Image) grid.getCellProperty(i, 0, "cellImage");
                cells[i].expanded = grid.isExpanded(i);
                Integer level = grid.getRowLevel(i);
                cells[i].level = level;
                cells[i].label = (String) grid.getCellProperty(i, 0, "cellString");
                RowItem state = grid.getRowUserObject(i);
                RowItem copy = new RowItem(state.row);
                copy.dirty = state.dirty;
                cells[i].userObject = copy;
            }
            return cells;
        }
    }

    //---------------------------------------------------------------------------------------------------------
    public void copyFrom(SymbolTreeController other) {
        //---------------------------------------------------------------------------------------------------------
        AttributeMap attributes = new AttributeMap();

        // The other controller's rows are copied into this grid, and then the row defaults are
        // applied to them.
        CellInfo[] cells = other.snapshotRows();
        grid.insertCellRows(cells, -1);
        applyRowDefaults();

        if (other.grid.getCursorPosition() != null) {
            // The other grid's cursor row and focus row are copied only when that grid has a
            // cursor position.
            focusRowAt(other.getCursorRow(), false);
            setFocus(other.getFocusRow());
        }
        attributes.reset();
        // The other grid's scroll row is copied so that both grids show the same rows at the top.
        attributes.put("scrollRow", other.getScrollRow());
        grid.applyAttributes(attributes);
        grid.requestFocus();
        // The rows now here need their own submap registrations, matching what releaseRowSymbols
        // will later remove.
        retainRowSymbols();
    }

    //---------------------------------------------------------------------------------------------------------
    private void applyRowDefaults() {
        //---------------------------------------------------------------------------------------------------------
        AttributeMap attributes = new AttributeMap();
        // The colors come from the system palette, so the grid follows the platform's colors for
        // controls, windows and window text.
        attributes.reset();
        attributes.put("rowType", 1);
        attributes.put("columnType", 1);
        attributes.put("background", SystemColor.control);
        attributes.put("cellBackground", SystemColor.window);
        attributes.put("blankBackground", SystemColor.window);
        attributes.put("cellForeground", SystemColor.windowText);
        // These defaults are applied again after every insert.
        attributes.put("cellFont", new Font("SansSerif", Font.PLAIN, 12));
        attributes.put("font", new Font("SansSerif", Font.PLAIN, 12));
        grid.applyAttributes(attributes);
    }

    /**
     * Unregisters the symbols of the root row and of all expanded rows.
     */
    //---------------------------------------------------------------------------------------------------------
    private void releaseRowSymbols() {
        //---------------------------------------------------------------------------------------------------------
        int count = grid.getRowCount();
        // Row 0 registered its parent submap in addSymbolRow, and that registration is removed
        // here.
        for (int i = 0; i < count; i++) {
            RowItem state = grid.getRowUserObject(i);
            if (i == 0) {
                int parentId = state.row.getSubmapId();
                Jovw.mapConnection.sessionListener.removeListener(this, parentId);
            }
            int id = state.row.getChildSubmapId();
            // Only dirty rows had their child submap registered, so only they are unregistered.
            // The focus row gets one extra removal.
            if (state.dirty) {
                if (id > 0) {
                    Jovw.mapConnection.sessionListener.removeListener(this, id);
                    if (i == getFocusRow()) {
                        Jovw.mapConnection.sessionListener.removeListener(this, id);
                    }
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    private void retainRowSymbols() {
        //---------------------------------------------------------------------------------------------------------
        int count = grid.getRowCount();
        // Mirrors releaseRowSymbols step by step, so that a later releaseRowSymbols undoes exactly
        // these registrations.
        for (int i = 0; i < count; i++) {
            RowItem state = grid.getRowUserObject(i);
            if (i == 0) {
                int parentId = state.row.getSubmapId();
                Jovw.mapConnection.sessionListener.addListener(this, parentId);
            }
            int id = state.row.getChildSubmapId();
            if (state.dirty) {
                if (id > 0) {
                    Jovw.mapConnection.sessionListener.addListener(this, id);
                    if (i == getFocusRow()) {
                        Jovw.mapConnection.sessionListener.addListener(this, id);
                    }
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------
    public void componentResized(ComponentEvent e) {
        //---------------------------------------------------------------------------------------------------------
        grid.requestFocus();
    }

    //---------------------------------------------------------------------------------------------------------
    public void componentMoved(ComponentEvent e) {
        //---------------------------------------------------------------------------------------------------------
        grid.requestFocus();
    }

    //---------------------------------------------------------------------------------------------------------
    public void componentShown(ComponentEvent e) {
        //---------------------------------------------------------------------------------------------------------
        grid.requestFocus();
    }

    //---------------------------------------------------------------------------------------------------------
    public void componentHidden(ComponentEvent e) {
        //---------------------------------------------------------------------------------------------------------
        grid.requestFocus();
    }
} // end of SymbolTreeController 

//=============================================================================================
