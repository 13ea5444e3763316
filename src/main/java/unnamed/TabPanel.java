/*
 * Draws a row of tabs above a shared page area and shows one page at a time. add stores a label
 * and a page in parallel vectors, and setActiveTab hides the old page and shows the new one; the
 * mouse listener maps a press through getTabBounds to a tab index. doLayout gives every page the
 * same area below the bar. getPreferredSize takes the largest page and the width of the tab row,
 * and paintRegion draws the frame and the tabs, with the active tab taller. getAttribute answers
 * ids 4 and 22 with the active index and the tab count, and passes other ids to the superclass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Tab control: a row of labelled tabs above one page area. Each add(label, page) adds a tab; a
 * click on a tab shows its page and hides the others. Its settings come in attribute batches
 * through the shared TabAttributes table, and activeTabNum and tabCount can be read back.
 */
public class TabPanel extends AttributeComponent {

    /**
     * One TabAttributes table, created on first construction and shared by every TabPanel.
     */
    public static TabAttributes sharedAttributes;

    public Vector labels = new Vector();
    public Vector pages = new Vector();
    /**
     * Stays -1 until a page is added; index i in labels and in pages is tab i.
     */
    public int activeTab = -1;

    /**
     * Synchronized so that panels built at the same time still create only one table.
     */
    private static synchronized void initTabAttributes() {
        if (sharedAttributes == null)
            sharedAttributes = new TabAttributes();
    }

    public TabPanel() {
        initTabAttributes();
        attributeTable = sharedAttributes;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                for (int i = 0; i < labels.size(); i++) {
                    if (getTabBounds(i).contains(event.getX(), event.getY())) {
                        setActiveTab(i);
                        return;
                    }
                }
            }
        });
    }

    public Object getAttribute(int id) {
        switch (id) {
            case 4:
                return new Integer(activeTab);
            case 22:
                return new Integer(labels.size());
        }
        return super.getAttribute(id);
    }

    /**
     * Adds a tab with the label and the page shown under it. The first page added is shown.
     */
    public Component add(String label, Component page) {
        labels.addElement(label);
        pages.addElement(page);
        // Every page starts hidden, so only setActiveTab decides which page shows; later pages
        // stay hidden until their tab is clicked.
        page.setVisible(false);
        super.add(page);
        // For the first tab, setActiveTab lays out and shows page 0; later tabs only need a
        // layout.
        if (activeTab < 0)
            setActiveTab(0);
        else
            doLayout();
        return page;
    }

    public void setActiveTab(int index) {
        // Out-of-range indexes and the tab that is already active are ignored, so clicking the
        // current tab causes no layout or repaint.
        if (index < 0 || index >= pages.size() || index == activeTab)
            return;
        if (activeTab >= 0)
            ((Component) pages.elementAt(activeTab)).setVisible(false);
        activeTab = index;
        doLayout();
        ((Component) pages.elementAt(activeTab)).setVisible(true);
        validate();
        requestRepaint();
    }

    private int getTabBarHeight() {
        FontMetrics fm = (getFont() == null) ? null : getFontMetrics(getFont());
        // Font height plus 8, or 20 when no font is set.
        return (fm == null ? 12 : fm.getHeight()) + 8;
    }

    // tab i's rectangle in the bar, sized to its label
    public Rectangle getTabBounds(int index) {
        FontMetrics fm = (getFont() == null) ? null : getFontMetrics(getFont());
        int x = 2;
        Rectangle r = null;
        // x adds up the widths of the earlier tabs, so each tab starts where the one before it
        // ends. With no font, "A" is 8+16=24 wide, so a following "Find" starts at x=26 and is
        // 32+16=48 wide. An index of -1 returns null.
        for (int i = 0; i <= index; i++) {
            String label = (String) labels.elementAt(i);
            int width = (fm == null ? 8 * label.length() : fm.stringWidth(label)) + 16;
            r = new Rectangle(x, 2, width, getTabBarHeight() - 2);
            x += width;
        }
        return r;
    }

    public void doLayout() {
        Dimension size = getSize();
        int top = getTabBarHeight();
        // Each page gets the same rectangle, inset 4 pixels below the bar and from the other
        // edges, with sizes clamped at zero for a small panel.
        for (int i = 0; i < pages.size(); i++) {
            ((Component) pages.elementAt(i)).setBounds(4, top + 4,
                Math.max(0, size.width - 8), Math.max(0, size.height - top - 8));
        }
    }

    public Dimension getPreferredSize() {
        int width = 0;
        int height = 0;
        for (int i = 0; i < pages.size(); i++) {
            Dimension d = ((Component) pages.elementAt(i)).getPreferredSize();
            width = Math.max(width, d.width);
            height = Math.max(height, d.height);
        }
        if (!labels.isEmpty()) {
            Rectangle last = getTabBounds(labels.size() - 1);
            width = Math.max(width, last.x + last.width);
        }
        // A single page preferring 200x100, with no font, gives 208 by 100+20+8=128, unless the
        // tab row is wider.
        return new Dimension(width + 8, height + getTabBarHeight() + 8);
    }

    public void paintRegion(Graphics g, Rectangle subRegion) {
        Dimension size = getSize();
        int top = getTabBarHeight();
        g.setColor(getBackground() != null ? getBackground() : SystemColor.control);
        g.fillRect(0, 0, size.width, size.height);
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        Color light = Color.white;
        Color dark = Color.gray;
        // the page frame, open under the active tab
        g.setColor(light);
        g.drawLine(0, top, size.width - 1, top);
        g.drawLine(0, top, 0, size.height - 1);
        g.setColor(dark);
        g.drawLine(size.width - 1, top, size.width - 1, size.height - 1);
        g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
        for (int i = 0; i < labels.size(); i++) {
            Rectangle r = getTabBounds(i);
            // Inactive tabs drop 2 pixels. The active tab grows 1 pixel, so its fill covers the
            // frame line at top and leaves the frame open under it.
            if (i != activeTab)
                r = new Rectangle(r.x, r.y + 2, r.width, r.height - 2);
            else
                r = new Rectangle(r.x, r.y, r.width, r.height + 1);
            g.setColor(getBackground() != null ? getBackground() : SystemColor.control);
            g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(light);
            g.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
            g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
            g.setColor(dark);
            g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
            g.setColor(getForeground() != null ? getForeground() : Color.black);
            // The baseline is placed so the text sits centred vertically in the tab.
            g.drawString((String) labels.elementAt(i), r.x + 8,
                r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
        }
    }
}
