package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Keeps or clears pixels in vertical bands, by column distance from start, the leftmost point.
 */
public class VerticalStripeFilter extends StripeFilter {

public VerticalStripeFilter (Color color, int pattern[]
		, Point start, Point end) {

	super (color, pattern, start, end);
	this.orientation = 2;
}
public int filterRGB (int x, int y, int rgb) {

	int alpha = rgb & 0xff000000;
	rgb = rgb & 0xffffff;

	if (rgb != this.colorRgb) {
		// Move x by the x start and then find the loc in the pattern
		boolean draw = true;
		// Same run walk as the horizontal filter: pattern {3, 2} keeps offsets 0 to 2.
		int offset = (x - this.start.x) % this.period;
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
