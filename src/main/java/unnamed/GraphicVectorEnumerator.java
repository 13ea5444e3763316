/*
 * Walks an object list's items array from index 0 up to its current size, returning one graphic
 * per call to next.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class GraphicVectorEnumerator implements Enumerator {

    public ObjectList source;
    public int index;

    public GraphicVectorEnumerator(ObjectList v) {
        source = v;
        index = 0;
    }
    
    public boolean hasMore() {
        if (index >= source.size) {
            return false;
        }
        return true;
    }
    
    public AbstractGraphic next() {
        // Locks the list so that the size check and the read happen together; past the end it
        // throws NoSuchElementException.
        synchronized (source) {
            if (index < source.size) {
                return source.items[index++];
            }
        }
        throw new NoSuchElementException("IlvGraphicVectorEnumerator");
    }
}
