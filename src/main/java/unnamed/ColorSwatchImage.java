/*
 * Builds one 16x16 image filled with the active caption system color and keeps it in a static
 * field. A hidden static Frame creates the image.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

public class ColorSwatchImage {

public ColorSwatchImage() {

	// Every construction after the first returns here, so the color is read only once.
	if (image != null) {
		return;
	}

	Color activeCaption = SystemColor.activeCaption;
	int rgb = activeCaption.getRGB();
	int pixels[] = new int[width * height];
	for (int i = 0; i < pixels.length; i++) {
		pixels[i] = rgb;
	}
	ImageProducer producer
		= new MemoryImageSource (width, height, pixels, 0, width);
	image = frame.createImage (producer);
}
public Image getImage() {

	return (image);
}
public static Frame frame = new Frame();
public static int width = 16;
public static int height = 16;
public static Image image;

} // class ColorSwatchImage
