package unnamed;

import java.util.Vector;

/**
 * A list kept in the order compare gives. After elements in a range changed, updateRange puts
 * that range back in order.
 */
public abstract class SortedList extends Vector {

    public abstract int compare(Object key1, Object key2);

    public Object getElement(int index) {
        return elementAt(index);
    }

    /**
     * Re-sorts the elements from index0 to index1, both included.
     */
    public synchronized void updateRange(int index0, int index1) {
        for (int i = index0 + 1; i <= index1; i++) {
            Object element = elementAt(i);
            int j = i - 1;
            for (; j >= index0 && compare(elementAt(j), element) > 0; j--)
                setElementAt(elementAt(j), j + 1);
            setElementAt(element, j + 1);
        }
    }
}
