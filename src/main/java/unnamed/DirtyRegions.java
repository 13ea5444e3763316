/*
 * Collects rectangles to repaint, merging a new rectangle with an existing one when either
 * contains the other, and keeps bounds as the union of everything added.
 */
package unnamed;

import java.io.Serializable;
import java.util.Vector;

public final class DirtyRegions implements Serializable {
	public Vector rects;
	public FloatRect bounds;

	public DirtyRegions() {
		rects = new Vector(10, 10);
		bounds = new FloatRect();
	}

	public void addRegion(FloatRect r) {
		for (int i = 0; i < rects.size(); i++) {
			FloatRect dr = (FloatRect) rects.elementAt(i);
			if (dr.containsRect(r)) {
				return;
			}
			// When r swallows dr, dr is reused in place as r, and the rest of the list is scanned
			// to drop any other rectangle that r also contains.
			if (r.containsRect(dr)) {
				dr.setRect(r.left, r.top, r.width, r.height);
				bounds.includeRect(r);
				i++;
				while (i < rects.size()) {
					dr = (FloatRect) rects.elementAt(i);
					if (r.containsRect(dr)) {
						rects.removeElement(dr);
						i--;
					}
					i++;
				}
				return;
			}
		}
		// An empty bounds (zero width or height) is replaced rather than unioned, because
		// includeRect would otherwise pull in the origin of the initial (0,0,0,0).
		if ((bounds.width == 0.0F) || (bounds.height == 0.0F) || false) {
			bounds.setRect(r.left, r.top, r.width, r.height);
		} else {
			bounds.includeRect(r);
		}
		rects.addElement(new FloatRect(r));
	}

}
