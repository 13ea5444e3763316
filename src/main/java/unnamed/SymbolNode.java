/*
 * Wraps a Shape renderer as a graph node. Its model bounds are transformed to view space, forced
 * to a centred square of 8 to 100 units and floored to an integer Rectangle before the renderer
 * paints or tests them. getLayoutBounds is the one path that drawing and every hit test share.
 * Selection comes from the container when it is a LinkedGrapher, and moves are reported to the
 * container rather than applied here.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

public class SymbolNode extends AbstractGraphic {
    /**
     * Shared template that computeDefaultBounds copies and does not modify.
     */
    public static FloatRect defaultBounds = new FloatRect(0.0f, 0.0f, 100.0f, 100.0f);
    /**
     * Untransformed model bounds; applyTransform replaces them with a transformed copy.
     */
    public FloatRect bounds = new FloatRect(0.0f, 0.0f, 100.0f, 100.0f);
    public Shape renderer;

    public SymbolNode(Shape inRenderer) {
        this.renderer = inRenderer;
    }

    public FloatRect getBounds(Transformer transformer) {
        return createTransformedBounds(transformer);
    }

    /**
     * Each field is floored on its own, so left 2.7 with width 3.6 becomes x 2 width 3.
     */
    private Rectangle toRectangle(FloatRect r) {
        return new Rectangle((int) Math.floor((double) r.left), (int) Math.floor((double) r.top), (int) Math.floor((double) r.width), (int) Math.floor((double) r.height));
    }

    /**
     * False when there is no container or it is not a LinkedGrapher.
     */
    private boolean isSelected() {
        GrapherObjectListener parent = getContainer();
        boolean hasSelection = false;
        if (parent instanceof LinkedGrapher) {
            hasSelection = ((LinkedGrapher) parent).isSelected(this);
        }
        return hasSelection;
    }

    public void draw(Graphics g, Transformer transform) {
        this.renderer.paint(g, toRectangle(getLayoutBounds(transform)), isSelected());
    }

    // Makes the rectangle a square between 8 and 100 units, centred on the original rectangle.
    private static synchronized void normalizeSquare(FloatRect rect) {
        float centerX = (rect.width / 2.0f) + rect.left;
        float centerY = (rect.height / 2.0f) + rect.top;
        // Changes rect in place. A 120×60 rectangle at 0,0 becomes 60×60, recentred at 60,30, so
        // left 30 and top 0.
        if (rect.width > rect.height) {
            rect.width = rect.height;
        } else {
            rect.height = rect.width;
        }
        if (rect.width > 100.0f) {
            rect.left += (rect.width - 100.0f) / 2.0f;
            rect.top += (rect.height - 100.0f) / 2.0f;
            rect.width = 100.0f;
            rect.height = 100.0f;
        }
        if (rect.width < 8.0f) {
            rect.left -= (8.0f - rect.width) / 2.0f;
            rect.top -= (8.0f - rect.width) / 2.0f;
            rect.width = 8.0f;
            rect.height = 8.0f;
        }
        rect.left = centerX - (rect.width / 2.0f);
        rect.top = centerY - (rect.height / 2.0f);
    }

    /**
     * getBounds returns a fresh copy, so normalizing never alters the stored bounds.
     */
    public FloatRect getLayoutBounds(Transformer transform) {
        FloatRect r = getBounds(transform);
        normalizeSquare(r);
        return r;
    }

    /**
     * With a null transform, the 100×100 default already passes the clamp unchanged.
     */
    public static FloatRect computeDefaultBounds(Transformer transform) {
        FloatRect r = new FloatRect(defaultBounds);
        if (transform != null) {
            transform.transformRect(r);
        }
        normalizeSquare(r);
        return r;
    }

    /**
     * The logical point is truncated toward zero before being tested against the renderer's
     * geometry.
     */
    public boolean containsPoint(FloatPoint viewPt, FloatPoint logPt, Transformer transform) {
        return this.renderer.contains(toRectangle(getLayoutBounds(transform)), isSelected(), (int) logPt.x, (int) logPt.y);
    }

    /**
     * The rubber box is floored like the node's own rectangle before the containment test.
     */
    public boolean isInside(FloatRect bounds, FloatRect rubberBox, Transformer transform) {
        return this.renderer.isInside(toRectangle(getLayoutBounds(transform)), isSelected(), toRectangle(rubberBox));
    }

    public boolean intersects(FloatRect bounds, FloatRect testRect, Transformer transform) {
        return this.renderer.overlaps(toRectangle(getLayoutBounds(transform)), isSelected(), toRectangle(testRect));
    }

    /**
     * Bakes the transform into bounds, so later transforms apply on top of this one.
     */
    public void applyTransform(Transformer transform) {
        this.bounds = createTransformedBounds(transform);
    }

    public Shape getRenderer() {
        return this.renderer;
    }

    /**
     * The container performs the move; bounds is not changed here.
     */
    public void placeAt(int x, int y) {
        getContainer().onObjectMoved(this, x, y, true);
    }

    private FloatRect createTransformedBounds(Transformer transform) {
        FloatRect r = new FloatRect(this.bounds);
        if (transform != null) {
            transform.transformRect(r);
        }
        return r;
    }

    /**
     * Each call makes a new ArcInteractor bound to this node.
     */
    public ReshapeSelectionBase createInteractor() {
        return new ArcInteractor(this);
    }
}
