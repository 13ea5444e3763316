package unnamed;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Base class for tools that drag a rectangle in the view.
 */
public abstract class DragTool extends ManagerViewInteractor {
    /**
     * Whether a drag is in progress
     */
    public boolean dragging = false;

    /**
     * Start point and last dragged point.
     */
    public final FloatPoint startPoint = new FloatPoint(), lastPoint = new FloatPoint();

    /**
     * The bounding rect.
     */

    public final FloatRect bounds = new FloatRect();

    public DragTool(FloatRect box) {
        // setBounds also enables mouse events, which is how the constructor turns them on.
        setBounds(box);
    }
 
    /**
     * Defines the bounding rect.
     */
    public void setBounds(FloatRect box) {
        bounds.setRect(box.left, box.top, box.width, box.height);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Returns the bounding box.
     * The new rectangle instance is returned for safety reason
     * @return The Bounding rectangle.
     */
    public final FloatRect getBounds() {
        // A copy is returned, so callers cannot change the tool's bounds through it.
        return new FloatRect(bounds);
    }

    /**
     * Applies the new bound rect.
     * @param box The new bounding box.
     */
    public final void applyBounds(FloatRect box) {
        bounds.setRect(box.left, box.top, box.width, box.height);
    }

    /**
     * Starts the drag on a mouse press without alt or meta key, and
     * calls {@link #onRelease} with the offset when the mouse is released.
     */
    public void dispatchMouseEvent(MouseEvent evt) {
        switch (evt.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                if (dragging == false && (evt.getModifiers() & InputEvent.ALT_MASK)==0 && (evt.getModifiers() & InputEvent.META_MASK)==0) {
                    dragging = true;

                    // Unlike in RectangleTool, the points stay in view coordinates.
                    FloatPoint fp = new FloatPoint( evt.getX(), evt.getY() );
                    startPoint.x = fp.x;
                    startPoint.y = fp.y;
                    lastPoint.x = fp.x;
                    lastPoint.y = fp.y;
                    
                    drawGhost();
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                if (dragging) {
                    dragging = false;
                    drawGhost();
                    // Offset from the press point to the release point. For example, start (10,10)
                    // and release (35,4) give (25,-6).
                    onRelease(evt,
                            evt.getX() - startPoint.x,
                            evt.getY() - startPoint.y);
                }

                break;
        }
        super.dispatchMouseEvent(evt);
    }

    public void dispatchMouseMotionEvent(MouseEvent evt) {
        if (evt.getID() == MouseEvent.MOUSE_DRAGGED && dragging) {
            FloatPoint fp = new FloatPoint( evt.getX(), evt.getY() );

            drawGhost();
            // add delta offset to bounds
            bounds.left += fp.x - lastPoint.x;
            bounds.top += fp.y - lastPoint.y;

            lastPoint.x = fp.x;
            lastPoint.y = fp.y;

            Transformer oldTransf = getViewTransform();
            scrollTo(fp);
            // the transformer might have changed during scrollTo:
            // reconvert bounds to new transformer
            final Transformer newTransf = getViewTransform();
            // After a scroll, the bounds, the last point and the start point are mapped through
            // the old inverse and the new forward transformer, so they keep their manager
            // position.
            if (!oldTransf.isEqualTo(newTransf)) {
                FloatPoint bfp= new FloatPoint(bounds.left, bounds.top);
                oldTransf.inverseTransformPoint(bfp);
                newTransf.transformPoint(bfp);
                bounds.left = bfp.x;
                bounds.top = bfp.y;

                // convert the last point to the new transformer
                oldTransf.inverseTransformPoint(lastPoint);
                newTransf.transformPoint(lastPoint);

                // also convert the start point, since the offset passed
                // on mouse release is computed from it
                oldTransf.inverseTransformPoint(startPoint);
                newTransf.transformPoint(startPoint);
            }
            drawGhost();
        }
        super.dispatchMouseMotionEvent(evt);
    }


    public void drawGhostShape(Graphics g) {
        g.drawRect((int) Math.floor( bounds.left ),
        		   (int) Math.floor( bounds.top),
        		   (int) Math.floor( bounds.width ),
        		   (int) Math.floor( bounds.height ) );
    }
    /**
     * Called by the DragTool when the mouse button is released, with the
     * offset from the start point.
     */
    public abstract boolean onRelease(AWTEvent evt, float dx, float dy);
}
