package unnamed;

import java.util.Vector;

/**
 * Vector of StateAccessor wrapper; get casts each element to StateAccessor.
 */
public class ElementList
{
    public Vector items = null;


    // constructor.
    public ElementList(int n)
    {
        items = new Vector(n);
    }


    public ElementList()
    {
        items = new Vector();
    }


    // get item count.
    public int size()
    {
        return items.size();
    }


    // check whether the list is empty.
    public boolean isEmpty()
    {
        return items.isEmpty();
    }


    /**
    * number = index value.
    */
    public StateAccessor get(int n)
    {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return (StateAccessor)items.elementAt(n);
    }


    /**
    * remove object from designated index.
    */
    public void removeAt(int n)
    {
        items.removeElementAt(n);
    }


    /**
    * insert object into designated index.
    */
    public void insertAt(StateAccessor e, int n)
    {
        items.insertElementAt(e, n);
    }


    /**
    * insert object at last index of the item contained.
    */
    public void add(StateAccessor e)
    {
        items.addElement(e);
    }


    /**
    * create a copy of the list.
    */
    public Object clone()
    {
        // Shallow copy: the new list has the same capacity and holds the same StateAccessor references.
        ElementList l = new ElementList(items.capacity());
        for (int i = 0; i < items.size(); i++) {
            l.add(get(i));
        }
        return l;
    }


}
