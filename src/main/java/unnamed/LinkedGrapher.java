package unnamed;

/**
 * The manager of a submap's nodes and links. A link's bounds follow its end nodes, so each node's
 * property (a NodeProperty) lists the links that start and end on it, and a change of a node's
 * geometry takes its links out of the index and puts them back with it.
 */
public class LinkedGrapher extends Manager {

    public LinkedGrapher(int layerCount) {
	super(layerCount);
    }

    public StyleFlags createObjectProperty() {
	return new NodeProperty();
    }

    public synchronized void addObject(AbstractGraphic object, int layerIndex,
				       boolean invalidate) {
	super.addObject(object, layerIndex, invalidate);
	if (object instanceof Link) {
	    Link link = (Link)object;
	    NodeProperty from = getNodeProperty(link.getFrom());
	    NodeProperty to = getNodeProperty(link.getTo());
	    if (from != null)
		from.addFirst(link);
	    if (to != null)
		to.addSecond(link);
	}
    }

    public synchronized void removeObject(AbstractGraphic object, boolean invalidate) {
	if (object instanceof Link) {
	    Link link = (Link)object;
	    NodeProperty from = getNodeProperty(link.getFrom());
	    NodeProperty to = getNodeProperty(link.getTo());
	    if (from != null)
		from.removeFirst(link);
	    if (to != null)
		to.removeSecond(link);
	}
	super.removeObject(object, invalidate);
    }

    public synchronized void beginObjectChange(AbstractGraphic object, boolean invalidate) {
	super.beginObjectChange(object, invalidate);
	moveLinks(object, true, invalidate);
    }

    public synchronized void endObjectChange(AbstractGraphic object, boolean invalidate) {
	super.endObjectChange(object, invalidate);
	moveLinks(object, false, invalidate);
    }

    private NodeProperty getNodeProperty(AbstractGraphic node) {
	if (node == null || node.getContainer() != this || node.properties == null)
	    return null;
	Object op = node.properties.get("__ilvObjectProperty");
	return op instanceof NodeProperty ? (NodeProperty)op : null;
    }

    private void moveLinks(AbstractGraphic node, boolean begin, boolean invalidate) {
	NodeProperty op = getNodeProperty(node);
	if (op == null)
	    return;
	Enumerator[] links = { op.getFirstView(), op.getSecondView() };
	for (int i = 0; i < links.length; i++)
	    while (links[i] != null && links[i].hasMore()) {
		Link link = (Link)links[i].next();
		// A link from the node to itself is in both lists; it is moved once.
		if (i == 1 && link.getFrom() == node)
		    continue;
		if (begin)
		    super.beginObjectChange(link, invalidate);
		else
		    super.endObjectChange(link, invalidate);
	    }
    }
}
