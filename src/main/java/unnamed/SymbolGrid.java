package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A horizontal strip of symbol cells for the find dialog. Each item is a painter (Shape) drawn in
 * its own rectangle; the strip scrolls with the scrollbar below it. A click, or Space/Enter on the
 * focused cell, makes a cell the active one and reports it to the owner panel through attach;
 * the arrow keys and Tab move the focus. Scrolling is reported as attach(getScrollBar()).
 */
public class SymbolGrid extends Panel implements AdjustmentListener {

    public FindPanelBase owner;
    public Dimension cellSize;
    public Vector items;
    public Vector rects;
    public Object focusedItem;
    public boolean focused = false;
    public int activeIndex = -1;
    public int offset = 0;
    public Scrollbar scrollBar;

    public SymbolGrid (FindPanelBase owner, Dimension cellSize, Vector items, Vector rects,
            String name) {
        this.owner = owner;
        this.cellSize = cellSize;
        setName (name);
        setLayout (new BorderLayout());
        setBackground (Color.white);
        scrollBar = new Scrollbar (Scrollbar.HORIZONTAL);
        scrollBar.addAdjustmentListener (this);
        add ("South", scrollBar);

        NavigationListener navigator = new NavigationListener (this);
        addKeyListener (navigator);
        addMouseListener (navigator);
        addFocusListener (navigator);
        fill (items, rects);
    }

    private void fill (Vector items, Vector rects) {
        this.items = (items != null) ? items : new Vector();
        this.rects = (rects != null) ? rects : new Vector();
        activeIndex = -1;
        focusedItem = this.items.isEmpty() ? null : this.items.elementAt (0);
        offset = 0;
        fitToPane();
    }

    /**
     * Replaces the cells; null, null empties the strip. The active cell is cleared.
     */
    public void setContents (Vector items, Vector rects) {
        fill (items, rects);
        owner.setApplyEnabled (activeIndex);
    }

    // in a scroll pane the grid takes the pane's view, so its own scrollbar stays in sight
    public Dimension getPreferredSize () {
        Container parent = getParent();
        if (parent instanceof ScrollPane) {
            Dimension view = ((ScrollPane)parent).getViewportSize();
            if (view.width > 0 && view.height > 0) {
                return view;
            }
        }
        return new Dimension (cellSize);
    }

    public int getActiveIndex () {
        return activeIndex;
    }

    public boolean hasSelection () {
        return activeIndex >= 0;
    }

    // the label of the active cell, or null when none is active
    public String getSelectedName () {
        return hasSelection() ? ((Shape)items.elementAt (activeIndex)).getLabel() : null;
    }

    public Component getScrollBar () {
        return scrollBar;
    }

    /**
     * Fits the grid to its pane, and the scrollbar to the grid's width and the width of the cells.
     */
    public void fitToPane () {
        Container parent = getParent();
        if (parent != null) {
            parent.doLayout();
            validate();
        }
        int contentWidth = 0;
        for (int i = 0; i < rects.size(); i++) {
            Rectangle r = (Rectangle)rects.elementAt (i);
            contentWidth = Math.max (contentWidth, r.x + r.width);
        }
        int visible = Math.max (1, getSize().width);
        offset = Math.max (0, Math.min (offset, contentWidth - visible));
        scrollBar.setValues (offset, visible, 0, Math.max (contentWidth, visible));
        scrollBar.setBlockIncrement (visible);
        scrollBar.setUnitIncrement (cellSize.width / 4 + 1);
        repaint();
    }

    public void adjustmentValueChanged (AdjustmentEvent event) {
        offset = event.getValue();
        repaint();
        owner.attach (scrollBar);
    }

    // the cell rectangle of the item, in this component's coordinates
    private Rectangle cellBounds (int index) {
        Rectangle r = new Rectangle ((Rectangle)rects.elementAt (index));
        r.translate (-offset, 0);
        return r;
    }

    /**
     * Makes the item the active cell; with notify the owner is told.
     */
    public void activateItem (Object item, boolean notify) {
        int index = items.indexOf (item);
        if (index < 0) {
            return;
        }
        activeIndex = index;
        focusedItem = item;
        scrollTo (index);
        repaint();
        if (notify) {
            owner.attach (this);
            owner.setApplyEnabled (activeIndex);
        }
    }

    /**
     * Moves the focus to the next or previous cell. The key is consumed only when the focus moved.
     */
    public void moveSelection (boolean forward, KeyEvent event) {
        int index = items.indexOf (focusedItem) + (forward ? 1 : -1);
        if (index < 0 || index >= items.size()) {
            return;
        }
        event.consume();
        focusedItem = items.elementAt (index);
        scrollTo (index);
        repaint();
    }

    public void selectAt (MouseEvent event) {
        requestFocus();
        for (int i = 0; i < items.size(); i++) {
            if (cellBounds (i).contains (event.getX(), event.getY())) {
                activateItem (items.elementAt (i), true);
                return;
            }
        }
    }

    // scrolls so that the cell is fully visible
    private void scrollTo (int index) {
        Rectangle r = (Rectangle)rects.elementAt (index);
        int visible = getSize().width;
        int newOffset = offset;
        if (r.x < offset) {
            newOffset = r.x;
        } else if (r.x + r.width > offset + visible) {
            newOffset = r.x + r.width - visible;
        }
        if (newOffset != offset) {
            offset = Math.max (0, newOffset);
            scrollBar.setValue (offset);
        }
    }

    public void drawItem (Graphics graphics, Object item) {
        int index = items.indexOf (item);
        if (index < 0) {
            return;
        }
        Rectangle r = cellBounds (index);
        graphics.setColor (getBackground());
        graphics.fillRect (r.x, r.y, r.width, r.height);
        ((Shape)item).paint (graphics, r, index == activeIndex);
        if (focused && item == focusedItem) {
            graphics.setColor (Color.black);
            graphics.drawRect (r.x + 1, r.y + 1, r.width - 3, r.height - 3);
        }
    }

    public void paint (Graphics graphics) {
        for (int i = 0; i < items.size(); i++) {
            drawItem (graphics, items.elementAt (i));
        }
    }
}
