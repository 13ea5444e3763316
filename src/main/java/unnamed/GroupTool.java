/*
 * Moves the current selection as one block. When attached to a view, it sets the drag rectangle to
 * the union of the selected objects' view bounds. The inherited drag logic then moves that
 * rectangle, and on release the selection is translated by the drag offset and the tool pops
 * itself off the view. With exactly one object selected, the owner draws that object's ghost
 * instead of a plain rectangle.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Graphics;

/**
 * Tool to move many objects at once
 */
public final class GroupTool extends DragTool {
    public AbstractGraphic firstNode;

    public ViewInteractor owner;

    public GroupTool(ViewInteractor owner) {
        super(new FloatRect());
        this.owner = owner;
    }

    /**
     * Associates the tool with the view and computes the bounds of the
     * selected objects.
     */
    public void setManager(final IlvManagerView view) {
        super.setManager(view);
        // getBounds returns a copy, so the union built here takes effect only through applyBounds
        // below.
        FloatRect bounds = getBounds();
        bounds.setRect(0,0,0,0);

        int cnt = view.getManager().getSelectionCount();

        firstNode = null;

        Enumerator en = getManagerObject().getSelectionEnumerator();
        while (en.hasMore()) {
            ReshapeSelectionBase ed = (ReshapeSelectionBase) en.next();
            AbstractGraphic cursorObject = ed.getInner();
            // firstNode is set only when the selection holds exactly one object.
            if (firstNode == null && cnt == 1) {
                firstNode = cursorObject;
            }

            FloatRect foundBounds = cursorObject.getBounds(getViewTransform());
            if (bounds.width != 0 && bounds.height != 0) {
                bounds.includeRect(foundBounds);
            } else {
                bounds.setRect(foundBounds.left,
                          foundBounds.top,
                          foundBounds.width,
                          foundBounds.height);
            }
        }

        applyBounds(bounds);
    }

    public void clearManager() {
        firstNode = null;
        super.clearManager();
    }

    public void drawGhostShape(Graphics g) {
        if (firstNode != null && owner.isClickEnabled())
            owner.drawTranslated(g, firstNode, getBounds());
        else
            super.drawGhostShape(g);
    }

    /**
     * Called when the mouse is released.
     * Translates the selected objects by (x, y).
     */
    public boolean onRelease(AWTEvent e, float x, float y) {
        // x and y are the release point minus the press point, as passed by DragTool.
        getManagerObject().translateSelection(x, y, getView());

        getView().popInteractor();
        return true;
    }
}
