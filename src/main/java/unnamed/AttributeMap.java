package unnamed;

import java.util.Vector;

/**
 * An ordered batch of named attribute values, handed to applyAttributes. Putting a name again
 * replaces its value in place.
 */
public class AttributeMap {

	public Vector entries = new Vector();

	public void put(String name, Object value) {
		AttributeValue entry = null;
		for (int i = 0; i < entries.size() && entry == null; i++) {
			if (get(i).name.equals(name))
				entry = get(i);
		}
		if (entry == null) {
			entry = new AttributeValue();
			entry.name = name;
			entries.addElement(entry);
		}
		entry.value = value;
		entry.index = 0;
		entry.valueType = 0;
		entry.resolved = false;
		entry.dirty = false;
	}

	public void put(String name, int value) {
		put(name, new Integer(value));
	}

	public void put(String name, boolean value) {
		put(name, new Boolean(value));
	}

	public void reset() {
		entries.removeAllElements();
	}

	public int size() {
		return entries.size();
	}

	public AttributeValue get(int i) {
		return (AttributeValue) entries.elementAt(i);
	}
}
