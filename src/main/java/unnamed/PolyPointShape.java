/*
 * Editable shape built from an ordered array of points, with a cached bounding rectangle
 * recomputed after every change to the array. The constructor copies the caller's points, handles
 * are read as transformed copies, and insert, remove and move edit the array and then refresh the
 * cache that getBounds reads.
 */
package unnamed;

public abstract class PolyPointShape extends AbstractGraphic
	implements EditableShape {
    public FloatPoint points[];
    public final FloatRect bounds = new FloatRect();
    /**
     * Shared scratch corners for getBounds; each use holds the lock on cornerPool[0] so concurrent
     * callers do not overwrite each other's corners.
     */
    public static FloatPoint cornerPool[] = new FloatPoint[4];

    static {
	for (int i = 0; i < cornerPool.length; i++) {
	    cornerPool[i] = new FloatPoint();
	}
    }

    public PolyPointShape(FloatPoint points[]) {
	setPoints(points, true);
    }

    public void updateBounds(FloatRect bounds) {
	ArrowGeometry.fillFromPoints(bounds, points, points.length);
    }

    /**
     * With copy set, each FloatPoint is duplicated so later edits here do not touch the caller's
     * objects; without it the array itself is shared.
     */
    private void setPoints(FloatPoint points[], boolean copy) {
	if (copy) {
	    this.points = new FloatPoint[points.length];
	    for (int i = 0; i < points.length; i++) {
		this.points[i] = new FloatPoint(points[i].x, points[i].y);
	    }
	} else {
	    this.points = points;
	}
	updateBounds(bounds);
    }

    public abstract boolean isReadOnly();

    /**
     * Transforms the stored points in place, unlike getBounds and getHandle, which work on copies.
     */
    public void applyTransform(Transformer xf) {
	for (int i = 0; i < points.length; i++) {
	    xf.transformPoint(points[i]);
	}
	updateBounds(bounds);
    }

    public FloatRect getBounds(Transformer xf) {
	FloatRect rect = new FloatRect();
	if (xf == null || xf.isIdentity()) {
	    rect.left = bounds.left;
	    rect.top = bounds.top;
	    rect.width = bounds.width;
	    rect.height = bounds.height;
	} else {
	    // The four corners of the cached bounds are transformed one by one and passed to
	    // fillFromPoints to build the result.
	    synchronized (cornerPool[0]) {
		cornerPool[0].x = bounds.left;
		cornerPool[0].y = bounds.top;
		cornerPool[1].x = bounds.left;
		cornerPool[1].y = bounds.top + bounds.height;
		cornerPool[2].x = bounds.left + bounds.width;
		cornerPool[2].y = bounds.top;
		cornerPool[3].x = bounds.left + bounds.width;
		cornerPool[3].y = bounds.top + bounds.height;
		xf.transformPoint(cornerPool[0]);
		xf.transformPoint(cornerPool[1]);
		xf.transformPoint(cornerPool[2]);
		xf.transformPoint(cornerPool[3]);
		ArrowGeometry.fillFromPoints(rect, cornerPool, 4);
	    }
	}
	return rect;
    }

    public FloatPoint getHandle(int index, Transformer xf) {
	// Returns a fresh point, so callers cannot change the shape through it.
	FloatPoint point = new FloatPoint(points[index].x, points[index].y);
	if (xf != null) {
	    xf.transformPoint(point);
	}
	return point;
    }

    public int getHandleCount() {
	return points.length;
    }

    public boolean isMovable() {
	return true;
    }

    public boolean isResizable() {
	return (getHandleCount() >= 2);
    }

    public ReshapeSelectionBase createInteractor() {
	return new PolyPointsEdition(this);
    }

    /**
     * Inserts a new point at index; an index equal to the length appends. Example: [A,B,C] with
     * index 1 shifts B and C up one slot, puts N in slot 1, then copies A in front, giving
     * [A,N,B,C].
     */
    public void resizeHandle(int index, float x, float y, Transformer xf) {
	if (index < 0 || index > points.length) {
	    throw new IllegalArgumentException("bad index");
	}
	FloatPoint pts[] = points;
	points = new FloatPoint[pts.length + 1];
	System.arraycopy(pts, index, points, index + 1, pts.length - index);
	points[index] = new FloatPoint(x, y);
	if (index > 0) {
	    System.arraycopy(pts, 0, points, 0, index);
	}
	updateBounds(bounds);
    }

    /**
     * Example: [A,B,C] with index 1 copies A, then C into slot 1, giving [A,C].
     */
    public void removeHandle(int index, Transformer xf) {
	if (points.length == 1) {
	    throw new IllegalArgumentException("PolyPoint must have at "
					       + "least two points.");
	}
	if (index < 0 || index >= points.length) {
	    throw new IllegalArgumentException("bad index");
	}
	FloatPoint pts[] = points;
	points = new FloatPoint[pts.length - 1];
	if (index > 0) {
	    System.arraycopy(pts, 0, points, 0, index);
	}
	int count = pts.length - index - 1;
	if (count > 0) {
	    System.arraycopy(pts, index+1, points, index, count);
	}
	updateBounds(bounds);
    }

    public void moveHandle(int index, float x, float y, Transformer xf) {
	if (index < 0 || index >= points.length) {
	    throw new IllegalArgumentException("bad index");
	}
	// Moves the existing point object rather than replacing it.
	points[index].x = x;
	points[index].y = y;
	updateBounds(bounds);
    }
}
