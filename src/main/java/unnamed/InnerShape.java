package unnamed;

import hp.ov.jovw.Jovw;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Vector;

/** Represents a symbol's inner shape, consisting of
 * images of the symbol at several size codes.
 */
public class InnerShape {

  public String symbolName; // name of the symbol

  public String suffix; // symbol type

  /**
   * sizes and paths are index-aligned, and images is filled in the same order on the first draw.
   */
  public Vector sizes = new Vector(); // integer size codes, in sync with image filenames

  public Vector paths; // pathnames of the loaded images

  public Vector images = new Vector(); // holds the loaded images

  public Applet applet; // applet for which the op is done

  public boolean loaded;

  /** Create with the symbol name and suffix */
  public InnerShape(String name, String suffix) {
    paths = new Vector();
    this.symbolName = new String(name);
    this.suffix = new String(suffix);
    loaded = false;
  }

  // add an image to this symbol
  public void addImage(int size, String path, Applet applet) {
    String url = null;
    // draw uses the applet from the most recent addImage, so at least one image must be added
    // before drawing.
    this.applet = applet;

    // add the size code and full file name (absolute path)
    // to the lists.
    sizes.addElement(new Integer(size));
    paths.addElement(path);
  }

  /** @return true if this inner shape has the given size
   * @param exact if true, a size must be == n, otherwise it must be <= n.
   */
  public boolean hasSize(int n, boolean exact) {
    boolean result = false;
    Integer nextInteger;

    // look for a size matching n
    int size = sizes.size();
    for (int i = 0; i < size; i++) {
      nextInteger = (Integer) sizes.elementAt(i);
      if (nextInteger != null) {
        int nextSize = nextInteger.intValue();
        // With exact false, any size up to n counts.
        if ( (exact && nextInteger.intValue() == n) || (!exact && nextInteger.intValue() <= n)) {
          return true;
        }
      }
    }
    return result;
  }

  /**
   * Draw centered at (x,y) just the insets of the symbol, suitable for
   * overlaying like status, down arrow, etc.
   * @param canvasBase symbol size code to use, not precisely the size (which is defined to be sizeCode * 1.5)
   * @param x horizontal position of center of image
   * @param y vertical position of center of image
   */
  public void draw(Graphics g, int canvasBase, int x, int y, Component target) {

    // All images load on the first draw, blocking until done. loaded is set even after an
    // interruption or load errors, so loading is never retried.
    if (!loaded) {
      MediaTracker mt = new MediaTracker(applet);

      // try to load all the images
      try {
        for (int i = 0; i < paths.size(); i++) {
          // The MediaTracker id is the list index, so error ids map back to paths.
          URL imageUrl = Jovw.instance.makeCgiUrl((String) paths.elementAt(i));
          Image image = applet.getImage(imageUrl);
          images.addElement(image);
          mt.addImage(image, i);
        }
        mt.waitForAll();
      } catch (InterruptedException ex) {
        // just log this
        System.out.println("  inner shape load interrupted!");
      }
      // log missing images
      for (int i = 0; i < paths.size(); i++) {
        if (mt.isErrorID(i)) {
          System.out.println("   missing " + (String) paths.elementAt(i));
        }
      }

      loaded = true;
    }

    // draw the largest image smaller than 1.5 times the canvas base
    canvasBase = (int) (canvasBase * 1.5);
    // Scanning from the end assumes sizes were added in ascending order. If no size is under the
    // limit, nothing is drawn.
    for (int i = sizes.size() - 1; i >= 0; i--) {
      Integer nextInteger = (Integer) sizes.elementAt(i);
      if (canvasBase > nextInteger.intValue()) {
        // The image is centred using its nominal size code, not its actual pixel dimensions.
        g.drawImage((Image) images.elementAt(i), x - nextInteger.intValue() / 2, y - nextInteger.intValue() / 2,
            target);
        break;
      }
    }
  }

  public String toString() {
    return "InnerShape: number: " + sizes.size();
  }
}
