/*
 * Contract for a shape drawn between two points at a given thickness and selection state, with its
 * bounds, outline polygon and enabled flag.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public interface Drawable {
    Rectangle computeBounds(Point start, Point end, int thickness, boolean selected);

    Polygon getOutline(Point start, Point end);

    boolean isEnabled();

    void paint(Graphics graphics, Point start, Point end, int thickness, boolean selected);
}
