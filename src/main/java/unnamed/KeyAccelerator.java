/*
 * Key binding that applies an action to a view when an AWT key event matches its event id, key
 * code and modifiers.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;

public abstract class KeyAccelerator implements Serializable {

  public int keyCode;
  public int modifiers;
  public int eventId;

  public abstract boolean applyToView(IlvManagerView v);

  public boolean matches(AWTEvent evt) {
    if (!(evt instanceof KeyEvent)) {
      return false;
    }
    if (evt.getID() != eventId) {
      return false;
    }
    KeyEvent ke = (KeyEvent) evt;
    if ((ke.getKeyCode() != keyCode)) {
      return false;
    }

    // Any one of the required modifier bits is enough; zero ignores modifiers entirely.
    if (modifiers != 0) {
      return (ke.getModifiers() & modifiers) != 0;
    }

    return true;
  }
}
