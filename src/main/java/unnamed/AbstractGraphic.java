package unnamed;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Base for graphic objects. Hit tests default to the bounding box. The container is transient and
 * is null after deserialization.
 */
public abstract class AbstractGraphic implements Serializable {
    public transient GrapherObjectListener container;
    public AssociationList properties;
    public boolean visible = true;

    /**
     * Tests whether this graphic object is selectable or not.
     * Subclasses can override this.  <p> This implementation returns
     * <code>true</code>.
     * @return <code>true</code> if this is selectable.
     */
    public boolean isSelectable()
    {
        return true;
    }

    /**
     * Draws this graphic object.
     * @param g the graphics to draw on.
     * @param transformer the transform to apply.
     */
    public abstract void draw(Graphics g, Transformer transformer);

    /**
     * Gets the bounding rectangle of this graphic object.
     * @param t the transform to apply to this object before computing
     * the bounding box.  If <code>t</code> is <code>null</code>,
     * then the raw bounding is returned.
     * @return the bounding rectangle of this graphic object.
     */
    public abstract FloatRect getBounds(Transformer t);

    /**
     * Applies the specified transformation in place to this graphic object.
     * @param t the transform to apply.
     */
    public abstract void applyTransform(Transformer t);

    /**
     * Tests whether the specified point is inside of this graphic
     * object. This implementation uses the bounding box to determine
     * whether the point is inside this graphic object.
     * @param pt unused by this implementation
     * @param delta the point tested against the bounding box
     * @param t the transform to apply to the graphic object.
     * @return <code>true</code> if this graphic object has a hit
     * with the specified point.
     */
    public boolean containsPoint(FloatPoint pt, FloatPoint delta, Transformer t) {
        // Only delta is tested; pt is ignored.
        return getBounds(t).containsPoint(delta.x, delta.y);
    }

    /**
     * Tests whether this graphic object intersects the specified rect.
     * This implementation uses the bounding box to determine
     * whether objects intersect.
     * @param roi unused by this implementation
     * @param delta the rect tested against the bounding box
     * @param t the transform to apply to the graphic object.
     * @return <code>true</code> if this graphic object intersects the
     * specified rect.
     */
    public boolean intersects(FloatRect roi, FloatRect delta, Transformer t) {
        return getBounds(t).intersects(delta);
    }

    /**
     * Tests whether this graphic object is fully inside the specified rect.
     * This implementation uses the bounding box to determine
     * whether an object is inside.
     * @param roi unused by this implementation
     * @param delta the rect that must contain the bounding box
     * @param t the transform to apply to the graphic object.
     * @return <code>true</code> if this graphic object is inside the
     * specified rect.
     */
    public boolean isInside(FloatRect roi, FloatRect delta, Transformer t) {
        // True only when delta holds the whole transformed bounding box, not just part of it.
        return delta.containsRect(getBounds(t));
    }

    /**
     * Moves this Grapher object so its leftmost-topmost point lies
     * at the specified coordinates.
     * This implementation obtains the object's bounding box, and uses
     * {@link #translate translate} to move this object.
     * @param x the x coordinate to place the object at.
     * @param y the y coordinate to place the object at.
     */
    public void moveTo(float x, float y) {
        // Uses the untransformed bounds. Example: left 10, top 20, moveTo(15, 5) gives
        // translate(5, -15).
        FloatRect r = getBounds(null);
        translate(x - r.left, y - r.top);
    }

    /**
     * Translates this Grapher object by <code>( x, y )</code>.
     * This implementation applies a translation transform to
     * this object, by using {@link #applyTransform applyTransform}.
     * @param x the x translation offset.
     * @param y the y translation offset.
     */
    public void translate(float x, float y) {
        // Unit scale factors with (x, y) as the offset terms, the same argument layout scale uses.
        Transformer t = new Transformer(1,
                                      0,
                                      0,
                                      1,
                                      x,
                                      y);
        applyTransform(t);
    }

    /**
     * Scales this Grapher object by the the factors
     * <code>( scaleX, scaleY )</code> toward the leftmost, top coordinates.
     * This implementation obtains the object's bounding box, computes the
     * offset needed to keep the topmost-leftmost point fixed, and applies a
     * simple transform.
     * @param scaleX the x scaling factor.
     * @param scaleY the y scaling factor.
     */
    public void scale(double scaleX, double scaleY) {
        FloatRect r = getBounds(null);
        // These offsets keep the left and top edges fixed: left maps to scaleX*left +
        // (1-scaleX)*left = left. Example: left 10, scaleX 2 gives cx = -10, and 2*10 - 10 = 10.
        double cx = (1 - scaleX) * r.left;
        double cy = (1 - scaleY) * r.top;
        Transformer t = new Transformer(scaleX, 0, 0, scaleY, cx, cy);
        applyTransform(t);
    }

/**
 * Resizes this Grapher object to the given coordinates.  This implementation
 * obtains the object's bounding box, and scales
 * it accordingly. A zero extent is treated as 1.
 * @param w the new width.
 * @param h the new height.
 */
    public void resize(float w, float h) {
        FloatRect r = getBounds(null);
        // A zero extent is divided by 1, which avoids an infinite factor; the factor then equals w
        // itself. Example: width 50 resized to 100 gives sw = 2.0.
        double sw = (double) w / ((r.width == 0.0f) ? 1.0f : r.width);
        double sh = (double) h / ((r.height == 0.0f) ? 1.0f : r.height);
        scale(sw, sh);
    }

    /**
     * Sets the container for this graphic object.
     * @param container the container object.
     * @see #getContainer
     * @see unnamed.GrapherObjectListener
     */
    public void setContainer(GrapherObjectListener container) {
        this.container = container;
    }


/**
 * Returns the container object for this graphic object,
 * as set by the <code>setContainer</code> method.
 * @return the container object for this graphic object.
 * @see #setContainer
 */
    public GrapherObjectListener getContainer() {
        return container;
    }

    /**
     * Redraws this graphic object by calling the
     * container's <code>redrawObject</code> method, if there is a
     * container.
     */
    public void redraw() {
        // Does nothing without a container. This method does not clear the container field.
        if (container != null)
            container.redrawObject(this);
    }

/**
 * Returns the name of this graphic object in the graph.
 * @return the name of this graphic object in the graph.
 */
    public String getName() {
        // The name is stored in properties under this key. The result is null when there are no
        // properties, and the cast throws ClassCastException if the stored value is not a String.
        return (properties != null) ? 
            (String)properties.get("__IlvGraphicName") : null;
    }

/**
 * Returns the default tooltip for this graphic object.
 * This implementation returns null.
 * @return the default tooltip for this graphic object, which is null.
 */
    public String getTooltip() {
        return null;
    }

    /**
     * Tests whether this graphic object is visible.
     * @return <code>true</code> if this graphic object is visible.
     */
    public boolean isVisible() {
	return visible;
    }

    /**
     * Sets the visibility of this graphic object.
     * @param visible <code>true</code> to mark this graphic object
     * as visible; <code>false</code> otherwise.
     */
    public final void setVisible(boolean visible) {
	this.visible = visible;
    }

    /**
     * Returns an interactor for reshaping this object.
     * Subclasses can override this method to provide
     * more specific reshape interactors.
     * @return a new interactor for reshaping this object.
     */
    public ReshapeSelectionBase createInteractor() {
        // Returns a new PortLocator on every call; subclasses override this to supply other
        // interactors.
        return new PortLocator(this);
    }
}
