/*
 * Base for image filters that lay a stripe pattern along a line: the pattern lists alternating run
 * lengths, and subclasses supply filterRGB. The constructor copies the two points and orders them
 * so start is leftmost, or topmost when both x values match. It then classifies the line's
 * orientation and sums the pattern into its period.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.RGBImageFilter;

abstract public class StripeFilter extends RGBImageFilter {

public StripeFilter (Color color, int pattern[], Point start, Point end) {

	// The result depends on pixel position, so filtering only the palette of an IndexColorModel
	// would be wrong.
	this.canFilterIndexColorModel = false;

	// Pixels of this color are made transparent by the filters.
	this.colorRgb = color.getRGB() & 0xffffff;

	this.pattern = pattern;

	// Copies are kept, so translate never moves the caller's Point objects.
	this.start = new Point (start);
	this.end = new Point (end);

	// Make sure the start is smaller than the end.

	if (this.end.x < this.start.x) {
		Point hold = this.start;
		this.start = this.end;
		this.end = hold;
	} else if (this.end.x == this.start.x && this.end.y < this.start.y) {
		Point hold = this.start;
		this.start = this.end;
		this.end = hold;
	}

	// 1 means equal x, 2 equal y, 3 an end above the start, 4 an end below. For example, start
	// (0,10) and end (5,2) give 3.
	if (this.start.x == this.end.x) {
		this.orientation = 1;
	} else if (this.start.y == this.end.y) {
		this.orientation = 2;
	} else if (this.start.y > this.end.y) {
		this.orientation = 3;
	} else if (this.start.y < this.end.y) {
		this.orientation = 4;
	} else {
		this.orientation = 0;
	}

	// For the pattern {4, 2} the period is 6. An empty or all-zero pattern gives 0, and the
	// subclasses' % then throws ArithmeticException.
	this.period = 0;
	for (int i = 0; i < pattern.length; i++) {
		this.period += pattern[i];
	}
}

/**
 * Moves both copied endpoints, which shifts where the stripes begin.
 */
public void translate (int x, int y) {

	this.start.translate (x, y);
	this.end.translate (x, y);
}
public int getOrientation() {

	return (this.orientation);
}
public int orientation;
public int period;
public int pattern[];
public Point start;
public Point end;
public int colorRgb = 0;
}
