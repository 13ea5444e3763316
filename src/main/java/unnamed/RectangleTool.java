package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Abstract tool to draw a rectangle in the view using the mouse. This class
 * must be completed to define the action performed when the rectangle is
 * drawn, that is when the mouse pressed is released.
 */
public abstract class RectangleTool extends ManagerViewInteractor {
    /**
     * Start point
     */
    public final FloatPoint startPoint = new FloatPoint();

    /**
     * Used for ghost rectangle
     */
    public final FloatRect rect = new FloatRect();

    /**
     * Whether a rectangle is being dragged
     */
    public boolean dragging = false;
    
    /**
     * Zero or a negative value leaves the rectangle unconstrained.
     */
    public float aspectRatio;
    
    /**
     * Build a new RectangleTool.
     */
    public RectangleTool() {
        super();
        initialize();
    }

    public void initialize() {
      enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
    }
    
    /**
     * Associates the interactor with a new IlvManagerView.
     */
    public void setManager(final IlvManagerView v) {
        super.setManager(v);
    }

    /**
     * Defines the aspect ratio of the rectangle. If zero, which is the default, the rectangle is arbritrary.
     * @param ratio The aspect ratio.
     */
    public void setAspectRatio(float ratio) {
    	aspectRatio = ratio;
    }
        
    /**
     * Starts the rectangle on a mouse press without alt or meta key, and
     * calls {@link #onRelease} when the mouse is released.
     */
    public void dispatchMouseEvent(MouseEvent evt) {
        switch (evt.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                // Presses with alt or meta are ignored, and a press during a drag does not restart
                // it.
                if (dragging == false && (evt.getModifiers() & InputEvent.ALT_MASK)==0 && (evt.getModifiers() & InputEvent.META_MASK)==0) {
                    dragging = true;
                    
                    // convert the pressed point to manager coordinates
                    Transformer t = getViewTransform();
                    float realX = evt.getX();
                    float realY = evt.getY();
                    startPoint.x = realX;
                    startPoint.y = realY;
                    // The start point is stored in manager coordinates.
                    t.inverseTransformPoint(startPoint);
                    rect.width = 0;
                    rect.height = 0;
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                if (dragging) {
                    dragging = false;
                    drawGhost();

                    // A copy is passed because subclasses such as SelectTool modify the rectangle
                    // in place.
                    onRelease(evt, new FloatRect(rect));
                }
                break;
        }
        // The event always reaches the superclass, whether or not it was handled here.
        super.dispatchMouseEvent(evt);
    }

    public void dispatchMouseMotionEvent(MouseEvent evt) {
        if (evt.getID() == MouseEvent.MOUSE_DRAGGED && dragging) {
            drawGhost();

            FloatPoint p = new FloatPoint(evt.getX(), evt.getY());
            scrollTo(p);
            Transformer transf = getViewTransform();

            // The rectangle is rebuilt from the start point on every drag, so it covers both
            // points in any direction.
            rect.setRect(startPoint.x,
                    startPoint.y,
                    0, 
                    0);

            transf.inverseTransformPoint(p);
            rect.includePoint(p.x, p.y);
            
            if( aspectRatio >  0 ) {
            	// The shorter side is grown to match the ratio. For example, ratio 2 with 100x30
            	// gives 100 > 60, so the height becomes 50.
            	if ( rect.width > aspectRatio * rect.height )
            		rect.height = rect.width / aspectRatio;
            	else
            		rect.width = aspectRatio * rect.height;
            	// When the pointer is left of or above the start point, the grown rectangle is
            	// anchored at the start point and extends toward the pointer.
            	if ( rect.left == p.x )
            		rect.left = startPoint.x - rect.width;
            	if ( rect.top == p.y )
            		rect.top = startPoint.y - rect.height;
            }
            drawGhost();
        }

        super.dispatchMouseMotionEvent(evt);
    }

    /**
     * This method is called by the RectangleTool when a rectangle is drawn and 
     * the mouse button is released.
     * @param evt The mouse released event.
     * @param rect The rectangle drawn.
     */
    public abstract boolean onRelease(InputEvent evt, FloatRect rect);

    public void drawGhostShape(Graphics g) {
        FloatRect r = new FloatRect(rect);
        Transformer t = getViewTransform();
        
        if (t != null) {
            t.transformRect(r);
        }
        
        // A degenerate rectangle is not drawn.
        if (r.width>0 && r.height>0) {
        	g.drawRect( (int) Math.floor( r.left   ),
        			    (int) Math.floor( r.top  ),
        			    (int) Math.floor( r.width ),
        			    (int) Math.floor( r.height ) );
        }
    }
}
