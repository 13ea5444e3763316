package unnamed;

public class LinkedNode
{
  public Object value;
  public LinkedNode next;

  public LinkedNode(Object paramObject, LinkedNode paramLinkedNode)
  {
    this.value = paramObject;
    this.next = paramLinkedNode;
  }
}
