/*
 * Pulls each pixel toward mid grey while keeping alpha: every colour channel c becomes c/3 + 128,
 * so 0 gives 128 and 255 gives 213.
 */
package unnamed;

import java.awt.image.RGBImageFilter;

public class ColorDimFilter extends RGBImageFilter {

  public ColorDimFilter() {
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb) {
    int alpha = rgb & 0xff000000;
    int red =   ((rgb & 0xff0000) + 3 * 0x800000) / 3;
    int green = ((rgb & 0xff00) + 3 * 0x8000) / 3;
    int blue =  ((rgb & 0xff) + 3 * 0x80) / 3;
    return alpha | (red & 0xff0000) | (green & 0xff00) | (blue & 0xff);
  }
}
