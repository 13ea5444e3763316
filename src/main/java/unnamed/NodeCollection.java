package unnamed;

/*
  Widget specific subclass for nodes.
*/

public class NodeCollection extends SortedList {

  public CellRenderer getNode(int index) {
    return (CellRenderer) super.getElement(index);
  }

  public int compare(Object key1,Object key2) {
    if (key1 == null) {
      return(key2 == null ? 0 : -1);
    } else if (key2 == null) {
      return(1);
    } else if (key1 == key2) {
      return 0;
    } else {
      CellRenderer node1 = (CellRenderer)key1;
      CellRenderer node2 = (CellRenderer)key2;
      return(Integer.compare(node1.getKey().hashCode(),
                             node2.getKey().hashCode()));
    }
  }

  /**
     Applies the range update of the base list to the given index range.
   */
  public void replaceRange(int index0, int index1) {
    updateRange(index0,index1);
  }

}
