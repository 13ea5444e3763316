/*
 * A singly linked FIFO with head, tail and a count. dequeue removes the node after cursor, or the
 * head while cursor is null.
 */
package unnamed;

import java.util.NoSuchElementException;

public class LinkedQueue {
  public LinkedNode head;
  public LinkedNode tail;
  public LinkedNode cursor;
  public int size;

  public LinkedQueue() {
  }

  public void enqueue(Object obj) {
    LinkedNode node = new LinkedNode(obj, null);
    if (head == null) {
      head = node;
      tail = node;
    }
    else {
      tail.next = node;
      tail = node;
    }
    size ++;
  }

  public Object dequeue() {
    LinkedNode node = getNext();
    
    if (node == null) throw new NoSuchElementException();

    // When the removed node was the tail, tail moves back to cursor. With cursor null, emptying
    // the queue leaves both head and tail null.
    if (tail == node) {
      tail = cursor;
    }

    if (cursor != null) {
      cursor.next = node.next;
    }
    else {
      head = node.next;
    }

    size --;
    return node.value;
  }

  public int getSize() {
    return size;
  }

  private LinkedNode getNext() {
    if (cursor == null) {
      return head;
    }
    else {
      return cursor.next;
    }
  }

}
