/*
 * Hashtable mapping any object to a FrameMenuInfo; getEntry casts the stored value and returns
 * null for unknown keys.
 */
package unnamed;

import java.util.Hashtable;

public class MenuInfoTable extends Hashtable {
    public final void putEntry(Object obj, FrameMenuInfo menuInfo) {
        put(obj, menuInfo);
    }

    public final void removeEntry(Object obj) {
        remove(obj);
    }

    public final FrameMenuInfo getEntry(Object obj) {
        return (FrameMenuInfo) get(obj);
    }
}
