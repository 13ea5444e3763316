/*
 * Handles input for a manager view: it selects objects, starts move or rubber-band tools, and
 * hands events to the interactors attached to graphics. Every mouse, motion, key and focus event
 * first goes to dispatchToSelection, which tries the interactor of the selection handle under the
 * pointer. Only if that declines is a left press turned into selection or dragging, and other
 * events are passed to the manager. pressedObject, pressX, pressY and dragging carry the handle
 * being dragged from one event to the next. setManager registers this as an object listener, and
 * clearManager removes it again.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class ViewInteractor extends ManagerViewInteractor
  implements GraphEventListener
{
  /**
   * SelectEnabled property value stored here.
   */
  public boolean selectEnabled = true;

  /**
   * MoveEnabled property value stored here.
   */
  public boolean moveEnabled = true;

  /**
   * RotateEnabled property value stored here.
   */
  public boolean rotateEnabled = true;

  /**
   * CopyEnabled property value stored here.
   */
  public boolean copyEnabled = true;

  /**
   * ClickEnabled property value stored here.
   */
  public boolean clickEnabled = true;

  /**
   * The selection handle picked on the last press; while it is non-null, events not consumed by it
   * are kept from the manager.
   */
  public ReshapeSelectionBase pressedObject;

  /**
   * pressX and pressY hold the last pointer position seen, which key events reuse to find a
   * handle.
   */
  public int pressX;

  public int pressY;

  /**
   * True between a press and its release, so a second press does not replace pressedObject.
   */
  public boolean dragging = false;


  /**
   * Without these masks the interactor would not receive the focus, key, mouse and motion events
   * that the dispatch methods handle.
   */
  public ViewInteractor() {
    enableEvents(AWTEvent.FOCUS_EVENT_MASK |
                 AWTEvent.KEY_EVENT_MASK |
                 AWTEvent.MOUSE_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  /*  Property Get/Set.  */
  public boolean isCopyEnabled() {
    return copyEnabled;
  }

  public void setSelectEnabled(boolean newValue) {
    selectEnabled = newValue;
  }

  public boolean isSelectEnabled() {
    return selectEnabled;
  }

  public boolean isClickEnabled() {
    return clickEnabled;
  }

  public boolean isMoveEnabled() {
    return moveEnabled;
  }

  public boolean isRotateEnabled() {
    return rotateEnabled;
  }


  /**
   * Sets the IlvManagerView on which this interactor works.
   */
  public void setManager(IlvManagerView manager) {
    // The listener is added after super.setManager so that getManagerObject refers to the new
    // manager.
    super.setManager(manager);
    getManagerObject().addObjectListener(this);
  }

  /**
   * Detaches this interactor from its manager.
   */
  public void clearManager() {
    // Unregisters before super.clearManager, while getManagerObject still returns the manager.
    getManagerObject().removeObjectListener(this);
    super.clearManager();
  }

  /**
   * Object changes reported by the manager are accepted and ignored here.
   */
  public void onGraphEvent(ObjectChangeEvent e) {
  }

  public void deselectObject(AbstractGraphic o) {
    // Acts only when the object is selected, the manager reports it as both isObjectSelectable and
    // isSelectable, and the view shows its layer.
    if (getManagerObject().isSelected(o) &&
	getManagerObject().isObjectSelectable(o) &&
        getManagerObject().isSelectable(o) &&
        getView().isVisible(getManagerObject().getLayerIndex(o)))
      getManagerObject().selectObject(o, false, true);
  }

  public void selectAdditional(AbstractGraphic o) {
    // Mirror of deselectObject: it selects only an unselected object under the same three
    // conditions.
    if (!getManagerObject().isSelected(o) &&
	getManagerObject().isObjectSelectable(o) &&
        getManagerObject().isSelectable(o) &&
        getView().isVisible(getManagerObject().getLayerIndex(o)))
      getManagerObject().selectObject(o, true, true);
  }

  public ManagerViewInteractor createMoveInteractor() {
    return new GroupTool(this);
  }

  public ManagerViewInteractor createSelectInteractor() {
    return new SelectTool();
  }

  /**
   * True when any selected object is movable.
   */
  public boolean hasMovableObject() {
    Enumerator e = getManagerObject().getSelectionEnumerator();
    while (e.hasMore()) {
      ReshapeSelectionBase rsb = (ReshapeSelectionBase)e.next();
      AbstractGraphic o = rsb.getInner();

      if (getManagerObject().isObjectMovable(o))
        return true;
    }

    return false;
  }

  /**
   * Draws o through the view transform, shifted so that the top-left of its transformed bounds
   * lands on r's top-left. For example, bounds at (30,40) and r at (100,100) give an extra
   * translation of (70,60).
   */
  public void drawTranslated(Graphics g, AbstractGraphic o,
                                FloatRect r)
  {
    Transformer t = getViewTransform();
    FloatRect br = o.getBounds(t);
    Transformer tt = new Transformer(new FloatPoint(r.left - br.left,
                                                    r.top - br.top));
    t.concatenate(tt);
    o.draw(g, t);
  }

  public boolean dispatchToObject(AbstractGraphic g, AWTEvent e) {
    if (g != null) {
      // If the graphic has no interactor yet, one is looked up by its tooltip string and stored on
      // the manager for the next event.
      Interactor inter = getManagerObject().getInteractor(g);
      if (inter == null) {
        inter = Interactor.getInteractor(g.getTooltip());
        if (inter != null)
          getManagerObject().setInteractor(g, inter);
      }
      if (inter != null)
        return inter.processEvent(g, e, getView());
    }

    return false;
  }

  /**
   * Processes a left button mouse pressed event that starts a
   * drag or selection operation. Returns true if the event has been
   * consumed.
   */
  public boolean startDragOrSelect(MouseEvent e) {
    FloatPoint pt = new FloatPoint(e.getX(),
                                    e.getY());
    Transformer t = getViewTransform();

    AbstractGraphic g = getManagerObject().getObjectAt(pt, getView());
    // A press on an unselected selectable object replaces the selection inside one redraw bracket.
    // A press on an already selected object keeps the selection, so a group can be dragged.
    if (g != null && getManagerObject().isObjectSelectable(g)) {
      if (!getManagerObject().isSelected(g)) {
        getManagerObject().initRedraws();
        getManagerObject().deselectAll(true);
        selectAdditional(g);
        getManagerObject().endRedraws();
      }
      // A move tool is pushed only if some selected object is movable. If createMoveInteractor
      // yields null, the event is reported as not consumed.
      if(isSelectEnabled() && hasMovableObject()) {
        ManagerViewInteractor inter = createMoveInteractor();
        if (inter != null) {
          inter.setAutoScroll(isAutoScroll());
          getView().pushInteractor(inter, e);
          return true;
        }
        return false;
      } else
        return true;
    } else {
      // A press on empty space clears the selection and, when both move and copy are enabled,
      // starts the rubber-band tool from createSelectInteractor.
      getManagerObject().deselectAll(true);
      if (isMoveEnabled() && isCopyEnabled()) {
        ManagerViewInteractor inter = createSelectInteractor();
        if (inter != null) {
          inter.setAutoScroll(isAutoScroll());
        }
        getView().pushInteractor(inter, e);
        return true;
      } else
        return true;
    }
  }

    /**
   * Processes a left button mouse pressed event. Returns true if the event
   * has been consumed.
   */
  public boolean handlePress(MouseEvent e) {
    FloatPoint pt = new FloatPoint(e.getX(),
                                    e.getY());
    AbstractGraphic g = getManagerObject().getObjectAt(pt, getView());
    // Toggles the hit object. If copy is disabled, selecting it replaces the current selection
    // instead of adding to it.
    if (g != null && getManagerObject().isObjectSelectable(g)) {
      getManagerObject().initRedraws();
      if (getManagerObject().isSelected(g))
        deselectObject(g);
      else {
        if (!isCopyEnabled())
          getManagerObject().deselectAll(true);
        selectAdditional(g);
      }
      getManagerObject().endRedraws();
      return true;
    } else {
      // On empty space a SelectTool is pushed only when both move and copy are enabled; otherwise
      // the press is not consumed.
      if (isMoveEnabled() && isCopyEnabled()) {
        getView().pushInteractor(new SelectTool(), e);
        return true;
      } else
        return false;
    }
  }

  public boolean dispatchToSelection(AWTEvent e) {
    // With rotation disabled no event reaches selection handles, and every event takes the normal
    // path.
    if (!isRotateEnabled())
      return false;

    // Forgets a handle that is no longer in a container, so a removed selection is not driven by
    // later events.
    if (pressedObject != null && pressedObject.getContainer() == null)
      pressedObject = null;

    ReshapeSelectionBase obj = pressedObject;
    switch (e.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      MouseEvent ev = (MouseEvent)e;
      // A new handle is picked only when no drag is active, so a repeated press keeps the handle
      // being dragged.
      if (!dragging || pressedObject == null) {
        dragging = true;
        pressX = ev.getX();
        pressY = ev.getY();
        pressedObject = getManagerObject().
          getSelectionAt(new FloatPoint(pressX, pressY), getView());
        obj = pressedObject;
      }
      break;
    case MouseEvent.MOUSE_RELEASED:
      ev = (MouseEvent)e;
      if (dragging) {
        dragging = false;
        pressX = ev.getX();
        pressY = ev.getY();
        pressedObject = null;
      }
      break;
    // Motion updates the stored position and then falls through, so the handle under the pointer
    // is looked up as for keys. Drag and focus events take the default branch and go to
    // pressedObject.
    case MouseEvent.MOUSE_MOVED:
      ev = (MouseEvent)e;
      pressX = ev.getX();
      pressY = ev.getY();
      // falls through
    case KeyEvent.KEY_PRESSED:
    case KeyEvent.KEY_RELEASED:
      obj = getManagerObject().
        getSelectionAt(new FloatPoint(pressX, pressY), getView());
      break;
    default:
      break;
    }

    // The event goes to the handle's interactor only if the wrapped graphic is resizable.
    if (obj != null && getManagerObject().isObjectResizable(obj.getInner()) &&
        dispatchToObject(obj, e))
      return true;

    return false;
  }

  public void dispatchMouseEvent(MouseEvent e) {
    if (!dispatchToSelection(e)) {
      // A press without the middle or right button is a left press: with Shift it toggles through
      // handlePress, and otherwise startDragOrSelect selects or drags.
      if (e.getID() == MouseEvent.MOUSE_PRESSED &&
          !((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) &&
          !((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) {
        if (e.isShiftDown())
          handlePress(e);
        else
          startDragOrSelect(e);
      } else if (pressedObject == null) {
        getManagerObject().dispatchEvent(e, getView());
      }
    }
    // The base class always gets the event afterwards, whether or not it was consumed above.
    super.dispatchMouseEvent(e);
  }

  public void dispatchMouseMotionEvent(MouseEvent e) {
    if (!dispatchToSelection(e)) {
      // While a handle is held, events it declined are kept from the manager.
      if (pressedObject == null)
        getManagerObject().dispatchEvent(e, getView());
    }
    super.dispatchMouseMotionEvent(e);
  }

  public void dispatchKeyEvent(KeyEvent e) {
    if (!dispatchToSelection(e)) {
      if (pressedObject == null)
        getManagerObject().dispatchEvent(e, getView());
    }
    super.dispatchKeyEvent(e);
  }

  public void dispatchFocusEvent(FocusEvent e) {
    if (!dispatchToSelection(e)) {
      if (pressedObject == null)
        getManagerObject().dispatchEvent(e, getView());
    }
    super.dispatchFocusEvent(e);
  }
}
