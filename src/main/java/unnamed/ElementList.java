package unnamed;

import java.util.Vector;

/**
 * Vector of Item wrapper; get casts each element to Item.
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
    public Item get(int n)
    {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return (Item)items.elementAt(n);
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
    public void insertAt(Item e, int n)
    {
        items.insertElementAt(e, n);
    }


    /**
    * insert object at last index of the item contained.
    */
    public void add(Item e)
    {
        items.addElement(e);
    }


    /**
    * create a copy of the list.
    */
    public Object clone()
    {
        // Shallow copy: the new list has the same capacity and holds the same Item references.
        ElementList l = new ElementList(items.capacity());
        for (int i = 0; i < items.size(); i++) {
            l.add(get(i));
        }
        return l;
    }


}
