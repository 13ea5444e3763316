/*
 * Shows the symbols of one submap as a sortable six-column grid with a find marker, symbol image,
 * label, status, class and subclass. insert filters and sorts the symbols and writes one row per
 * CollationSortKey. That key is stored as the row's user object and then serves as the model for
 * lookups, re-sorts and refreshes. After insert the view registers for map change events, which
 * onDataEvent applies one by one, and clear removes the rows and unregisters. Layout attributes
 * are applied only on the first insert, and later inserts restore the column widths that clear
 * saved. onUiEvent turns grid mouse events into popups, selection callbacks, row actions and
 * sorting.
 */
package unnamed;

import hp.ov.jovw.Jovw;
import hp.ov.session.Session;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TabularView extends GridCore implements PresenterView, ValueListener, SelectionHandler {
    /**
     * Rows added minus rows removed by this view. clear resets it to zero.
     */
    public int rowCount;
    public ContextRegistry dataModel;
    public RowActionListener actionListener;
    public SymbolSelectionListener selectionListener;
    /**
     * Grid column the rows are ordered by. It is -1 until insert chooses one, and insert falls
     * back to 2, the label column.
     */
    public int sortColumn;
    public boolean sortAscending;
    public Collator collator;
    public Cursor busyCursor;
    public Cursor savedCursor;
    /**
     * Nesting count for beginBusy and endBusy, so the two calls must be paired.
     */
    public int busyDepth;
    public Font plainFont;
    public Font boldFont;
    public ElementList currentList;
    /**
     * True until the first insert finishes. It gates the one-time grid setup in insert and in
     * applyColumnSettings.
     */
    public boolean firstLayout;
    /**
     * Widths and size policies of columns 2 to 5, saved by clear through loadColumnSettings and
     * re-applied by applyColumnSettings on later inserts. A width is -1 while the grid has no
     * value for it.
     */
    public int nameWidth = -1;
    public int namePolicy = 0;
    public int statusWidth = -1;
    public int statusPolicy = 0;
    public int classWidth = -1;
    public int classPolicy = 0;
    public int subclassWidth = -1;
    public int subclassPolicy = 0;
    /**
     * One shared attribute map. Each writer resets it before filling it, so its contents last for
     * a single applyAttributes call.
     */
    public AttributeMap attributes = new AttributeMap();

    public TabularView() {
        this.collator = Collator.getInstance(Session.getLocale());
        // Tertiary strength makes case and accent differences count when comparing.
        this.collator.setStrength(Collator.TERTIARY);
        this.rowCount = 0;
        // Double-click row actions go to a DefaultRowEditor unless another listener is set.
        this.setActionListener(new DefaultRowEditor());
        this.addGridListener(this);
        this.sortColumn = -1;
        this.sortAscending = true;
        this.busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        this.savedCursor = null;
        // The bold font marks the heading of the current sort column.
        this.plainFont = new Font("SansSerif", Font.PLAIN, 12);
        this.boldFont = new Font("SansSerif", Font.BOLD, 12);
        this.currentList = null;
        this.firstLayout = true;
    }

    public void setActionListener(final RowActionListener rowActionListener) {
        this.actionListener = rowActionListener;
    }

    public void setSelectionListener(final SymbolSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Shows the wait cursor only on the outermost call, saving the cursor in use at that moment.
     */
    private void beginBusy() {
        if (this.busyDepth == 0) {
            this.savedCursor = this.getCursor();
            this.setCursor(this.busyCursor);
        }
        ++this.busyDepth;
    }

    private void endBusy() {
        // The saved cursor comes back only when the depth returns to zero.
        --this.busyDepth;
        if (this.busyDepth == 0) {
            this.setCursor(this.savedCursor);
        }
    }

    private int getColumnSizePolicy(final int column) {
        int intValue = -1;
        // Yields -1 when the column has no policy property.
        final Integer value = (Integer) this.getColumnProperty(column, "columnSizePolicy");
        if (value != null) {
            intValue = value;
        }
        return intValue;
    }

    /**
     * columnType 1 with a column index targets a single data column. The map is reset first so
     * nothing from a previous write carries over.
     */
    private void writeColumnSpec(final int columnType, final int column, final int width, final int sizePolicy) {
        this.attributes.reset();
        this.attributes.put("columnType", columnType);
        this.attributes.put("column", column);
        this.attributes.put("columnSizePolicy", sizePolicy);
        this.attributes.put("columnWidth", width);
        this.applyAttributes(this.attributes);
    }

    private int getColumnWidth(final int column) {
        int intValue = -1;
        // Yields -1 when the column has no width property.
        final Integer value = (Integer) this.getColumnProperty(column, "columnWidth");
        if (value != null) {
            intValue = value;
        }
        return intValue;
    }

    /**
     * Saves the user-adjustable columns 2 to 5 so a later insert can restore them. Columns 0 and 1
     * are always rewritten as 24 wide.
     */
    private void loadColumnSettings() {
        this.nameWidth = this.getColumnWidth(2);
        this.namePolicy = this.getColumnSizePolicy(2);
        this.statusWidth = this.getColumnWidth(3);
        this.statusPolicy = this.getColumnSizePolicy(3);
        this.classWidth = this.getColumnWidth(4);
        this.classPolicy = this.getColumnSizePolicy(4);
        this.subclassWidth = this.getColumnWidth(5);
        this.subclassPolicy = this.getColumnSizePolicy(5);
    }

    private void applyColumnSettings() {
        // The first layout sets all six columns from one simple width string. Later layouts
        // re-apply the saved widths and policies, with columns 0 and 1 fixed at 24 and policy 0.
        if (this.firstLayout) {
            this.attributes.reset();
            this.attributes.put("simpleWidths", "24p 24p 18c 14c 18c 18c");
            this.applyAttributes(this.attributes);
        } else {
            this.writeColumnSpec(1, 0, 24, 0);
            this.writeColumnSpec(1, 1, 24, 0);
            this.writeColumnSpec(1, 2, this.nameWidth, this.namePolicy);
            this.writeColumnSpec(1, 3, this.statusWidth, this.statusPolicy);
            this.writeColumnSpec(1, 4, this.classWidth, this.classPolicy);
            this.writeColumnSpec(1, 5, this.subclassWidth, this.subclassPolicy);
        }
    }

    /**
     * Widths are saved before the rows go. This needs an earlier insert, because dataModel
     * supplies the id used to unregister.
     */
    public void clear() {
        this.loadColumnSettings();
        this.rowCount = 0;
        this.removeAllRows();
        Jovw.mapConnection.sessionListener.removeListener(this, this.dataModel.getId());
    }

    /**
     * Fills the grid with the submap's filtered symbols in sorted order, starting at row 0. Rows
     * already present are not removed here.
     */
    public void insert(final int submapId, final ElementList list) {
        this.currentList = list;
        // One-time grid setup: six columns, one heading row, multiple row selection and 20-pixel
        // images.
        if (this.firstLayout) {
            this.attributes.reset();
            this.attributes.put("headingRows", 1);
            this.attributes.put("cellAlignment", "ALIGNMENT_LEFT");
            this.attributes.put("columns", 6);
            this.attributes.put("allowColumnResize", true);
            this.attributes.put("selectionPolicy", "SELECT_MULTIPLE_ROW");
            this.attributes.put("background", SystemColor.control);
            this.attributes.put("globalImageHeight", 20);
            this.attributes.put("globalImageWidth", 20);
            this.applyAttributes(this.attributes);
        }
        this.applyColumnSettings();
        // One-time heading setup. The label heading is written into column 1, over the image
        // column, which is why applyFonts and header clicks map between columns 1 and 2.
        if (this.firstLayout) {
            this.attributes.reset();
            this.attributes.put("rowType", 0);
            this.attributes.put("row", 0);
            this.attributes.put("columnType", 1);
            this.attributes.put("column", 0);
            this.attributes.put("cellImage", FindDialog.binocularIcon);
            this.attributes.put("cellType", "IMAGE_CELL");
            this.applyAttributes(this.attributes);
            this.setCellText(0, 0, 1, 1, Messages.getMessage(59, "Label"));
            this.setCellText(0, 0, 1, 3, Messages.getMessage(60, "Status"));
            this.setCellText(0, 0, 1, 4, Messages.getMessage(61, "Class"));
            this.setCellText(0, 0, 1, 5, Messages.getMessage(62, "Subclass"));
            this.attributes.reset();
            this.attributes.put("font", this.plainFont);
            this.applyAttributes(this.attributes);
            this.attributes.reset();
            this.attributes.put("rowType", "HEADING");
            this.attributes.put("cellFont", this.plainFont);
            this.applyAttributes(this.attributes);
            this.attributes.reset();
            this.attributes.put("rowType", "HEADING");
            this.attributes.put("column", 1);
            this.attributes.put("cellColumnSpan", 1);
            this.applyAttributes(this.attributes);
            this.attributes.reset();
            // Defaults for every data cell: white background, plain font, no borders and left
            // alignment.
            this.attributes.put("cellDefaults", true);
            this.attributes.put("cellBackground", "#ffffff");
            this.attributes.put("cellFont", this.plainFont);
            this.attributes.put("cellLeftBorderType", "BORDER_NONE");
            this.attributes.put("cellRightBorderType", "BORDER_NONE");
            this.attributes.put("cellTopBorderType", "BORDER_NONE");
            this.attributes.put("cellBottomBorderType", "BORDER_NONE");
            this.attributes.put("cellAlignment", "ALIGNMENT_LEFT");
            this.applyAttributes(this.attributes);
        }
        // dataModel must be set before filtering, because passesFilter rejects every symbol while
        // it is null.
        this.dataModel = Jovw.mapConnection.getSubmap(submapId);
        final Hashtable attributes = Jovw.mapConnection.getSymbols(submapId);
        // A null or empty symbol table leaves the grid empty, but the view still registers for
        // events below.
        if (attributes != null && !attributes.isEmpty()) {
            int count = 0;
            final Vector<StateAccessor> vector = new Vector<StateAccessor>(attributes.size());
            final Enumeration<StateAccessor> elements = (Enumeration<StateAccessor>) attributes.elements();
            while (elements.hasMoreElements()) {
                final StateAccessor accessor = elements.nextElement();
                if (this.passesFilter(accessor)) {
                    vector.addElement(accessor);
                    ++count;
                }
            }
            if (count > 0) {
                final CollationSortKey[] array = new CollationSortKey[count];
                // Finds the first open window showing this submap and takes its hidden ids, which
                // mark symbols as found. Only that first matching window is read, whether or not
                // it has hidden ids.
                final Vector windows = Jovw.instance.getWindows();
                Vector<Integer> hiddenIds = null;
                int size = 0;
                if (windows != null) {
                    for (int i = 0; i < windows.size(); ++i) {
                        final SubmapFrame submapFrame = (SubmapFrame) windows.elementAt(i);
                        if (submapFrame.getSubmapId() == submapId) {
                            hiddenIds = submapFrame.getHiddenIds();
                            if (hiddenIds != null) {
                                size = hiddenIds.size();
                                break;
                            }
                            break;
                        }
                    }
                }
                for (int j = 0; j < vector.size(); ++j) {
                    final StateAccessor entry = vector.elementAt(j);
                    boolean found = false;
                    if (hiddenIds != null && hiddenIds.contains(new Integer(entry.getObjectId()))) {
                        found = true;
                    }
                    // Keys start at their filter position j. Their rows are rewritten after
                    // sorting.
                    array[j] = new CollationSortKey(entry, false, found, j, this.collator);
                }
                this.beginBusy();
                // With no hidden ids, or no column chosen yet, sorting resets to the label column.
                // Otherwise the current column is kept and its heading re-bolded. Example:
                // sortColumn 4 with two hidden ids stays 4, while with none, column 4's heading
                // goes plain and the label heading turns bold.
                if (size == 0 || this.sortColumn == -1) {
                    this.applyFonts(this.sortColumn, 2);
                    this.sortColumn = 2;
                } else {
                    this.applyFonts(this.sortColumn, this.sortColumn);
                }
                CollationSort.sortWithOrder(array, this.sortAscending, new CollationComparator(this.sortColumn));
                // Each key takes its index as its row. insertRows starts at array[0].row,
                // which is 0 here.
                for (int k = 0; k < array.length; ++k) {
                    array[k].row = k;
                }
                this.insertRows(array);
                this.endBusy();
            }
        }
        this.repaint();
        // Registers for this submap's changes even when no rows were added.
        Jovw.mapConnection.sessionListener.addListener(this, submapId);
        this.firstLayout = false;
    }

    /**
     * Scans linearly for the first row the new key should precede in the current column and
     * direction. The key text is derived the same way writeRow fills that column. If no row
     * qualifies, the result is the end in either direction. Example:
     * ascending rows "a" and "c" with key "b" give 1.
     */
    private int findInsertIndex(final StateAccessor accessor) {
        String key = null;
        // Only columns 2 to 5 produce a key. For any other sortColumn the key stays null.
        switch (this.sortColumn) {
            case 2: {
                key = accessor.getName();
                break;
            }
            case 3: {
                key = StatusRecord.LEVEL_NAMES[accessor.getStatus()];
                break;
            }
            case 4:
            case 5: {
                final ParsedName parse = ParsedName.parse(accessor.getSymbolType());
                if (this.sortColumn == 4) {
                    key = parse.prefix;
                    break;
                }
                key = parse.suffix;
                break;
            }
        }
        // Compares against each row's cellString in turn. The first hit is only correct if the
        // grid is already ordered by sortColumn in sortAscending direction.
        final int rows = this.getIntProperty("rows");
        for (int i = 0; i < rows; ++i) {
            final String cellText = (String) this.getCellProperty(i, this.sortColumn, "cellString");
            if (this.sortAscending) {
                if (CollationSort.compareStrings(key, cellText, this.collator) < 0) {
                    return i;
                }
            } else if (CollationSort.compareStrings(key, cellText, this.collator) > 0) {
                return i;
            }
        }
        return rows;
    }

    /**
     * Hidden symbols never pass. Outside layout 6, connections fail unless they are meta
     * connections. In layout 6, icons fail instead. Example: a connection that is neither an icon
     * nor a meta connection passes only in layout 6.
     */
    private boolean passesFilter(final StateAccessor accessor) {
        if(dataModel == null) {
            return false;
        }
        boolean b = true;
        if(accessor.isHidden()) {
            return false;
        }
        if(dataModel.getLayout() != 6) {
            if(accessor.isConnection() && !accessor.isMetaConnection()) {
                b = false;
            }
        } else if(accessor.isIcon()) {
            b = false;
        }
        return b;
    }

    /**
     * Applies the same layout rule to a status record's mode flags, without a hidden check.
     * Outside layout 6, mode-two records that are not strict fail, and in layout 6, mode-one
     * records fail.
     */
    private boolean passesSymbolFilter(final StatusRecord statusRecord) {
        if(dataModel == null) {
            return false;
        }
        boolean b = true;
        if(dataModel.getLayout() != 6) {
            if(statusRecord.isModeTwo() && !statusRecord.isStrict()) {
                b = false;
            }
        } else if(statusRecord.isModeOne()) {
            b = false;
        }
        return b;
    }

    private static String orEmpty(final String s) {
        return (s == null) ? "" : s;
    }

    // Column 1 holds the symbol image of the row.
    private void setSymbolImage(final int row, final String label, final int group, final boolean visible) {
        Image icon = null;
        // A failure to build the icon is only printed. The cell is still written, with a null
        // image.
        try {
            icon = ImageCache.createIcon(label, group, visible);
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("Exception occurred getting an image for a symbol in the tabular view. ").append(ex.toString()).toString());
        }
        this.attributes.reset();
        this.attributes.put("rowType", 1);
        this.attributes.put("row", row);
        this.attributes.put("columnType", 1);
        this.attributes.put("column", 1);
        this.attributes.put("cellImage", icon);
        this.attributes.put("cellType", "IMAGE_CELL");
        this.applyAttributes(this.attributes);
    }

    // Column 0 shows the find marker of the row.
    private void writeRowImage(final int row, final CollationSortKey collationSortKey) {
        // Type 1 row and column with IMAGE_CELL, matching how setSymbolImage addresses column 1.
        this.attributes.reset();
        this.attributes.put("rowType", 1);
        this.attributes.put("row", row);
        this.attributes.put("columnType", 1);
        this.attributes.put("column", 0);
        this.attributes.put("cellType", "IMAGE_CELL");
        if (collationSortKey.found) {
            this.attributes.put("cellImage", FindDialog.binocularIcon);
        } else {
            this.attributes.put("cellImage", null);
        }
        this.applyAttributes(this.attributes);
        collationSortKey.setActiveKey(collationSortKey.found, this.collator);
    }

    /**
     * Writes all cells, the status colors and the user object of one row. The key takes the row
     * index so the key matches its position.
     */
    private void writeRow(final int row, final CollationSortKey collationSortKey) {
        final StateAccessor item = collationSortKey.item;
        this.writeRowImage(row, collationSortKey);
        this.setSymbolImage(row, item.getSymbolType(), item.getStatus(), item.isMetaConnection());
        this.setCellText(1, row, 1, 2, orEmpty(item.getName()));
        this.setCellText(1, row, 1, 3, StatusRecord.LEVEL_NAMES[item.getStatus()]);
        // The status cell uses the level palette only when the item is an icon.
        this.setRowColors(row, item.isIcon(), item.getStatus());
        final ParsedName parse = ParsedName.parse(item.getSymbolType());
        this.setCellText(1, row, 1, 4, parse.prefix);
        this.setCellText(1, row, 1, 5, parse.suffix);
        collationSortKey.row = row;
        this.attributes.reset();
        this.attributes.put("row", row);
        // getRowEntry, findRowIndex, select and sortBy all read this stored key back.
        this.attributes.put("rowUserObject", collationSortKey);
        this.applyAttributes(this.attributes);
    }

    /**
     * Adds the rows as one block starting at array[0].row, so the array must already be in
     * display order. An empty array does nothing.
     */
    private void insertRows(final CollationSortKey[] array) {
        if (array.length == 0) {
            return;
        }
        int row = array[0].row;
        // Adds array.length rows of type 1 at the start row, then fills them in array order.
        this.addRows(1, row, array.length);
        for (int i = 0; i < array.length; ++i) {
            this.writeRow(row, array[i]);
            ++row;
        }
        // rowCount changes only here and in the single-row removals in the event handlers.
        this.rowCount += array.length;
    }

    /**
     * Places one key where it keeps the current sort order. Its row is overwritten with that
     * position before insertRows reads it.
     */
    private void insertRow(final CollationSortKey key) {
        final CollationSortKey[] array = new CollationSortKey[1];
        array[0] = key;
        final StateAccessor item = key.item;
        this.getIntProperty("rows");
        final int index = this.findInsertIndex(item);
        array[0].row = index;
        this.insertRows(array);
    }

    /**
     * Selects the existing row of each listed symbol without adding rows. Symbols with no row are
     * skipped, and a null or empty list does nothing.
     */
    public void add(final ElementList list) {
        final int count = (list == null) ? 0 : list.size();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                final int rowIndex = this.findRowIndex(list.get(i).getSymbolId());
                if (rowIndex >= 0) {
                    this.selectRow(rowIndex, false);
                }
            }
            return;
        }
    }

    /**
     * Rewrites every row's find marker from the frame's hidden ids. Listed symbols take the given
     * found flag and all others are cleared, so found false clears every marker. The selected rows
     * are recorded first and selected again after every row has been rewritten.
     */
    public void select(final SubmapFrame submapFrame, final boolean found) {
        this.beginBusy();
        final Vector hiddenIds = submapFrame.getHiddenIds();
        final int rows = this.getIntProperty("rows");
        final CollationSortKey[] array = new CollationSortKey[rows];
        for (int i = 0; i < rows; ++i) {
            array[i] = this.getRowEntry(i);
            final StateAccessor item = array[i].item;
            if (hiddenIds != null && hiddenIds.contains(new Integer(item.getObjectId()))) {
                array[i].found = found;
            } else {
                array[i].found = false;
            }
        }
        final int[] selectedRows = this.getSelectedRows();
        for (int j = 0; j < rows; ++j) {
            array[j].selected = this.containsIndex(j, selectedRows);
        }
        for (int k = 0; k < rows; ++k) {
            this.writeRow(k, array[k]);
        }
        for (int l = 0; l < rows; ++l) {
            if (array[l].selected) {
                this.selectRow(l, false);
            }
        }
        this.endBusy();
    }

    /**
     * Linear search, where a null array never matches.
     */
    private boolean containsIndex(final int index, final int[] array) {
        boolean b = false;
        if (array != null) {
            for (int i = 0; i < array.length; ++i) {
                if (array[i] == index) {
                    return true;
                }
            }
            return b;
        }
        return b;
    }

    /**
     * Deselects the row of each listed symbol. The rows themselves stay.
     */
    public void remove(final ElementList list) {
        final int count = (list == null) ? 0 : list.size();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                final int rowIndex = this.findRowIndex(list.get(i).getSymbolId());
                if (rowIndex >= 0) {
                    this.deselectRow(rowIndex, false);
                }
            }
            return;
        }
    }

    /**
     * Appends the symbol to a clone of the current list. Returns null when no list has been set.
     */
    public ElementList makeFilter(final StateAccessor stateAccessor) {
        ElementList filter = this.currentList;
        if (filter != null) {
            filter = (ElementList) this.currentList.clone();
            filter.add(stateAccessor);
        }
        return filter;
    }

    public ElementList getCurrent() {
        return this.currentList;
    }

    public void setCurrent(final ElementList list) {
        this.currentList = list;
    }

    private CollationSortKey getRowEntry(final int row) {
        // Row type 1 is the type data rows are added with in insertRows.
        return (CollationSortKey) this.getRowProperty(1, row, "rowUserObject");
    }

    /**
     * Linear scan of the stored keys by symbol id, returning -1 when no row holds the symbol.
     * Every lookup by id in this class costs a pass over all rows.
     */
    public int findRowIndex(final int id) {
        for (int rows = this.getIntProperty("rows"), i = 0; i < rows; ++i) {
            if (this.getRowEntry(i).item.getSymbolId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes the new text and updates the matching sort key on the row's stored key, so later
     * sorts see the new value. Columns 4 and 5 are both filled from one unparsed type string, and
     * other columns do nothing.
     */
    private void updateCell(final int row, final int column, final String value) {
        final CollationSortKey rowEntry = this.getRowEntry(row);
        switch (column) {
            case 2: {
                this.setCellText(1, row, 1, 2, value);
                rowEntry.setNameKey(value, this.collator);
                break;
            }
            case 3: {
                this.setCellText(1, row, 1, 3, value);
                rowEntry.setStatusKey(value, this.collator);
                break;
            }
            case 4:
            case 5: {
                final ParsedName parse = ParsedName.parse(value);
                this.setCellText(1, row, 1, 4, parse.prefix);
                this.setCellText(1, row, 1, 5, parse.suffix);
                rowEntry.setSortKeys(value, this.collator);
                break;
            }
        }
    }

    /**
     * True only when the symbol has a row. A null label becomes empty text.
     */
    private boolean updateTitleCell(final StatusRecord statusRecord) {
        boolean b = false;
        final int rowIndex = this.findRowIndex(statusRecord.symbolId);
        if (rowIndex >= 0) {
            this.updateCell(rowIndex, 2, orEmpty(statusRecord.label));
            b = true;
        }
        return b;
    }

    private boolean hasLevelColor(final int level) {
        boolean b = false;
        // True for levels 3, 4, 6 and 7.
        if (level > 2 && level < 8 && level != 5) {
            b = true;
        }
        return b;
    }

    /**
     * Colors only the status cell in column 3. With level colors, levels 3, 4, 6 and 7 take their
     * palette color and the rest stay white. Without them, only level 4 turns red. Example: a
     * non-icon at level 4 gets white text on red.
     */
    private void setRowColors(final int row, final boolean useLevelColors, final int level) {
        Color background = Color.white;
        if (useLevelColors) {
            if (this.hasLevelColor(level)) {
                background = StatusRecord.LEVEL_COLORS[level];
            }
        } else if (level == 4) {
            background = Color.red;
        }
        this.attributes.reset();
        this.attributes.put("row", row);
        this.attributes.put("column", 3);
        this.attributes.put("cellBackground", background);
        Color cellForeground = Color.black;
        // Colors are compared by reference, so only those exact constant instances switch the text
        // to white.
        if (background == Color.black || background == Color.red) {
            cellForeground = Color.white;
        }
        this.attributes.put("cellForeground", cellForeground);
        this.applyAttributes(this.attributes);
    }

    private boolean updateColorCell(final StatusRecord statusRecord) {
        boolean b = false;
        final int rowIndex = this.findRowIndex(statusRecord.symbolId);
        if (rowIndex >= 0) {
            // status indexes both LEVEL_NAMES and LEVEL_COLORS.
            this.updateCell(rowIndex, 3, StatusRecord.LEVEL_NAMES[statusRecord.status]);
            // Here the level palette is chosen by the record's mode-one flag.
            this.setRowColors(rowIndex, statusRecord.isModeOne(), statusRecord.status);
            b = true;
        }
        return b;
    }

    /**
     * The whole description goes to column 4, and updateCell splits it into the class and subclass
     * cells.
     */
    private boolean updateTypeCells(final StatusRecord statusRecord) {
        boolean b = false;
        final int rowIndex = this.findRowIndex(statusRecord.symbolId);
        if (rowIndex >= 0) {
            this.updateCell(rowIndex, 4, statusRecord.description);
            b = true;
        }
        return b;
    }

    /**
     * When enabled is set, the row is deleted. Otherwise the node is looked up in the registry
     * found by submapId and inserted if it passes the filter.
     */
    private void updateSymbolRow(final StatusRecord statusRecord) {
        if (statusRecord.enabled) {
            final int rowIndex = this.findRowIndex(statusRecord.symbolId);
            if (rowIndex >= 0) {
                this.removeRows(1, rowIndex, 1);
                --this.rowCount;
            }
        } else {
            final ContextRegistry owner;
            if ((owner = ContextRegistry.findById(statusRecord.submapId)) != null) {
                final StateAccessor item;
                if ((item = owner.getNode(statusRecord.symbolId)) != null && this.passesFilter(item)
                    && this.findRowIndex(statusRecord.symbolId) < 0) {
                    // The -1 row is replaced by the sorted position inside insertRow.
                    this.insertRow(new CollationSortKey(item, false, false, -1, this.collator));
                }
            }
        }
    }

    /**
     * Type 2 adds a row, type 1 deletes one, and type 4 updates cells from the symbol's status
     * record. Other types are ignored. The grid stays locked for the whole event, since the
     * frame clears the rows on the event thread while events arrive on the dispatcher's.
     */
    public synchronized void onDataEvent(final MapChangeEvent mapChangeEvent) {
        switch (mapChangeEvent.getType()) {
            case 2: {
                // Adds a row only for a symbol that passes the filter and has none yet, at the
                // position that keeps the current order.
                if (this.passesFilter(mapChangeEvent.node) && this.findRowIndex(mapChangeEvent.node.getSymbolId()) < 0) {
                    this.insertRow(new CollationSortKey(mapChangeEvent.node, false, false, -1, this.collator));
                    break;
                }
                break;
            }
            case 1: {
                final StateAccessor layer = mapChangeEvent.node;
                // Only symbols that pass the filter are looked up and removed.
                if (this.passesFilter(layer)) {
                    final int rowIndex = this.findRowIndex(layer.getSymbolId());
                    if (rowIndex >= 0) {
                        this.removeRows(1, rowIndex, 1);
                        --this.rowCount;
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
            case 4: {
                final StatusRecord record = mapChangeEvent.symbol.record;
                if (this.passesSymbolFilter(record)) {
                    // Each mask bit selects one update, applied in this order: 0x10 label, 0x100
                    // row presence, 0x20 status, 0x200 type. Example: mask 0x30 while sorted by
                    // status updates the label and status, rebuilds the icon and re-sorts.
                    final int flags = mapChangeEvent.symbol.changeMask;
                    boolean imageChanged = false;
                    boolean resort = false;
                    // A label change triggers a re-sort only when the symbol has a row and rows
                    // are sorted by label.
                    if ((flags & 0x10) != 0x0 && this.updateTitleCell(record) && this.sortColumn == 2) {
                        resort = true;
                    }
                    if ((flags & 0x100) != 0x0) {
                        this.updateSymbolRow(record);
                    }
                    if ((flags & 0x20) != 0x0) {
                        if (this.updateColorCell(record)) {
                            imageChanged = true;
                        }
                        // Re-sorting is requested whenever rows are sorted by status, even if the
                        // symbol has no row.
                        if (this.sortColumn == 3) {
                            resort = true;
                        }
                    }
                    if ((flags & 0x200) != 0x0 && this.updateTypeCells(record)) {
                        imageChanged = true;
                        if (this.sortColumn == 4 || this.sortColumn == 5) {
                            resort = true;
                        }
                    }
                    if (imageChanged) {
                        // The icon is rebuilt from the item stored in the row.
                        final int rowIndex = this.findRowIndex(record.symbolId);
                        final StateAccessor item = this.getRowEntry(rowIndex).item;
                        this.setSymbolImage(rowIndex, item.getSymbolType(), item.getStatus(), item.isMetaConnection());
                    }
                    if (resort) {
                        // Keeps column and direction, and sortBy with the same column leaves its
                        // heading bold.
                        this.sortBy(this.sortColumn, this.sortAscending);
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Puts the old sort column's heading back in the plain font and the new one in bold. Column
     * 2's heading sits in column 1, so 2 maps to 1, and negative columns such as the initial -1
     * are skipped.
     */
    private void applyFonts(final int oldColumn, final int newColumn) {
        if (oldColumn >= 0) {
            this.attributes.reset();
            this.attributes.put("rowType", 0);
            this.attributes.put("row", 0);
            this.attributes.put("column", (oldColumn == 2) ? 1 : oldColumn);
            this.attributes.put("cellFont", this.plainFont);
            this.applyAttributes(this.attributes);
        }
        if (newColumn >= 0) {
            this.attributes.reset();
            this.attributes.put("rowType", 0);
            this.attributes.put("row", 0);
            this.attributes.put("column", (newColumn == 2) ? 1 : newColumn);
            this.attributes.put("cellFont", this.boldFont);
            this.applyAttributes(this.attributes);
        }
    }

    /**
     * Re-sorts all rows from their stored keys. Selection is captured and cleared, the keys are
     * sorted, every row is rewritten at its new index, and the selection is re-applied at the new
     * positions, so selected symbols stay selected after moving.
     */
    private void sortBy(final int column, final boolean ascending) {
        this.beginBusy();
        this.applyFonts(this.sortColumn, column);
        this.sortColumn = column;
        this.sortAscending = ascending;
        final int rows;
        final CollationSortKey[] array = new CollationSortKey[rows = this.getIntProperty("rows")];
        for (int i = 0; i < rows; ++i) {
            array[i] = this.getRowEntry(i);
            array[i].selected = false;
            array[i].row = i;
        }
        final int[] selectedRows = this.getSelectedRows();
        if (selectedRows != null) {
            for (int j = 0; j < selectedRows.length; ++j) {
                // Each selected index is a row index below rows, so it is also a valid array
                // position.
                array[selectedRows[j]].selected = true;
                this.deselectRow(selectedRows[j], false);
            }
        }
        CollationSort.sortWithOrder(array, this.sortAscending, new CollationComparator(this.sortColumn));
        for (int k = 0; k < rows; ++k) {
            this.writeRow(k, array[k]);
        }
        for (int l = 0; l < rows; ++l) {
            if (array[l].selected) {
                this.selectRow(l, false);
            }
        }
        this.endBusy();
    }

    public void onUiEvent(final RowToggleEvent uiEvent) {
        switch (uiEvent.getID()) {
            case 5016: {
                if (!(uiEvent.getEvent() instanceof MouseEvent)) {
                    break;
                }
                final MouseEvent mouseEvent = (MouseEvent) uiEvent.getEvent();
                // Only single presses are handled here.
                if (mouseEvent.getID() != MouseEvent.MOUSE_PRESSED || mouseEvent.getClickCount() != 1) {
                    break;
                }
                // Rows with no stored key or item are ignored.
                final CollationSortKey rowEntry = this.getRowEntry(uiEvent.row);
                if (rowEntry == null || rowEntry.item == null) {
                    break;
                }
                // The right button opens the popup menu.
                if ((mouseEvent.getModifiers() & InputEvent.BUTTON3_MASK) != 0x0) {
                    MenuManager.showPopupMenu(rowEntry.item, this, mouseEvent.getX(), mouseEvent.getY(), this, this.makeFilter(rowEntry.item));
                    break;
                }
                // Without Ctrl the listener's selection is cleared first, so a plain click
                // replaces the selection and a Ctrl click adds to it.
                if (this.selectionListener != null) {
                    if (!mouseEvent.isControlDown()) {
                        this.selectionListener.onSelectionCleared();
                    }
                    this.selectionListener.onSymbolSelected(rowEntry.item);
                    break;
                }
                break;
            }
            // Double press. The right button shows the popup. Otherwise, if the event state is
            // nonzero, the row action fires with ctrl false and the selection listener is cleared.
            case 5017: {
                final CollationSortKey rowEntry = this.getRowEntry(uiEvent.row);
                if (rowEntry == null || rowEntry.item == null) {
                    break;
                }
                if (!(uiEvent.getEvent() instanceof MouseEvent)) {
                    break;
                }
                final MouseEvent mouseEvent = (MouseEvent) uiEvent.getEvent();
                final int modifiers = mouseEvent.getModifiers();
                if (mouseEvent.getID() != MouseEvent.MOUSE_PRESSED || mouseEvent.getClickCount() != 2) {
                    break;
                }
                final ElementList filter = this.makeFilter(rowEntry.item);
                if ((modifiers & InputEvent.BUTTON3_MASK) != 0x0) {
                    MenuManager.showPopupMenu(rowEntry.item, this, mouseEvent.getX(), mouseEvent.getY(), this, filter);
                    break;
                }
                if (uiEvent.state == 0) {
                    break;
                }
                if (this.actionListener != null) {
                    this.actionListener.onRowAction(rowEntry.item, false, this, filter);
                }
                if (this.selectionListener != null) {
                    this.selectionListener.onSelectionCleared();
                    break;
                }
                break;
            }
            case 5014: {
                // Heading click on columns 0 to 5. Column 1 maps to 2 because the label heading
                // sits there. Clicking the current sort column flips direction, and any other
                // column starts ascending. Example: clicking column 1 while sorted ascending by 2
                // sorts descending by 2.
                if (0 <= uiEvent.column && uiEvent.column <= 5) {
                    final int column = (uiEvent.column == 1) ? 2 : uiEvent.column;
                    this.sortBy(column, (column == this.sortColumn) ? !this.sortAscending : true);
                    break;
                }
                break;
            }
            case 5005: {
                final CollationSortKey rowEntry = this.getRowEntry(uiEvent.row);
                // Passes a deselected row's symbol on to the selection listener.
                if (rowEntry != null && rowEntry.item != null && this.selectionListener != null) {
                    this.selectionListener.onSymbolDeselected(rowEntry.item);
                    break;
                }
                break;
            }
            case 5011: {
                // Handles drags on column 1, resizing by the mouse x. Column 1 stays 24 wide and
                // column 2 takes x - 24, so x 200 gives 176.
                if (uiEvent.column != 1 || !(uiEvent.getEvent() instanceof MouseEvent)) {
                    break;
                }
                final MouseEvent mouseEvent = (MouseEvent) uiEvent.getEvent();
                final int x = mouseEvent.getX();
                mouseEvent.getY();
                final int width = x - 24;
                this.writeColumnSpec(1, 1, 24, 0);
                this.writeColumnSpec(1, 2, width, 0);
                // Consumed so the event is not processed further.
                mouseEvent.consume();
                break;
            }
        }
    }
}
