/*
 * Holds how a text label looks: fill, border, margins, font and measured text size, plus
 * highlight, shadow and selection decorations, and an opaque userData slot. The no-argument
 * constructor passes nulls, so the fill falls back to (192,192,192) and the text to black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class LabelStyle {
	public int style;
	public Color fillColor;
	public Color borderColor;
	public int borderWidth;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int leftOffset;
	public int rightOffset;
	public int alignment;
	public boolean wrap;
	public Font font;
	public int textHeight;
	public int textWidth;
	public Color textColor;

	public Color highlightColor;
	public int highlightWidth;
	public int highlightGap;

	public Color shadowColor;
	public int shadowWidth;
	public int shadowOffsetX;
	public int shadowOffsetY;

	public Color selectedColor;
	public int selectedWidth;
	public int selectedGap;
	public int selectedOffset;

	public Object userData;

	public LabelStyle() {
		this(null, null, null);
	}

	/**
	 * marginRight, leftOffset, rightOffset and alignment are not set here, so they keep Java's
	 * default of zero; font may stay null.
	 */
	public LabelStyle(Font font, Color textColor, Color fillColor) {
		this.style = 1;
		if (fillColor != null) {
			this.fillColor = fillColor;
		} else {
			this.fillColor = new Color(192, 192, 192);
		}
		this.borderColor = new Color(70, 70, 70);
		this.borderWidth = 1;
		this.marginLeft = 0;
		this.marginTop = 0;
		this.wrap = false;
		this.font = font;
		this.textHeight = 0;
		this.textWidth = 0;
		if (textColor != null) {
			this.textColor = textColor;
		} else {
			this.textColor = new Color(0, 0, 0);
		}
		this.highlightColor = new Color(225, 225, 225);
		this.highlightWidth = 1;
		this.highlightGap = 0;
		this.shadowColor = new Color(70, 70, 70);
		this.shadowWidth = 1;
		this.shadowOffsetX = 0;
		this.shadowOffsetY = 0;
		this.selectedColor = new Color(225, 225, 225);
		this.selectedWidth = 1;
		this.selectedGap = 0;
		this.selectedOffset = 0;
		this.userData = null;
	}

	/**
	 * Shallow field-by-field copy: both styles then share the same Color, Font and userData
	 * objects. Color and Font are immutable in AWT, so sharing them cannot change either style,
	 * but userData stays shared.
	 */
	public LabelStyle(LabelStyle ls) {
		this.style = ls.style;
		this.fillColor = ls.fillColor;
		this.borderColor = ls.borderColor;
		this.borderWidth = ls.borderWidth;
		this.marginLeft = ls.marginLeft;
		this.marginTop = ls.marginTop;
		this.marginRight = ls.marginRight;
		this.leftOffset = ls.leftOffset;
		this.rightOffset = ls.rightOffset;
		this.alignment = ls.alignment;
		this.wrap = ls.wrap;
		this.font = ls.font;
		this.textHeight = ls.textHeight;
		this.textWidth = ls.textWidth;
		this.textColor = ls.textColor;
		this.highlightColor = ls.highlightColor;
		this.highlightWidth = ls.highlightWidth;
		this.highlightGap = ls.highlightGap;
		this.shadowColor = ls.shadowColor;
		this.shadowWidth = ls.shadowWidth;
		this.shadowOffsetX = ls.shadowOffsetX;
		this.shadowOffsetY = ls.shadowOffsetY;
		this.selectedColor = ls.selectedColor;
		this.selectedWidth = ls.selectedWidth;
		this.selectedGap = ls.selectedGap;
		this.selectedOffset = ls.selectedOffset;
		this.userData = ls.userData;
	}

	/**
	 * Asks ImageUtil for the text size of this style's font and caches it in textWidth and
	 * textHeight; the cached size goes stale if font is changed without calling this again.
	 */
	public void updateTextSize(boolean forRotation) {
		Dimension d = ImageUtil.getTextSize(this.font, forRotation);
		this.textWidth = d.width;
		this.textHeight = d.height;
	}

}
