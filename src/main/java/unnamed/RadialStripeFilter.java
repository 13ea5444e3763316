package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Keeps or clears pixels in rings around the start point, keeping the orientation the base
 * computed.
 */
public class RadialStripeFilter extends StripeFilter {

public RadialStripeFilter (Color color, int pattern[],
		Point start, Point end) {

	super (color, pattern, start, end);
}
public int filterRGB (int x, int y, int rgb) {

	int alpha = rgb & 0xff000000;
	rgb = rgb & 0xffffff;

	if (rgb != this.colorRgb) {
		// Figure out the distance of the point from the start.
		// Move x by the x start and then find the loc in the pattern
		boolean draw = true;
		int dx = x - this.start.x;
		int dy = y - this.start.y;
		// The distance is truncated: dx 3, dy 4 gives 5, which with pattern {3, 2} is offset 0 and
		// kept.
		int offset = (int)Math.sqrt ((double) dx * dx + dy * dy) % this.period;
		int i = 0;
		while (i < this.pattern.length) {
			if (offset < this.pattern[i]) {
				break;
			}
			draw = !draw;
			offset -= this.pattern[i];
			i++;
		}
		if (draw) {
			rgb |= alpha;
		}
	}
	return (rgb);
}
}
