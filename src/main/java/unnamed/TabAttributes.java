/*
 * Registers the tab control's attribute names, each with a numeric index and a value-type code.
 * Attributes of the two enumeration types, 8 for corner style and 9 for tab placement, are
 * resolved from symbolic names to integers. The table of enumeration names is static, built once
 * under the class lock on first construction, and shared by every instance. resolveAttribute
 * accepts Integer values as given, converts known names through that table, marks resolved values
 * as type 1, and passes anything still unresolved to the base class.
 */
package unnamed;

public class TabAttributes extends AttributeTable {
    public TabAttributes() {
        // The second argument becomes the entry's index and the third its type code, as the lookup
        // in resolveAttribute shows for the enumeration entries.
        this.register("activeTabNum", 4, 1);
        this.register("autoSelect", 5, 3);
        this.register("blankBackground", 6, 5);
        this.register("bottomShadowColor", 7, 5);
        this.register("cornerDimension", 8, 1);
        this.register("cornerStyle", 9, 8);
        this.register("debugLevel", 10, 1);
        this.register("highlightColor", 11, 5);
        this.register("highlightThickness", 12, 1);
        this.register("imageMargin", 13, 1);
        this.register("inactiveBackground", 14, 5);
        this.register("inactiveForeground", 15, 5);
        this.register("marginHeight", 16, 1);
        this.register("marginWidth", 17, 1);
        this.register("shadowThickness", 19, 1);
        this.register("spacing", 20, 1);
        this.register("tabBarHeight", 21, 1);
        this.register("tabCount", 22, 1);
        this.register("tabPlacement", 23, 9);
        this.register("tabsPerRow", 24, 1);
        this.register("topShadowColor", 25, 5);
        this.register("tab", 104, 2);
        this.register("tabFont", 105, 4);
        this.register("tabInactiveImage", 106, 6);
        this.register("tabImage", 107, 6);
        this.register("tabLabel", 108, 2);
        initEnumAttributes();
    }
    /**
     * synchronized means two first constructions running at the same time cannot both build the
     * table. Every later call returns early.
     */
    private static synchronized void initEnumAttributes() {
        if (enumAttributes != null) {
            return;

        } else {
            enumAttributes = new AttributeTable();
            enumAttributes.register("CORNER_NONE", 0, 8);
            enumAttributes.register("CORNER_LINE", 1, 8);
            enumAttributes.register("CORNER_ARC", 2, 8);
            // Placement values are not in listing order: top 0, bottom 1, left 2, right 3.
            enumAttributes.register("TABS_ON_TOP", 0, 9);
            enumAttributes.register("TABS_ON_LEFT", 2, 9);
            enumAttributes.register("TABS_ON_RIGHT", 3, 9);
            enumAttributes.register("TABS_ON_BOTTOM", 1, 9);
        }
    }
    @Override
    public void resolveAttribute(AttributeValue attr) {
        switch (attr.valueType) {
            case 8:
            case 9:
                // Integer values are accepted with no range check against the enumeration.
                if (attr.value instanceof Integer) {
                    attr.resolved = true;
                } else {
                    if (attr.value instanceof String) {
                        // For example, "CORNER_ARC" becomes Integer 2, is marked resolved, and its
                        // type changes to 1. An unknown name stays unresolved.
                        AttributeValue val = enumAttributes.lookup((
                            (String) attr.value));
                        if (val != null) {
                            attr.value = new Integer(val.index);
                            attr.resolved = true;
                        }
                    }
                }
                if (attr.resolved) {
                    attr.valueType = 1;
                }
                break;
        }
        // Other types, and names that failed the lookup, fall back to the base table's resolution.
        if (!attr.resolved) {
            super.resolveAttribute(attr);
        }
    }
    public static AttributeTable enumAttributes;

} // class TabAttributes
