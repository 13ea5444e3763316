/*
 * Attaches links to an EllipseNode's outline: getConnectPoint aims at the other end's bounds
 * center and lands on the ellipse, while getEdgePoint treats the node as a circle of half its
 * width and lands toward a given point. The node must be an EllipseNode, or the casts throw
 * ClassCastException.
 */
package unnamed;

public class RadialConnector extends LinkConnector {

    public RadialConnector(AbstractGraphic owner) {
	super(owner);
    }

    public boolean isSymmetric() {
	return true;
    }

    public FloatPoint getConnectPoint(Link link,
				      boolean head,
				      Transformer xf) {
	AbstractGraphic dn = head ? link.getTo() : link.getFrom();
	FloatRect dobj_rec = dn.getBounds(xf);
	FloatPoint dcenter = new FloatPoint(dobj_rec.left + dobj_rec.width / 2,
					    dobj_rec.top + dobj_rec.height / 2);
	FloatRect obj_rec = ((EllipseNode)getNode()).getBounds(xf);
	return
		getEdgePointEllipse(new FloatPoint(obj_rec.left + obj_rec.width / 2,
					       obj_rec.top + obj_rec.height / 2),
			    obj_rec.width / 2,
			    obj_rec.height / 2,
			    dcenter);
    }

    /**
     * Moves radius units from center toward other. Example: center (100,100), radius 50, other
     * (100,0): distance 100, result (100,50).
     */
    private FloatPoint getEdgePoint(FloatPoint center, float radius, FloatPoint other) {
	float dx = other.x - center.x;
	float dy = other.y - center.y;
	float distFromCenter = (float)Math.sqrt(dx * dx + dy * dy);
	float ex = dx * radius / distFromCenter + center.x;
	float ey = dy * radius / distFromCenter + center.y;
	return new FloatPoint(ex, ey);
    }

    /**
     * Scales the unit direction toward other by each semi-axis, which puts the result on the
     * ellipse. Example: center (0,0), semi-axes 50 and 25, other (30,40): distance 50, result
     * (30,20), and (30/50)²+(20/25)²=1.
     */
    private FloatPoint getEdgePointEllipse(FloatPoint center,
					   float aradius,
					   float bradius,
					   FloatPoint other) {
	float dx = other.x - center.x;
	float dy = other.y - center.y;
	float distFromCenter = (float)Math.sqrt(dx * dx + dy * dy);
	float ex = dx * aradius / distFromCenter + center.x;
	float ey = dy * bradius / distFromCenter + center.y;
	return new FloatPoint(ex, ey);
    }

    public FloatPoint getEdgePoint(FloatPoint gp, Object from,
				   Object to, Object link, boolean isHead,
				   Transformer xf) {
	FloatRect obj_rec = ((EllipseNode)getNode()).getBounds(xf);
	// Uses the width alone, so a non-circular ellipse is treated as a circle here.
	float radius = obj_rec.width / 2;
	return getEdgePoint(new FloatPoint(obj_rec.left + obj_rec.width / 2,
				       obj_rec.top + obj_rec.height / 2),
		     radius,
		     gp);
    }

    public void updatePoint(Link link, FloatPoint gp, boolean isHead,
			    Transformer xf) {
    }

    public void detach(Link link) {
	;
    }

    public void reset() {
	;
    }

}
