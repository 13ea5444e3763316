package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Draws an image scaled into its own copy of the bounds, and observes that image's loading.
 */
public class ImageNode extends AbstractGraphic implements ImageObserver {
    public final FloatRect bounds = new FloatRect();

    /**
     * The Image drawn
     */
    public Image image;

    /**
     * Create a new ImageNode.
     * This Image Node is used to show an Image inside a copy of the
     * given bounds.
     * @param image The image to show.
     * @param bounds The initial boundaries of the image.
     */
    public ImageNode(Image image, FloatRect bounds) {
        super();
        this.bounds.left = bounds.left;
        this.bounds.top = bounds.top;
        this.bounds.width = bounds.width;
        this.bounds.height = bounds.height;
        this.image = image;
    }

    public boolean imageUpdate(Image img, int infoflags,
                               int x, int y,
                               int width, int height) {
        if (img == image) {
            // Once the image is fully loaded, the node calls redraw() on itself.
            if ((infoflags & ImageObserver.ALLBITS) != 0)
                redraw();
            // Returning false stops further updates once the image is complete or has failed.
            // Updates for any other image are declined.
            if ((infoflags & (ImageObserver.ALLBITS |
                              ImageObserver.ERROR)) != 0)
                return false;
           
            return true;
        } else
            return false;
    }

    public void draw(Graphics g, Transformer t) {
    	// The copy keeps the stored bounds untransformed.
    	FloatRect r = new FloatRect(bounds);
    	if ( t != null )
    		t.transformRect( r );
    	
    	if ( image != null ) {
    		g.drawImage( image, (int)Math.floor(r.left),
    				       (int)Math.floor( r.top ),
    				       (int)Math.floor( r.width ),
    				       (int)Math.floor( r.height ),
    				       this );
    	}
    }

    /**
     * Returns the bounding rect  of this Image.
     * @param t The current transformation.
     */
    public FloatRect getBounds(Transformer t) {
    	FloatRect r = new FloatRect( bounds );
    	if ( t != null ) {
    		t.transformRect( r );
    	}
        return r;
    }

    /**
     * Transforms the bounds, keeping a non-zero width and height.
     */
    public void applyTransform(Transformer t) {
      // Unlike draw, this method changes the stored bounds and needs a non-null transformer. A
      // zero size becomes 1.
      t.transformRect( bounds );
      if ( bounds.width == 0 )
    	  bounds.width = 1;
      if ( bounds.height == 0 )
    	  bounds.height = 1;
    }

}
