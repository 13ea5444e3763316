/*
 * Keeps the measured sizes of an item's label text and of its normal and disabled images as plain
 * fields for layout code to read. setText and setFont measure the text again with the default
 * toolkit's font metrics. setImage and setDisabledImage measure through ImageUtil against the
 * owning component and then refresh maxWidth and maxHeight. Position and item-size fields are only
 * initialized here.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * ItemLayout.java -- Holds the metrics of an item's text and images.
 */
public class ItemLayout {
public ItemLayout (Component control) {
	this.component = control;
	this.textOffsetX = 0;
	this.textOffsetY = 0;
	this.itemWidth = 0;
	this.itemHeight = 0;
	this.textWidth = 0;
	this.textHeight = 0;
	this.selected = false;
	this.maxWidth = 0;
	this.maxHeight = 0;
	this.index = -1;
}

/**
 * Both the text and the font must be set, otherwise both sizes drop to zero. The height is the
 * font's line height, which does not depend on the text.
 */
public void updateTextMetrics() {
	if (this.labelText != null && this.font != null) {
		FontMetrics metrics = Toolkit.getDefaultToolkit()
					.getFontMetrics (this.font);

		this.textHeight = metrics.getHeight();
		this.textWidth = metrics.stringWidth (this.labelText);

	} else {
		this.textWidth = 0;
		this.textHeight = 0;
	}
}
public void setFont (Font font) {
	this.font = font;
	this.updateTextMetrics();
}
public void setText (String text) {
	this.labelText = text;
	this.updateTextMetrics();
}
/**
 * Each dimension is taken separately. An image of 16x24 with a disabled image of 20x12 gives a
 * maximum of 20x24.
 */
public void updateMaxSize() {
	if (this.imageWidth > this.disabledImageWidth) {
		this.maxWidth = this.imageWidth;
	} else {
		this.maxWidth = this.disabledImageWidth;
	}
	if (this.imageHeight > this.disabledImageHeight) {
		this.maxHeight = this.imageHeight;
	} else {
		this.maxHeight = this.disabledImageHeight;
	}
}
/**
 * A null image counts as 0x0, so the maximum then comes from the disabled image alone.
 */
public void setImage (Image image) {
	this.image = image;
	if (image == null) {
		this.imageWidth = 0;
		this.imageHeight = 0;
	} else {
		Dimension size = ImageUtil.getImageSize (image, this.component);

		this.imageWidth = size.width;
		this.imageHeight = size.height;
	}
	this.updateMaxSize();
}
/**
 * Works like setImage for the disabled image and feeds into the same maximum.
 */
public void setDisabledImage (Image disabledImage) {
	this.disabledImage = disabledImage;
	if (disabledImage == null) {
		this.disabledImageWidth = 0;
		this.disabledImageHeight = 0;
	} else {
		Dimension size = ImageUtil.getImageSize (disabledImage, this.component);

		this.disabledImageWidth = size.width;
		this.disabledImageHeight = size.height;
	}
	this.updateMaxSize();
}

public Font font;
public Image image;
public Image disabledImage;
public String labelText;
public String mnemonic;
public Component component;
public Component labelComponent;

public int itemWidth;
public int itemHeight;
public int textOffsetX;
public int textOffsetY;

// These are the metrics of the text:
public int textWidth;
public int textHeight;
// These are the metrics of the image:
public int imageWidth;
public int imageHeight;
public int disabledImageWidth;
public int disabledImageHeight;
// These are the maximum metrics for any of the images:
public int maxWidth;
public int maxHeight;
public int textX;
public int textY;
public int index;
public boolean selected;
}
