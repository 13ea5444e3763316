/*
 * Event handlers that process AWT events for a graphic in a view. Shared instances are looked up
 * by class name.
 */
package unnamed;

import java.awt.AWTEvent;
import java.io.Serializable;
import java.util.Hashtable;

public abstract class Interactor implements Serializable {

  /**
   * Holds one shared instance per class name, reused by every caller.
   */
  public static Hashtable interactorCache = new Hashtable();


  public Interactor() {
  }


  public abstract boolean processEvent(AbstractGraphic obj, AWTEvent e, CanvasView v);


  /**
   * Loads the named class reflectively and creates it with its no-argument constructor. Failures
   * print a message, return null and are not cached, so the next call tries again.
   */
  public static Interactor getInteractor(String name) {
    if (null == name) {
      return null;
    }
    Interactor inter = (Interactor) interactorCache.get(name);
    if (inter == null && name != null) {
      try {
        Class c = Class.forName(name);
        inter = (Interactor) c.newInstance();
        interactorCache.put(name, inter);
      }
      catch (Exception e) {
        System.err.println("cannot find or create interactor " + name);
        inter = null;
      }
    }

    return inter;
  }








}
