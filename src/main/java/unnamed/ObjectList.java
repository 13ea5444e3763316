/*
 * Growable array of graphics whose items and size are public, so callers can append directly after
 * ensureCapacity. Only the first size slots are live, and removal shifts the tail down and nulls
 * the freed slot.
 */
package unnamed;

import java.io.Serializable;

public class ObjectList implements Cloneable, Serializable {
	public AbstractGraphic[] items;
	public int size;
	public int growth;

	public ObjectList() {
		this(10);
	}

	public ObjectList(int capacity) {
		this(capacity, 0);
	}

	/**
	 * A growth of zero or less doubles the array when it fills; a positive growth adds that many
	 * slots.
	 */
	public ObjectList(int capacity, int growth) {
		items = new AbstractGraphic[capacity];
		this.growth = growth;
	}

	public final void ensureCapacity(int capacity) {
		int oldCapacity = items.length;

		if (capacity > oldCapacity) {
			AbstractGraphic[] oldArray = items;
			// E.g. length 10, growth 0 and a request of 11 give 20; if the step falls short, as
			// when doubling a length-0 array, the request itself is used.
			int newCapacity = (growth > 0) ? (oldCapacity + growth) : (oldCapacity * 2);

			if (newCapacity < capacity) {
				newCapacity = capacity;
			}

			items = new AbstractGraphic[newCapacity];
			System.arraycopy(oldArray, 0, items, 0, size);
		}
	}

	/**
	 * Uses element.equals, so element must not be null; returns -1 if no match is found at or
	 * after startAt.
	 */
	public final int indexOf(AbstractGraphic element, int startAt) {
		for (int i = startAt; i < size; i++) {
			if (element.equals(items[i])) {
				return i;
			}
		}
		return -1;
	}

	public final AbstractGraphic get(int i) {
		if (i >= size) {
			throw new ArrayIndexOutOfBoundsException(i + " >= " + size);
		}
		// Indexes at or past size fail above; a negative index fails on the array access and is
		// rethrown with its own message.
		try {
			return items[i];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new ArrayIndexOutOfBoundsException(i + " < 0");
		}
	}

	public final void removeAt(int index) {
		int numMoved;

		if (index >= size) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " +size);
		}

		if ((numMoved = size - index - 1) > 0) {
			System.arraycopy(items, (index + 1), items, index, numMoved);
		}

		items[--size] = null;
	}

	public final boolean remove(AbstractGraphic element) {
		int i = indexOf(element, 0);
		if (i >= 0) {
			removeAt(i);
			return true;
		}
		return false;
	}

	public final void clear() {
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
		size = 0;
	}

	public Object clone() {
		try {
			ObjectList ol = (ObjectList) super.clone();
			// The copy's array is trimmed to exactly size slots and shares the same graphic
			// references.
			ol.items = new AbstractGraphic[size];
			System.arraycopy(items, 0, ol.items, 0, size);
			return ol;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public final String toString() {
		int last = size - 1;

		StringBuffer buf = new StringBuffer();
		Enumerator e = new GraphicVectorEnumerator(this);

		buf.append("[");
		for (int i = 0; i <= last; i++) {
			buf.append(e.next().toString());
			if (i < last) {
				buf.append(", ");
			}
		}
		buf.append("]");
		return buf.toString();
	}

}
