/*
 * Declares what a drawing surface gives its callers: a transformer, a graphics context, cursor
 * control, scrolling to a point and two default colors.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

public interface CanvasView {
	Transformer getTransformer();

	Graphics getGraphics();

	void setCursor(Cursor cursor);

	void ensureVisible(FloatPoint fp);

	Color getDefaultXORColor();

	Color getDefaultGhostColor();
}
