/*
 * Singly linked cell holding one value and a link to the next node.
 */
package unnamed;

public class LinkedNode
{
  public Object value;
  public LinkedNode next;

  public LinkedNode(Object value, LinkedNode next)
  {
    this.value = value;
    this.next = next;
  }
}
