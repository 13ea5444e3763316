/*
 * Hashtable mapping any key to a MenuEntry. lookup casts the stored value, so a value of another
 * type added through put makes it throw ClassCastException.
 */
package unnamed;

import java.util.Hashtable;

public class HandlerRegistry extends Hashtable {
public final void register (Object key, MenuEntry entry) {
	this.put (key, entry);
}
public final void unregister (Object key) {
	this.remove (key);
}
public final MenuEntry lookup (Object key) {
	return ((MenuEntry)this.get (key));
}
}
