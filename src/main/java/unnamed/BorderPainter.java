/*
 * Draws a two-tone bevelled border around an AWT component, using the Rectangle fields it inherits
 * as the border's position and size. The owner sets the size, and BorderedPanel does this from
 * setBounds. paintBorder then picks the raised or lowered look and draws straight onto a Graphics
 * taken from the target, disposing of it afterwards. The dark color is computed once from the
 * target's background and cached, and the light color is derived from it on each call.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class BorderPainter extends Rectangle {
    public int thickness;
    public int offset;
    public int style;
    public Color color;
    public Component target;

    public BorderPainter(final Component target, final int thickness, final int offset, final int style) {
        this.target = target;
        this.thickness = thickness;
        this.offset = offset;
        this.style = style;
        // y starts at offset, which leaves room above the border. Width and height stay 0 until
        // the owner calls setSize.
        this.setBounds(0, offset, 0, 0);
    }

    public int getThickness() {
        return this.thickness;
    }

    public Color getDarkColor() {
        if (this.color == null) {
            // Cached on first use, so later background changes on the target do not change the
            // border colors.
            this.color = this.target.getBackground().darker().darker().darker();
        }
        return this.color;
    }

    public void paintBorder() {
        // Every style other than RAISED_STYLE is painted lowered.
        if (this.style == BorderedPanel.RAISED_STYLE) {
            this.paintRaised();
        } else {
            this.paintLowered();
        }
    }

    public void paintRaised() {
        final Graphics graphics = this.target.getGraphics();

        if (graphics != null) {
            this.drawBorder(graphics, this.getLightColor(), this.getDarkColor());
            graphics.dispose();
        }
    }

    public void paintLowered() {
        final Graphics graphics = this.target.getGraphics();

        if (graphics != null) {
            this.drawBorder(graphics, this.getDarkColor(), this.getLightColor());
            graphics.dispose();
        }
    }

    private void drawBorder(final Graphics graphics, final Color color, final Color color2) {
        final int thickness = this.getThickness();
        // drawRect covers width+1 by height+1 pixels. Subtracting thickness keeps the inner,
        // shifted band inside the bounds. For example, width 100 and thickness 4 put the last
        // inner rectangle at x+3, reaching x+99.
        final int width = this.width - thickness;
        // Height also drops offset, because y already starts at offset.
        final int height = this.height - thickness - this.offset;
        final Color previous = graphics.getColor();
        
        graphics.setColor(color);
        
        // Draws thickness/2 rectangles per color. Thickness 4 gives two outer and two inner
        // rectangles, and thickness 1 draws nothing.
        for (int i = 0; i < thickness / 2; ++i) {
            graphics.drawRect(this.x + i, this.y + i, width, height);
        }
        
        graphics.setColor(color2);
        
        for (int j = 0; j < thickness / 2; ++j) {
            graphics.drawRect(this.x + thickness / 2 + j, this.y + thickness / 2 + j, width, height);
        }
        
        graphics.setColor(previous);
    }
    
    /**
     * Four brighter steps against the three darker steps in getDarkColor.
     */
    public Color getLightColor() {return this.getDarkColor().brighter().brighter().brighter().brighter();}
}
