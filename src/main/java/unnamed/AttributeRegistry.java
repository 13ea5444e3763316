/*
 * Builds a table of attribute names, each registered with a number and a type code, and a shared
 * table of named constants. Attributes with the enumerated type codes 8 to 15 can then be given
 * either as an Integer or as a constant name. The constructor fills the instance table and then
 * makes sure the static constant table exists. resolveAttribute turns an enumerated value into a
 * plain Integer with type code 1, and passes anything it cannot resolve to AttributeTable.
 */
package unnamed;

/**
 * Extends AttributeTable only by filling it in and by placing an enumerated-value step in front of
 * the inherited resolveAttribute.
 */
public class AttributeRegistry extends AttributeTable {

    /**
     * Shared by every instance and null until the first AttributeRegistry is constructed;
     * resolveAttribute reads it to translate constant names.
     */
    public static AttributeTable constants;

    public AttributeRegistry() {
        super();
        // The third argument is the type code, and codes 8 to 15 pair with the constant groups
        // built in initConstants, e.g. cellAlignment (8) with the ALIGNMENT_ names and shadowType
        // (14) with SHADOW_IN and SHADOW_OUT. The numbers fall into four blocks with gaps between
        // them: 4 to 66, then 104 to 112, 124 to 132 and 144 to 168.
        this.register("allowColumnHide", 4, 3);
        this.register("allowColumnResize", 5, 3);
        this.register("allowRowHide", 6, 3);
        this.register("allowRowResize", 7, 3);
        this.register("autoSelect", 8, 3);
        this.register("blankBackground", 9, 5);
        this.register("bottomFixedCount", 10, 1);
        this.register("bottomFixedMargin", 11, 1);
        this.register("bottomShadowColor", 12, 5);
        this.register("columns", 13, 1);
        this.register("debugLevel", 15, 1);
        this.register("doubleBuffer", 14, 3);
        this.register("footerColumns", 16, 1);
        this.register("footerRows", 17, 1);
        this.register("globalImageHeight", 18, 1);
        this.register("globalImageWidth", 19, 1);
        this.register("headingColumns", 20, 1);
        this.register("headingRows", 21, 1);
        this.register("hiddenColumns", 22, 1);
        this.register("hiddenRows", 23, 1);
        this.register("highlightColor", 24, 5);
        this.register("highlightRowMode", 25, 3);
        this.register("highlightThickness", 26, 1);
        this.register("horizontalSizePolicy", 27, 15);
        this.register("hsbDisplayPolicy", 28, 12);
        this.register("immediateDraw", 29, 3);
        this.register("layoutFrozen", 30, 3);
        this.register("leftFixedCount", 31, 1);
        this.register("leftFixedMargin", 32, 1);
        this.register("optionBackground", 33, 5);
        this.register("optionBottomShadowColor", 34, 5);
        this.register("optionForeground", 35, 5);
        this.register("optionSize", 36, 1);
        this.register("optionTopShadowColor", 37, 5);
        this.register("rightFixedCount", 38, 1);
        this.register("rightFixedMargin", 39, 1);
        this.register("rows", 40, 1);
        this.register("scrollbarMargin", 41, 1);
        this.register("scrollbarSize", 42, 1);
        this.register("scrollColumn", 43, 1);
        this.register("scrollRow", 44, 1);
        this.register("selectionPolicy", 45, 13);
        this.register("selectBackground", 46, 5);
        this.register("selectForeground", 47, 5);
        this.register("shadowRegions", 48, 1);
        this.register("shadowThickness", 49, 1);
        this.register("shadowType", 50, 14);
        this.register("simpleHeadings", 51, 2);
        this.register("simpleWidths", 52, 2);
        this.register("toggleBackground", 53, 5);
        this.register("toggleBottomShadowColor", 54, 5);
        this.register("toggleForeground", 55, 5);
        this.register("toggleSize", 56, 1);
        this.register("toggleTopShadowColor", 57, 5);
        this.register("topFixedCount", 58, 1);
        this.register("topFixedMargin", 59, 1);
        this.register("topShadowColor", 60, 5);
        this.register("useAverageFontWidth", 61, 3);
        this.register("userObject", 62, 7);
        this.register("verticalSizePolicy", 63, 15);
        this.register("visibleColumns", 64, 1);
        this.register("visibleRows", 65, 1);
        this.register("vsbDisplayPolicy", 66, 12);
        // row through rowUserObject take 104 to 112; rowType uses code 11, whose constants are
        // HEADING, CONTENT, FOOTER and ALL_TYPES.
        this.register("row", 104, 1);
        this.register("rowDefaults", 105, 3);
        this.register("rowHeight", 106, 1);
        this.register("rowRangeEnd", 107, 1);
        this.register("rowRangeStart", 108, 1);
        this.register("rowSizePolicy", 109, 15);
        this.register("rowStep", 110, 1);
        this.register("rowType", 111, 11);
        this.register("rowUserObject", 112, 7);
        // columnType also uses code 11, so rows and columns share one set of type constants.
        this.register("column", 124, 1);
        this.register("columnDefaults", 125, 3);
        this.register("columnRangeEnd", 126, 1);
        this.register("columnRangeStart", 127, 1);
        this.register("columnSizePolicy", 128, 15);
        this.register("columnStep", 129, 1);
        this.register("columnType", 130, 11);
        this.register("columnUserObject", 131, 7);
        this.register("columnWidth", 132, 1);
        // Cell attributes take 144 to 168 with no gaps; the four border-type entries use code 9
        // (BORDER_NONE, BORDER_LINE) and cellType uses 10.
        this.register("cellAlignment", 144, 8);
        this.register("cellBackground", 145, 5);
        this.register("cellBottomBorderColor", 146, 5);
        this.register("cellBottomBorderType", 147, 9);
        this.register("cellBottomMargin", 148, 1);
        this.register("cellColumnSpan", 149, 1);
        this.register("cellDefaults", 150, 3);
        this.register("cellEditable", 151, 3);
        this.register("cellFont", 152, 4);
        this.register("cellForeground", 153, 5);
        this.register("cellImage", 154, 6);
        this.register("cellLeftBorderColor", 155, 5);
        this.register("cellLeftBorderType", 156, 9);
        this.register("cellLeftMargin", 157, 1);
        this.register("cellRightBorderColor", 158, 5);
        this.register("cellRightBorderType", 159, 9);
        this.register("cellRightMargin", 160, 1);
        this.register("cellRowSpan", 161, 1);
        this.register("cellString", 162, 2);
        this.register("cellToggleSet", 163, 3);
        this.register("cellTopBorderColor", 164, 5);
        this.register("cellTopBorderType", 165, 9);
        this.register("cellTopMargin", 166, 1);
        this.register("cellType", 167, 10);
        this.register("cellUserObject", 168, 7);
        // Runs after every register call, so the constant table exists before resolveAttribute is
        // called on this instance.
        initConstants();
    }

    /**
     * Static and synchronized, so two registries constructed at the same time on different threads
     * build the table only once.
     */
    private static synchronized void initConstants() {
        // Every construction after the first returns here and keeps the existing table with its
        // entries.
        if (constants != null) {
            return;
        }
        constants = new AttributeTable();
        // Constants are grouped by the type code of the attributes they serve, and numbering
        // restarts at 0 in each group, so one number has a different meaning in each group: 1 is
        // ALIGNMENT_CENTER, BORDER_LINE, IMAGE_CELL and CONTENT.
        constants.register("ALIGNMENT_LEFT", 0, 8);
        constants.register("ALIGNMENT_CENTER", 1, 8);
        constants.register("ALIGNMENT_RIGHT", 2, 8);
        constants.register("ALIGNMENT_TOP_LEFT", 3, 8);
        constants.register("ALIGNMENT_TOP", 4, 8);
        constants.register("ALIGNMENT_TOP_RIGHT", 5, 8);
        constants.register("ALIGNMENT_BOTTOM_LEFT", 6, 8);
        constants.register("ALIGNMENT_BOTTOM", 7, 8);
        constants.register("ALIGNMENT_BOTTOM_RIGHT", 8, 8);
        constants.register("BORDER_NONE", 0, 9);
        constants.register("BORDER_LINE", 1, 9);
        // ICON_CELL is registered first but carries 2; by number the cell types run STRING_CELL 0,
        // IMAGE_CELL 1, ICON_CELL 2, TOGGLE_CELL 3, OPTION_CELL 4.
        constants.register("ICON_CELL", 2, 10);
        constants.register("STRING_CELL", 0, 10);
        constants.register("IMAGE_CELL", 1, 10);
        constants.register("TOGGLE_CELL", 3, 10);
        constants.register("OPTION_CELL", 4, 10);
        constants.register("HEADING", 0, 11);
        constants.register("CONTENT", 1, 11);
        constants.register("FOOTER", 2, 11);
        constants.register("ALL_TYPES", 3, 11);
        // DISPLAY_AS_NEEDED is 1 and DISPLAY_ALWAYS is 0, the reverse of their registration order.
        constants.register("DISPLAY_AS_NEEDED", 1, 12);
        constants.register("DISPLAY_ALWAYS", 0, 12);
        constants.register("SELECT_NONE", 0, 13);
        constants.register("SELECT_SINGLE_ROW", 1, 13);
        constants.register("SELECT_BROWSE_ROW", 2, 13);
        constants.register("SELECT_MULTIPLE_ROW", 3, 13);
        constants.register("SELECT_CELL", 4, 13);
        constants.register("SELECT_CELLROW", 5, 13);
        constants.register("SHADOW_IN", 0, 14);
        constants.register("SHADOW_OUT", 1, 14);
        constants.register("SIZE_FIXED", 0, 15);
        constants.register("SIZE_TO_FIT", 1, 15);
    }

    /**
     * Changes the given AttributeValue in place and returns nothing; callers read the outcome from
     * its value, valueType and resolved fields.
     */
    public void resolveAttribute(AttributeValue attribute) {
        // enumerated types (8..15) accept an Integer or a constant name and become plain integers
        switch (attribute.valueType) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                // An Integer is kept unchanged; only the resolved flag and, below, the type code
                // change.
                if (attribute.value instanceof Integer) {
                    attribute.resolved = true;
                } else if (attribute.value instanceof String) {
                    // The lookup goes by constant name: the String "SELECT_CELL" on
                    // selectionPolicy becomes Integer 4. A name that is not in the table leaves
                    // resolved false and the value untouched.
                    AttributeValue att = constants.lookup((String) attribute.value);
                    if (att != null) {
                        attribute.value = new Integer(att.index);
                        attribute.resolved = true;
                    }
                }
                // Only a resolved value is retyped to 1, the code carried by plain integer
                // attributes such as rows; an unknown name keeps its enumerated code for the
                // inherited step.
                if (attribute.resolved) {
                    attribute.valueType = 1;
                }
                break;
            }
        }
        // Non-enumerated types, unknown constant names and other value classes all fall through to
        // AttributeTable's own resolution; an attribute already marked resolved on entry skips
        // that step.
        if (!attribute.resolved) {
            super.resolveAttribute(attribute);
        }
    }
}
