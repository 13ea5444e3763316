/*
 * Wraps one component in a Panel with a bevelled border. The component fills the center of a
 * BorderLayout, and getInsets reserves room so the child stays clear of the border. Painting is
 * delegated to a BorderPainter, whose size setBounds keeps equal to the panel's size.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;

public class BorderedPanel extends Panel {
    public int thickness;
    public int padding;
    public int topOffset;
    public BorderPainter border;
    public static int RAISED_STYLE = 2;
    public static int LOWERED_STYLE = 0;
    public static int FLAT_STYLE = 0;

    public BorderedPanel(final Component component, final int thickness, final int padding, final int topOffset) {
        this.thickness = thickness;
        this.padding = padding;
        this.topOffset = topOffset;
        this.border = new BorderPainter(this, thickness, topOffset, RAISED_STYLE);
        this.setLayout(new BorderLayout());
        this.add("Center", component);
    }

    public Insets getInsets() {
        // Example: thickness 2, padding 3 and topOffset 10 give a top inset of 15 and 5 on the
        // other sides.
        return new Insets(this.thickness + this.padding + this.topOffset, this.thickness + this.padding, this.thickness + this.padding, this.thickness + this.padding);
    }

    public void paint(final Graphics graphics) {
        // The painter draws on its own Graphics from getGraphics, not on the one passed in.
        this.border.paintBorder();
    }

    public void setSize(final int width, final int height) {
        // Routed through setBounds so the painter's size is updated too.
        final Point location = this.getLocation();
        this.setBounds(location.x, location.y, width, height);
    }

    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        this.border.setSize(width, height);
    }
}
