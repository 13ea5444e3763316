package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Drawing helpers of the widgets. Alignment codes are those of cellAlignment: the code modulo 3
 * gives left, centre or right; codes 0..2 centre vertically, 3..5 align to the top and 6..8 to
 * the bottom.
 */
public class ImageUtil {

	/**
	 * Returns 0 when rect lies outside clip, 1 when it lies wholly inside, 2 when partly.
	 */
	public static int checkVisibility(Rectangle rect, Rectangle clip) {
		if (!rect.intersects(clip))
			return 0;
		return clip.contains(rect.x, rect.y) && clip.contains(rect.x + rect.width - 1, rect.y + rect.height - 1) ? 1 : 2;
	}

	public static void clip(Graphics g, Rectangle rect) {
		g.clipRect(rect.x, rect.y, rect.width, rect.height);
	}

	private static int alignedX(int align, Rectangle rect, int width) {
		switch (align % 3) {
			case 1:
				return rect.x + (rect.width - width) / 2;
			case 2:
				return rect.x + rect.width - width;
		}
		return rect.x;
	}

	private static int alignedY(int align, Rectangle rect, int height) {
		if (align >= 6)
			return rect.y + rect.height - height;
		if (align >= 3)
			return rect.y;
		return rect.y + (rect.height - height) / 2;
	}

	/**
	 * Draws the image of the given size aligned in rect, clipped to clip.
	 */
	public static void drawIcon(Graphics g, Image image, Component observer, int width, int height, int align, Rectangle rect, Rectangle clip) {
		if (image == null)
			return;
		Graphics cg = g.create();
		clip(cg, clip);
		clip(cg, rect);
		cg.drawImage(image, alignedX(align, rect, width), alignedY(align, rect, height), width, height, observer);
		cg.dispose();
	}

	/**
	 * Draws one line of text aligned in rect, clipped to rect and clip, in the current colour.
	 */
	public static void drawText(Graphics g, String text, Font font, int align, Rectangle rect, Rectangle clip) {
		if (text == null || font == null)
			return;
		Graphics cg = g.create();
		clip(cg, clip);
		clip(cg, rect);
		cg.setFont(font);
		FontMetrics fm = cg.getFontMetrics();
		int y = alignedY(align, rect, fm.getHeight());
		cg.drawString(text, alignedX(align, rect, fm.stringWidth(text)), y + fm.getAscent());
		cg.dispose();
	}

	/**
	 * Draws a border of the given thickness: top and left in top, bottom and right in bottom.
	 */
	public static void drawShadowBorder(Graphics g, int x, int y, int width, int height, int thickness, Color top, Color bottom) {
		for (int i = 0; i < thickness; i++) {
			g.setColor(top);
			g.drawLine(x + i, y + i, x + width - 1 - i, y + i);
			g.drawLine(x + i, y + i, x + i, y + height - 1 - i);
			g.setColor(bottom);
			g.drawLine(x + i, y + height - 1 - i, x + width - 1 - i, y + height - 1 - i);
			g.drawLine(x + width - 1 - i, y + i, x + width - 1 - i, y + height - 1 - i);
		}
	}

	/**
	 * The height and the widest advance of the font; swapped when the text is drawn rotated.
	 */
	public static Dimension getTextSize(Font font, boolean forRotation) {
		if (font == null)
			return new Dimension(0, 0);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		return forRotation ? new Dimension(fm.getHeight(), fm.getMaxAdvance()) : new Dimension(fm.getMaxAdvance(), fm.getHeight());
	}

	/**
	 * Waits for the image to load, then returns its size.
	 */
	public static Dimension getImageSize(Image image, Component component) {
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
		}
		return new Dimension(image.getWidth(component), image.getHeight(component));
	}
}
