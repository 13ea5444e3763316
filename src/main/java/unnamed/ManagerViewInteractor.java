package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

/**
 * Routes AWT events to the four listener fields, filtered by eventMask. The listeners are
 * transient, so after deserialization they are null and every event is dropped until they are set
 * again.
 */
public class ManagerViewInteractor implements Serializable {
    public IlvManagerView manager;
    /**
     * Bitwise OR of AWTEvent.*_EVENT_MASK values. It starts at 0, so nothing is dispatched until
     * enableEvents is called.
     */
    public long eventMask;

    public transient MouseListener mouseListener;
    public transient MouseMotionListener mouseMotionListener;
    public transient KeyListener keyListener;
    public transient FocusListener focusListener;

    /*
     * Whether the ghost shape is painted in paintGhost().
     */
    public boolean ghostVisible;

    /**
     * has the view auto-scrolling enable
     */
    public boolean autoScroll;

    /**
     * Both flags start enabled: the view scrolls to follow and the ghost is painted.
     */
    public ManagerViewInteractor() {
        autoScroll = true;
        ghostVisible = true;
    }

    public void setManager(IlvManagerView manager) { this.manager = manager; }

    public void clearManager() { manager = null; }

    /**
     * Returns the {@link ilog.views.IlvManagerView IlvManagerView} associated with this Interactor, or
     * null if this Interactor is not associated with a view.
     * @return the IlvManagerView associated with this Interactor, or null if this
     * Interactor is not associated with a view.
     */
    public final IlvManagerView getView() {
        return manager;
    }

    /**
     * Returns a copy of this Interactor's view's transform.
     * @return a copy of this Interactor's view's transform, or null if this
     * Interactor is not associated with a view.
     */
    public final Transformer getViewTransform() {
        if (manager != null) {
            return new Transformer(manager.Æ);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the manager of the view associated with this Interactor, or
     * null if this Interactor is not associated with a view.
     * @return the manager of the view associated with this Interactor, or null if this
     * Interactor is not associated with a view.
     */
    final public Manager getManagerObject() {
        if(manager != null)
            return manager.getManager();
        return null;
    }

    public void dispatchEvent(AWTEvent e) {
        // Motion is tested first because MOUSE_MOVED and MOUSE_DRAGGED are also MouseEvents. The
        // branches are exclusive, so an event reaches at most one listener, and an event whose
        // mask is not enabled is ignored.
        if (((eventMask & AWTEvent.MOUSE_MOTION_EVENT_MASK) != 0) &&
            ((e.getID() == MouseEvent.MOUSE_MOVED) ||
             (e.getID() == MouseEvent.MOUSE_DRAGGED))) {
            dispatchMouseMotionEvent((MouseEvent)e);
        }
        else if (((eventMask & AWTEvent.MOUSE_EVENT_MASK) != 0) &&
                 (e instanceof MouseEvent)) {
            // When only MOUSE_EVENT_MASK is enabled, moves and drags land here and are dropped,
            // not sent to mouseListener.
            if ((e.getID() != MouseEvent.MOUSE_MOVED) &&
                (e.getID() != MouseEvent.MOUSE_DRAGGED)) {
                dispatchMouseEvent((MouseEvent)e);
            }
        }
        else if (((eventMask & AWTEvent.KEY_EVENT_MASK) != 0) &&
                 (e instanceof KeyEvent)) {
            dispatchKeyEvent((KeyEvent)e);
        }
        else if (((eventMask & AWTEvent.FOCUS_EVENT_MASK) != 0) &&
                 (e instanceof FocusEvent)) {
            dispatchFocusEvent((FocusEvent)e);
        }
    }

    /**
     * Does dispatch a received {@link java.awt.event.FocusEvent FocusEvent}.
     * @param e the event to dispatch
     */
    public void dispatchFocusEvent(FocusEvent e) {
        if (focusListener != null) {
            // With no listener set, or for any other event ID, the event is ignored without error.
            switch(e.getID()) {
            case FocusEvent.FOCUS_GAINED:
                focusListener.focusGained(e);
                break;
            case FocusEvent.FOCUS_LOST:
                focusListener.focusLost(e);
                break;
            }
        }
    }

    /**
     * Does dispatch a received {@link java.awt.event.KeyEvent KeyEvent}.
     * @param e the event to dispatch
     */
    public void dispatchKeyEvent(KeyEvent e) {
        if (keyListener != null) {
            switch(e.getID()) {
            case KeyEvent.KEY_TYPED:
                keyListener.keyTyped(e);
                break;
            case KeyEvent.KEY_PRESSED:
                keyListener.keyPressed(e);
                break;
            case KeyEvent.KEY_RELEASED:
                keyListener.keyReleased(e);
                break;
            }
        }
    }

    /**
     * Does dispatch a received {@link java.awt.event.MouseEvent MouseEvent}.
     * @param me the event to dispatch
     */
    public void dispatchMouseEvent(MouseEvent me) {
        if (mouseListener != null) {
            switch(me.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                mouseListener.mouseClicked(me);
                break;
            case MouseEvent.MOUSE_PRESSED:
                mouseListener.mousePressed(me);
                break;
            case MouseEvent.MOUSE_RELEASED:
                mouseListener.mouseReleased(me);
                break;
            case MouseEvent.MOUSE_ENTERED:
                mouseListener.mouseEntered(me);
                break;
            case MouseEvent.MOUSE_EXITED:
                mouseListener.mouseExited(me);
                break;
            }

        }
    }

    /**
     * Does dispatch a received mouse motion event.
     * @param e the event to dispatch
     */
    public void dispatchMouseMotionEvent(MouseEvent e) {
        if (mouseMotionListener != null) {
            switch(e.getID()) {
            case MouseEvent.MOUSE_MOVED:
                mouseMotionListener.mouseMoved(e);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                mouseMotionListener.mouseDragged(e);
                break;
            }

        }
    }

    /**
     * Does enable the notification of the received events.
     * @param eventsToEnable the events to enable
     * (a bitwise-OR of AWTEvent.*_EVENT_MASK masks)
     */
    public final void enableEvents(long eventsToEnable) {
        // Masks only accumulate; this method cannot turn off a type that is already enabled.
        eventMask |= eventsToEnable;
    }

    /**
     * Does paint a "ghosted" version of this Interactor's
     * shape on the specified
     * {@link java.awt.Graphics Graphics}.
     * Implemented in XOR mode: the shape is drawn in the view's
     * default ghost color, XORed with the view's default XOR color.
     * @param g the specified Graphics
     * @see ilog.views.IlvManagerView#getDefaultGhostColor
     * @see ilog.views.IlvManagerView#getDefaultXORColor
     */
    public void paintGhost(Graphics g) {
        // Skipped while scrollTo clears ghostVisible.
        if(ghostVisible) {
            g.setColor(manager.getDefaultGhostColor());
            g.setXORMode(manager.getDefaultXORColor());
            drawGhostShape(g);
            // Restores normal painting so later drawing on the same Graphics is not XORed.
            g.setPaintMode();
        }
    }

    /**
     * Does actually draw the ghost's shape.
     * This implementation does nothing.
     * Subclasses should override this method, taking into account
     * the parameters that are set on the Graphics.
     * @param g the {@link java.awt.Graphics Graphics} in use
     */
    public void drawGhostShape(Graphics g) {
    }

    /**
     * Draws the ghost shape in XOR mode directly on the view's graphics.
     */
    final public void drawGhost() {
        // Returns silently when there is no view or the view has no Graphics yet. Drawing the same
        // shape twice in XOR mode restores the pixels, so a second call erases the ghost.
        if(manager == null)
            return;
        Graphics g = manager.getGraphics();
        if(g == null)
            return;
        g.setColor(manager.getDefaultGhostColor());
        g.setXORMode(manager.getDefaultXORColor());
        drawGhostShape(g);
        // This Graphics came from getGraphics and is owned here, so it is disposed. Paint mode
        // need not be restored on a discarded context.
        g.dispose();
    }



    /**
     * Scrolls the view to make the given point visible, if auto-scrolling
     * is enabled. The ghost is not painted while scrolling.
     * This implementation calls
     * <code>getView().ensureVisible( p )</code>.
     * @param p The model location to make visible.
     * @see ilog.views.IlvManagerView#ensureVisible
     */
    public void scrollTo(FloatPoint p) {
        if (autoScroll) {
            // Any paintGhost call made while ensureVisible runs draws nothing. If ensureVisible
            // throws, the flag stays false and later paintGhost calls draw nothing.
            ghostVisible = false;
            manager.ensureVisible(p);
            ghostVisible = true;
        }
    }

    /**
     * Tests whether auto-scrolling is enabled or not.
     * @return <code>true</code> if auto-scrolling is enabled;
     * <code>false</code> otherwise.
     **/
    public final boolean isAutoScroll() {
	return autoScroll;
    }

    /**
     * Enables or disables auto-scrolling.
     * @param doscrolling <code>true</code> to enable auto-scrolling;
     * <code>false</code> to disable auto-scrolling.
     **/
    public final void setAutoScroll(boolean doscrolling) {
	autoScroll = doscrolling;
    }
}
