package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Keeps or clears pixels in horizontal bands, by row distance from the start point.
 */
public class HorizontalStripeFilter extends StripeFilter {

public HorizontalStripeFilter (Color color, int pattern[]
		, Point start, Point end) {

	super (color, pattern, start, end);
	this.orientation = 1;
	// Fix things up now if start y is after end y.
	if (this.end.y < this.start.y) {
		Point hold = this.start;
		this.start = this.end;
		this.end = hold;
	}
}
public int filterRGB (int x, int y, int rgb) {

	int alpha = rgb & 0xff000000;
	rgb = rgb & 0xffffff;

	if (rgb != this.colorRgb) {
		// Move y by the y start and then find the loc in the pattern
		boolean draw = true;
		// Example: pattern {3, 2} gives period 5; offsets 0 to 2 keep alpha, 3 and 4 clear it.
		// Rows above start give negative offsets and are kept.
		int offset = (y - this.start.y) % this.period;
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
