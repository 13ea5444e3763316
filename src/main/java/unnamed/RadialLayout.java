/*
 * Lays out the viewer's visible SymbolNodes evenly on a circle and keeps a decoration ellipse in
 * the middle, resized through the viewer's manager after each arrangement. The ellipse starts as a
 * zero-size EllipseNode with a RadialConnector registered on it, so links to it attach to its
 * outline.
 */
package unnamed;

import java.util.Vector;

public class RadialLayout extends LayoutBase {
    public EllipseNode center = null;

    public RadialLayout() {
	center = new EllipseNode(new FloatPoint(0, 0), 0);

	// The connector installs itself in the ellipse's properties, so no reference needs to be kept
	// here.
	new RadialConnector(center);
    }

    public void arrange(SubmapViewer dv) {
	int RADIUS_LENTGH = 100;

	Vector items = collectItems(dv, true);

	int n = countVisible(items);

	laidOut = true;

	// With nothing visible, the ellipse gets a 100x100 rectangle at (100,100) and the bounds
	// become 300 wide.
	if (items == null || n == 0) {
	    dv.getManager().onObjectBoundsChanged(center,
				      new FloatRect(RADIUS_LENTGH,
						    RADIUS_LENTGH,
						    RADIUS_LENTGH,
						    RADIUS_LENTGH),
				      true);
	    bounds.width = 3 * RADIUS_LENTGH;//default value for bounds
	    bounds.height = bounds.width;
	    return;
	}
	
	int radius;
	double xc, yc, rad, inc;
	AbstractGraphic node;
	int i;
	if (n > 4) {
	    radius = (n * RADIUS_LENTGH) / 2;
	} else {
	    radius = 2 * RADIUS_LENTGH;
	}
	radius /= 2;

	rad = 3 * (Math.PI / 2d);
	inc = (2d * Math.PI) / (double)n;
	SymbolNode el;
	int lengthcircle = radius - RADIUS_LENTGH / 2;
	for (i = 0; i < items.size(); i++) {
	    node = (AbstractGraphic)items.elementAt(i);
	    if (node instanceof SymbolNode && node.isVisible()) {
		el = (SymbolNode)node;
		// Every visible node advances the angle; the circle is centered at (radius, radius) and
		// starts at its top.
		xc = (int)(Math.cos(rad) * radius);
		yc = (int)(Math.sin(rad) * radius);
		el.placeAt((int)xc + radius, (int)yc + radius);
		rad += inc;
	    }//end if 
	} // end for all the nodes of arrangement

	bounds.width = RADIUS_LENTGH + 2 * radius;
	bounds.height = bounds.width;

	// The ellipse's radius is the circle's minus 40 percent above four nodes, otherwise minus a
	// fixed 50. Example n=6: radius 150, i=60, ellipse (110,110,180,180); n=4: radius 100, i=50,
	// ellipse (100,100,100,100). Its center always sits RADIUS_LENTGH/2 right of and below the
	// circle's center.
	i = 0;
	if (n > 4) {
	    i = (int)(radius * 0.4);
	} else {
	    i = (int)(RADIUS_LENTGH * 0.5);
	}
	radius -= i;
	dv.getManager().onObjectBoundsChanged(center,
				  new FloatRect(i + RADIUS_LENTGH / 2,
						i + RADIUS_LENTGH / 2,
						radius * 2,
						radius * 2),
				  true);
    }

    public AbstractGraphic getDecoration() {
	return center;
    }
}
