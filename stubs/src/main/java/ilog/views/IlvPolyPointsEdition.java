/*
 * Stand-in for the third-party object interactor ilog.views.IlvPolyPointsEdition, which no
 * registry serves. It is the interactor that PolyPointsEdition names: a press on a point handle
 * picks the point, drags follow the pointer, and the release moves the point of the edited shape
 * there through PolyPointSyncCommand.
 */
package ilog.views;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

import unnamed.AbstractGraphic;
import unnamed.CanvasView;
import unnamed.FloatPoint;
import unnamed.Interactor;
import unnamed.Manager;
import unnamed.PolyPointSyncCommand;
import unnamed.PolyPointsEdition;

public class IlvPolyPointsEdition extends Interactor {
    public int index = -1;
    /** The x and y coordinates of the edited points, in manager coordinates. */
    public float ø[];
    public float ö[];

    /** The index of the point being edited, or -1. */
    public int getIndex() {
	return index;
    }

    public boolean processEvent(AbstractGraphic obj, AWTEvent e, CanvasView view) {
	if (!(obj instanceof PolyPointsEdition) || !(e instanceof MouseEvent))
	    return false;
	PolyPointsEdition edition = (PolyPointsEdition) obj;
	MouseEvent me = (MouseEvent) e;
	FloatPoint p = new FloatPoint(me.getX(), me.getY());
	switch (e.getID()) {
	case MouseEvent.MOUSE_PRESSED:
	    index = edition.indexOfPoint(p, view.getTransformer());
	    if (index < 0)
		return false;
	    int n = edition.getPointCount();
	    ø = new float[n];
	    ö = new float[n];
	    for (int i = 0; i < n; i++) {
		FloatPoint q = edition.getPoint(i, null);
		ø[i] = q.x;
		ö[i] = q.y;
	    }
	    return true;
	case MouseEvent.MOUSE_DRAGGED:
	    if (index < 0)
		return false;
	    view.getTransformer().inverseTransformPoint(p);
	    ø[index] = p.x;
	    ö[index] = p.y;
	    return true;
	case MouseEvent.MOUSE_RELEASED:
	    if (index < 0)
		return false;
	    AbstractGraphic shape = edition.getInner();
	    if (shape.getContainer() instanceof Manager)
		((Manager) shape.getContainer()).onObjectPropertyChanged(shape,
				new PolyPointSyncCommand(null), this, true);
	    index = -1;
	    return true;
	}
	return false;
    }
}
