/*
 * Attaches links to a Polyline node along vertical lines: the x comes from the other end and the y
 * from one of the node's handles, chosen by comparing handle heights with the other end. Creating
 * it registers the connector on the node through the LinkConnector constructor.
 */
package unnamed;

public class BottomLinkConnector extends LinkConnector {

    public BottomLinkConnector(AbstractGraphic owner) {
	super(owner);
    }

    public boolean isSymmetric() {
	return true;
    }

    public FloatPoint getConnectPoint(Link link,
				      boolean head,
				      Transformer xf) {
	// head picks the link's target as the other node, otherwise its source.
	AbstractGraphic dn = head ? link.getTo() : link.getFrom();
	FloatRect dobj_rec = dn.getBounds(xf);
	FloatPoint dcenter = new FloatPoint(dobj_rec.left + dobj_rec.width / 2,
					    dobj_rec.top + dobj_rec.height / 2);
	// The node must be a Polyline, or this cast throws ClassCastException.
	PolyPointShape polypoint = (Polyline)getNode();
	FloatPoint bottompoint = null;
	// Visits handles count-1, count-3, ... down to index 1 or 2 and stops at the first one above
	// the other node's center; if none is, the last visited handle is used. Example: handle 3 at
	// y=80 and handle 1 at y=20 with center y=50 gives y=20.
	for (int i = polypoint.getHandleCount() - 1; i > 0; i-=2) {
	    bottompoint = polypoint.getHandle(i, xf);
	    if (bottompoint.y < dcenter.y) {
		break;
	    }
	}
	return new FloatPoint(dcenter.x, bottompoint.y);
    }

    public FloatPoint getEdgePoint(FloatPoint gp, Object from, 
				   Object to, Object link, boolean isHead, 
				   Transformer xf){
	PolyPointShape polypoint = (Polyline)getNode();
	FloatPoint bottompoint = null;
	// Scans even-indexed handles from 0 and stops at the first lying below gp; if none does, the
	// last even handle visited is used, and x is taken from gp.
	for (int i = 0; i < polypoint.getHandleCount(); i+=2) {
	    bottompoint = polypoint.getHandle(i, xf);
	    if (bottompoint.y > gp.y) {
		break;
	    }
	}
	return new FloatPoint(gp.x, bottompoint.y);
    }
    public void updatePoint(Link link, FloatPoint gp, boolean isHead, 
			    Transformer xf){
    }
    public void detach(Link link){
	;
    }
    public void reset(){
	;
    }

}
