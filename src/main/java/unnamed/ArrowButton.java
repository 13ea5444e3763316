/*
 * Draws an AWT button as a beveled frame around a filled triangle that points up when direction is
 * 1 and down otherwise. The shading colors come from a background color held in static fields, so
 * the first ArrowButton painted sets the colors for every instance. setPressed stores the state
 * and repaints at once, which switches the arrow's fill color.
 */
package unnamed;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

public class ArrowButton extends Button {
    /**
     * inset moves both the border and the arrow in from the edges, and arrowSize is the triangle's
     * height in pixels.
     */
    public ArrowButton (int direction, int inset, int arrowSize) {
        super (" ");

        this.direction = direction;
        this.arrowSize = arrowSize;
        this.inset = inset;

        setBackground (SystemColor.control);
        setSize (300,300);
        validate();
    }
    /**
     * Paints right away instead of calling repaint. If the button is not displayable, getGraphics
     * returns null, paint returns early and dispose is skipped.
     */
    public void setPressed (boolean pressed) {
        this.pressed = pressed;
        Graphics graphics = this.getGraphics();
        this.paint (graphics);
        if (graphics != null) {
            graphics.dispose();
        }
    }
    public void paint (Graphics graphics) {
        Dimension size;
        Color savedColor;

        if (graphics == null) {
            return;
        }
        savedColor = graphics.getColor();
        if (background == null) {
            background = this.getBackground();
        }
        size = this.getSize();
        if (savedColor == null || background == null || size == null) {
            return;
        }
        // Draw a beveled border.
        if (shadowDark == null) {
            shadowDark = background.darker().darker();
        }
        if (shadowLight == null) {
            shadowLight = background.brighter().brighter();
        }
        // The dark rectangle sits one pixel up and to the left of the light one, which gives the
        // bevel edge.
        graphics.setColor (shadowDark);
        graphics.drawRect (this.inset - 1, this.inset - 1, 
            size.width - this.inset, size.height - this.inset);
        graphics.setColor (shadowLight);
        graphics.drawRect (this.inset, this.inset, size.width, size.height);
        // Draw the arrow in the interior.
        if (this.pressed) {
            graphics.setColor (
                SystemColor.control.darker());
        } else {
            graphics.setColor (SystemColor.controlDkShadow);
        }
        // The apex is at the horizontal center and the base corners sit just inside the insets.
        // For example, width 20 and inset 2 give x = 11, 3, 17.
        int xCrds[] = {size.width / 2 + 1
            , this.inset + 1
            , size.width - this.inset - 1};
        // With inset 2 and arrowSize 6, y = 3, 8, 8, so the apex is on top and the arrow points
        // up. The else branch mirrors this against the bottom edge.
        if (this.direction == 1) {
            int yCrds[] = {this.inset + 1
                , this.inset + this.arrowSize
                , this.inset + this.arrowSize};

            graphics.fillPolygon (xCrds, yCrds, xCrds.length);
        } else {
            int yCrds[] = {size.height - this.inset - 1
                , size.height - this.inset - this.arrowSize
                , size.height - this.inset - this.arrowSize};

            graphics.fillPolygon (xCrds, yCrds, xCrds.length);
        }
        graphics.setColor (savedColor);
    }
    public int direction;
    public int inset;
    public int arrowSize;
    public boolean pressed = false;
    public static Color background;
    public static Color shadowDark;
    public static Color shadowLight;
}
