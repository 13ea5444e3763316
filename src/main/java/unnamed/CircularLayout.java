/*
 * Places the viewer's visible SymbolNodes evenly on a circle, starting at its top and stepping by
 * equal angles, and sizes the layout bounds to fit. The first visible node whose renderer's handle
 * set is a SimpleItem goes to the circle's center instead.
 */
package unnamed;

import java.util.Vector;

public class CircularLayout extends LayoutBase {
    public void arrange(SubmapViewer dv) {
	int RADIUS_LENTGH = 100;

	Vector items = collectItems(dv, true);

	int n = countVisible(items);

	laidOut = true;

	if (items == null || n == 0) {
	    bounds.width = RADIUS_LENTGH;//default value for bounds
	    bounds.height = bounds.width;
	    return;
	}

	int radius;
	double xc, yc, rad, inc;
	AbstractGraphic node;
	int i, itemsSize = items.size(), simpleItemIndex = -1;
	/*
	** A visible element whose handle set is a SimpleItem
	** is kept at the center and not placed on the circle.
	*/
	for (i = 0; i < itemsSize; i++) {
	    node = (AbstractGraphic)items.elementAt(i);
	    if (node instanceof SymbolNode && node.isVisible() &&
		((SymbolNode)node).getRenderer().getHandleSet() instanceof
		SimpleItem) {
		simpleItemIndex = i;
		n--;
		break;
	    }
	}
	// Radius grows with the count above four: n=6 gives 6*100/2=300, halved to 150, and bounds
	// 100+2*150=400; four or fewer give radius 100 and bounds 300.
	if (n > 4) {
	    radius = (n * RADIUS_LENTGH) / 2;
	} else {
	    radius = 2 * RADIUS_LENTGH;
	}
	radius /= 2;

	bounds.width = RADIUS_LENTGH + 2 * radius;
	bounds.height = bounds.width;
	// Starting at 3π/2 gives cos 0 and sin -1, so the first node lands at (radius, 0), the top of
	// the circle.
	rad = 3 * (Math.PI / 2d);
	inc = (2d * Math.PI) / (double)n;
	SymbolNode el;
	for (i = 0; i < itemsSize; i++) {
	    node = (AbstractGraphic)items.elementAt(i);
	    if (node instanceof SymbolNode && node.isVisible()) {
		el = (SymbolNode)node;
		xc = radius;
		yc = radius;
		// The center node keeps (radius, radius) and does not advance the angle, so the remaining
		// n nodes share the full turn.
		if (i != simpleItemIndex) {
		    xc += (int)(Math.cos(rad) * radius);
		    yc += (int)(Math.sin(rad) * radius);
		    rad += inc;
		}
		el.placeAt((int)xc, (int)yc);
	    }
	}
    }

}
