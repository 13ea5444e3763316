/*
 * Ordered list of key/value nodes starting at head, where keys match by identity or equals and
 * duplicates are allowed. Lookup, update and removal act on the first matching node.
 */
package unnamed;

import java.io.Serializable;

public final class AssociationList implements Serializable {

  public Association head = null;

  public AssociationList() {

  }


  /**
   * A negative index appends, and an index past the end also lands at the tail because the walk
   * stops at null. Example: for A,B,C, index 1 yields A,X,B,C and index 0 makes X the head.
   */
  public void insertAt(Object id, Object value, int index) {
    if (index < 0) {
      append(id, value);
      return;
    }

    Association last = null;

    Association next = head;

    while (index != 0 && next != null) {
      last = next;
      next = next.next;
      index--;
    }

    Association e = new Association(id, value, next);

    if (last != null) {
      last.next = e;
    } else {
      head = e;
    }
  }

  public void append(Object id, Object value) {
    if (head != null) {
      Association e = head;
      while (e.next != null) {
        e = e.next;
      }
      e.next = new Association(id, value, null);
    } else {
      head = new Association(id, value, null);
    }
  }

  public boolean updateValue(Object id, Object value) {
    if (head != null) {
      Association a = head.find(id);
      if (a != null) {
        a.value = value;
        return true;
      }
    }
    return false;
  }

  /**
   * Unlinks the first matching node and clears its next link; the head case is handled separately
   * because it has no predecessor.
   */
  public boolean remove(Object id) {
    if (head == null) {
      return false;
    }
    if (head.key == id || head.key.equals(id)) {
      Association tmp = head.next;
      head.next = null;
      head = tmp;
      return true;
    }
    Association p = head;
    Association current = head.next;
    while (current != null) {
      if (current.key == id || current.key.equals(id)) {
        p.next = current.next;
        current.next = null;
        return true;
      }
      p = current;
      current = current.next;
    }
    return false;
  }

  /**
   * Returns null both for a missing key and for a stored null value.
   */
  public Object get(Object id) {
    if (head == null) {
      return null;
    }
    Association a = head.find(id);
    if (a != null) {
      return a.value;
    }
    return  null;
  }

}
