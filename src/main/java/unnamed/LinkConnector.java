/*
 * Base for objects that compute where links attach to a node. Each connector records itself in its
 * node's property list under LINK_CONNECTOR, and getConnector reads it back, so constructing a
 * connector is enough to install it. Subclasses supply the attach-point geometry and the per-link
 * hooks.
 */
package unnamed;

import java.io.Serializable;

public abstract class LinkConnector implements Serializable {
  public AbstractGraphic node;

  public LinkConnector(AbstractGraphic node)
  {
    this.node = node;
    AbstractGraphic target = this.node;
    LinkConnector value = this;
    // store this connector in the node's properties
    if (value != null) {
      if (!(target.properties != null
            ? target.properties.updateValue(LINK_CONNECTOR, value) : false)) {
        if (target.properties == null) {
          target.properties = new AssociationList();
        }
        target.properties.insertAt(LINK_CONNECTOR, value, 0);
      }
    } else if (target.properties != null) {
      target.properties.remove(LINK_CONNECTOR);
    }
  }

  public final AbstractGraphic getNode()
  {
    return node;
  }

  public abstract boolean isSymmetric();

  /*
  ** Return the point where the link attaches to the node.
  */
  public abstract FloatPoint getConnectPoint(
    Link link,
    boolean isHead,
    Transformer xf);

  /*
  ** Return the point on the node where a line coming from otherPt attaches.
  */
  public abstract FloatPoint getEdgePoint(
    FloatPoint otherPt,
    Object from,
    Object to,
    Object link,
    boolean isHead,
    Transformer xf);
  public abstract void updatePoint(
    Link link, 
    FloatPoint point, 
    boolean isHead, 
    Transformer xf);

  public abstract void detach(Link link);

  public abstract void reset();

  static final String LINK_CONNECTOR = "__ilvLinkConnector";

  /**
   * Returns the connector stored by the constructor, or null when the node has no property list;
   * the cast fails if anything other than a LinkConnector sits under the key.
   */
  public static LinkConnector getConnector(AbstractGraphic node)
  {
    Object value = null;
    if (node.properties != null) {
      value = node.properties.get(LINK_CONNECTOR);
    }
    return (LinkConnector)value;
  }

}
