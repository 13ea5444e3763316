package unnamed;

import java.awt.Color;
import java.awt.Graphics;

public class EllipseNode extends AbstractGraphic {
    public final FloatRect bounds = new FloatRect();
    public Color fillColor;

    /**
     * Bounds are the square around a circle of that radius. Radius 0 gives a zero-size box at the
     * center.
     */
    public EllipseNode(FloatPoint center, int radius) {
	bounds.setRect(center.x - radius,
		       center.y - radius,
		       2 * radius,
		       2 * radius);
    }

    public Color getFillColor() {
	if (fillColor == null)
	    return Color.black;
	else
	    return fillColor;
    }

    public void draw(Graphics g, Transformer xf) {
	g.setColor(getFillColor());
	// A copy is transformed, so the stored bounds stay untouched while drawing.
	if (xf != null && !xf.isIdentity()) {
	    FloatRect myFloatRect = new FloatRect();
	    FloatRect ir = myFloatRect;
	    FloatRect rec = bounds;

	    ir.setRect(rec.left, rec.top,
		       rec.width,
		       rec.height);
	    xf.transformRect(ir);
	    // One is subtracted because Graphics.drawArc covers width+1 by height+1 pixels.
	    g.drawArc((int)Math.floor(ir.left),
		      (int)Math.floor(ir.top),
		      ((int)Math.floor(ir.width)) - 1,
		      ((int)Math.floor(ir.height)) - 1,
		      0,
		      360);
	} else {
	    g.drawArc((int)Math.floor(bounds.left),
		      (int)Math.floor(bounds.top),
		      ((int)Math.floor(bounds.width)) - 1,
		      ((int)Math.floor(bounds.height)) - 1,
		      0,
		      360);
	}
    } // end void to draw it


    /** Tests if a specified point is on the ellipse of the Graphic
	@param  wpt      Reference point
	@param  ptS      Test point in graphic coordinates
	@param  xf       Graphic transformation
	@return True if the point is on the item's shape, False otherwise */
    public boolean containsPoint(FloatPoint wpt, FloatPoint ptS, Transformer xf) {
	FloatRect boundingRect = new FloatRect(bounds);
	if (xf != null) {
	    xf.transformRect(boundingRect);
	}
	// The full 0 to 360 degree arc is tested, against bounds in the same coordinates as ptS.
	return ArcGeometry.isPointOnArc(ptS, boundingRect, 0, 360);
    }

    public FloatRect getBounds(Transformer xf) {
	FloatRect rec = new FloatRect(bounds);
	if (xf != null) {
	    xf.transformRect(rec);
	}
	return rec;
    }

    /**
     * Unlike getBounds, this changes the stored bounds. A zero width or height is raised to 1 so
     * the ellipse never keeps an empty size.
     */
    public void applyTransform(Transformer xf) {
	xf.transformRect(bounds);
	// make sure the size is not empty
	if (bounds.width == 0) {
	    bounds.width = 1;
	}
	if (bounds.height == 0) {
	    bounds.height = 1;
	}
    }
}
