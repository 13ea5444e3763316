/*
 * Singly linked key/value node; find checks this node and then each following node, returning the
 * first whose key is identical or equal to id, or null.
 */
package unnamed;

import java.io.Serializable;

public final class Association implements Serializable {

  public Object key;
  public Object value;
  public Association next;


  public Association(Object id, Object value, Association next) {
    this.key = id;
    this.value = value;
    this.next = next;
  }

  public Association find(Object id) {
    if (key == id || key.equals(id)) {
      return this;
    }
    Association p = next;
    while (p != null) {
      if (p.key == id || p.key.equals(id)) {
        return p;
      }
      p = p.next;
    }
    return null;
  }



}
