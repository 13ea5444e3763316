package unnamed;

/**
 * Attribute table for tab controls; each entry has a name, an index and a value type. Types 8 and
 * 9 are the enum types used by cornerStyle and tabPlacement.
 */
public class TabAttributes extends AttributeTable {
    public TabAttributes() {
        this.addAttribute("activeTabNum", 4, 1);
        this.addAttribute("autoSelect", 5, 3);
        this.addAttribute("blankBackground", 6, 5);
        this.addAttribute("bottomShadowColor", 7, 5);
        this.addAttribute("cornerDimension", 8, 1);
        this.addAttribute("cornerStyle", 9, 8);
        this.addAttribute("debugLevel", 10, 1);
        this.addAttribute("highlightColor", 11, 5);
        this.addAttribute("highlightThickness", 12, 1);
        this.addAttribute("imageMargin", 13, 1);
        this.addAttribute("inactiveBackground", 14, 5);
        this.addAttribute("inactiveForeground", 15, 5);
        this.addAttribute("marginHeight", 16, 1);
        this.addAttribute("marginWidth", 17, 1);
        this.addAttribute("shadowThickness", 19, 1);
        this.addAttribute("spacing", 20, 1);
        this.addAttribute("tabBarHeight", 21, 1);
        this.addAttribute("tabCount", 22, 1);
        this.addAttribute("tabPlacement", 23, 9);
        this.addAttribute("tabsPerRow", 24, 1);
        this.addAttribute("topShadowColor", 25, 5);
        this.addAttribute("tab", 104, 2);
        this.addAttribute("tabFont", 105, 4);
        this.addAttribute("tabInactiveImage", 106, 6);
        this.addAttribute("tabImage", 107, 6);
        this.addAttribute("tabLabel", 108, 2);
        initEnumAttributes();
    }
    /**
     * The enum name table is static and built once; synchronized so two constructors running at
     * once cannot both build it.
     */
    private static synchronized void initEnumAttributes() {
        if (enumAttributes != null) {
            return;

        } else {
            enumAttributes = new AttributeTable();
            enumAttributes.addAttribute("CORNER_NONE", 0, 8);
            enumAttributes.addAttribute("CORNER_LINE", 1, 8);
            enumAttributes.addAttribute("CORNER_ARC", 2, 8);
            // The placement values are not in listing order: bottom is 1, left 2, right 3.
            enumAttributes.addAttribute("TABS_ON_TOP", 0, 9);
            enumAttributes.addAttribute("TABS_ON_LEFT", 2, 9);
            enumAttributes.addAttribute("TABS_ON_RIGHT", 3, 9);
            enumAttributes.addAttribute("TABS_ON_BOTTOM", 1, 9);
        }
    }
    /**
     * For types 8 and 9 an Integer is taken as it is, and a String is looked up in the enum table
     * and replaced by its index. Resolved values become type 1. Anything unresolved, and every
     * other type, goes to the base table.
     */
    @Override
    public void setAttribute(AttributeValue attr) {
        switch (attr.valueType) {
            case 8:
            case 9:
                if (attr.value instanceof Integer) {
                    attr.resolved = true;
                } else {
                    if (attr.value instanceof String) {
                        AttributeValue val = enumAttributes.getAttribute((
                            (String) attr.value));
                        // An unknown enum name leaves the value unresolved, so the base table
                        // receives the original String.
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
        if (!attr.resolved) {
            super.setAttribute(attr);
        }
    }
    public static AttributeTable enumAttributes;

} // class TabAttributes
