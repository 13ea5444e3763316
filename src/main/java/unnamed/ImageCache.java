package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.SystemColor;
import java.net.URL;
import java.util.Hashtable;

/**
   A class to maintain status icons.
 */

public class ImageCache  {

  /**
     Tells whether the given status gets a status overlay.
   */
  private static boolean hasOverlay(int status) {
    boolean result = false;
    if ((status > 2) && (status != 5)) {
      result = true;
    }
    return result;
  }

  public static Image image = null;
  public static boolean imageLoaded = false;
  public static Hashtable imageCache = new Hashtable();

  /**
     This helper routine builds a key and returns the key that represents
     the image passed based upon params passed.
   */
  static private String buildCacheKey(String imageName, int status, 
				      boolean hasAbstract, int width, int height)
  {
    String key = null;

		// we should do this at a higher level!
		if (imageName == null || imageName.length() == 0)
    	imageName = "jovwImgUnknown";

    key = new StringBuffer(imageName).append("+").append(status).
                               append("+").append(width).
                               append("x").append(height).
                               append("+").append(hasAbstract).toString();
    return key;
  } // buildCacheKey()


  /**
   * Look up an item in the cache.
   */
  static private Image getCachedImage(String key) {
    return (Image) imageCache.get(key);
  }

  
  /**
   * Cache the specified icon.
   */
  static private void cacheImage(String key,Image icon) {
    imageCache.put(key,icon);
  }

  // Get the rep for a connector.
  // hasAbstract imples that a concrete rep is required.
  static private InnerShape lookupConnector(String type, String concrete,
			    boolean hasAbstract) {
    InnerShape inner = null;

    if (hasAbstract) {
      
      inner = Jovw.symbols.getInnerShape(type,concrete);
      // the type for this symbol is not defined
      if (inner == null) {
				type = "GenericMetaConn";
				concrete="";
      }
    } else {
      if ("Generic".equals(concrete)) {
				concrete = null;
      }
    }
    
    // Now we find the inner shape.
    if (inner == null) {
      inner = Jovw.symbols.getInnerShape(type,concrete);
    }
    return inner;
  }

  static private void loadImage()  {
    URL url = Jovw.instance.makeCgiUrl("/OvDocs/bitmaps/C/misc/generic.16.gif");
    image = Jovw.instance.getImage(url);

    MediaTracker mt = new MediaTracker(Jovw.instance);

    try {
      mt.addImage(image,0);
      mt.waitForID(0);
    } catch (InterruptedException e) {
    }

    imageLoaded = true;
  }

  static private void drawImage(Graphics g,int x_center, int y_center)
  {
    int x = x_center;
    int y = y_center;

    int height = 16;

    if (! imageLoaded) loadImage();

    int width = height;

    x -= width / 2;
    y -= height / 2;

    g.drawImage(image,x,y,Jovw.instance);
  }

  /**
     Creates the 20x20 icon for a type standard name of the form
     "abstract:concrete", or returns the cached one.

     Unless getGeneric is set, the status overlay of the type is drawn
     first for statuses that have one.  The inner shape is drawn on top,
     or the generic icon when no 16 pixel inner shape is found.
   */
  static public Image createIcon(String typeStandardName, int status, boolean getGeneric)
  {
    int x = 12;
    int width = 20;
    int height = 20;

    // Look for a cached image.
    String imageKey = buildCacheKey(typeStandardName,status,getGeneric,width,height);
    Image image = getCachedImage(imageKey);
    if (image != null)
    {
      if (Assert.enabled) System.out.println("## found cached image for "+imageKey);
      return image;
    }

    // Icon not cached, we will need to create it.
    if (Assert.enabled) System.out.println("## creating image for "+imageKey);
    image = Jovw.instance.createImage(width,height);

    String type = null;
    String concrete = null;

    // metaconn typestandardnames
    // have an abstract class name separated by ':' from the
    // concrete class name.
    if (typeStandardName == null) typeStandardName = "";
    int index = typeStandardName.indexOf(':');
    type = (index < 0) ? typeStandardName : typeStandardName.substring(0,index);
    concrete = (index < 0) ? null : typeStandardName.substring(index+1);

    InnerShape inner = lookupConnector(type,concrete,getGeneric);

    Graphics g = image.getGraphics();

    // Save the graphics state because we are going to
    // draw into them.
    Color c = g.getColor();

    // Clear the new image to the window background color.
    g.setColor(SystemColor.window);
    g.fillRect(0,0,width,height);


    if (getGeneric == false) {
      // Draw the status overlay.
      if (hasOverlay(status))
      {
	OuterShape outer=(OuterShape)Jovw.symbols.getSymbol(type);

	if (outer == null) {
	  outer =(OuterShape)Jovw.symbols.getSymbol("Computer");
	}

	if (outer != null) {
	  outer.draw(g, x,width/2,height/2,
		    StatusRecord.LEVEL_COLORS[status]);
	}
      }

    }

    if ((inner != null) && (inner.hasSize(16,false))) {
      // Draw the abstract representation.
      inner.draw(g, x,width/2,height/2,
		Jovw.instance);

    } else {
      // The desired representation cannot be found.
      // draw the generic icon.
      drawImage(g,width/2,height/2);
    }
    
    // reset state of graphics object, release it, and cache and return the image.
    g.setColor(c);
    g.dispose();
    cacheImage(imageKey,image);

    return image;
  }
}
