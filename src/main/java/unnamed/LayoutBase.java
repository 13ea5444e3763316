/*
 * Base for layouts that place a viewer's graphics: subclasses supply arrange, and update runs it
 * and then marks the document modified. It holds the laid-out flag, bounds and gap that subclasses
 * fill in. collectItems gathers the document's objects, gives up with null if any is not a
 * SymbolNode, and can order them by following a chain of IndexedItem handle sets in which each
 * item's index names the slot of the next.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.Vector;

public abstract class LayoutBase
{
	public boolean laidOut = false;
	public Rectangle bounds = new Rectangle (0, 0, 0, 0);
	public int gap = 0;

	public abstract void arrange (SubmapViewer document);

	public boolean isLaidOut ()
	{
		return laidOut;
	}

	/**
	 * The flag is ignored here; subclasses may return other bounds for a selection.
	 */
	public Rectangle getBounds (boolean selectedOnly)
	{
		return bounds;
	}

	public int getGap ()
	{
		return gap;
	}

	public AbstractGraphic getDecoration ()
	{
		return null;
	}

	/**
	 * Linear search that matches on slot when findSlot is true, otherwise on index; returns the
	 * first matching position or -1.
	 */
	private int indexOfItem (Vector vec, int id, boolean findSlot)
	{
		int size = vec.size ();

		for (int i=0; i<size; i++)
		{
			IndexedItem item = (IndexedItem)vec.elementAt (i);
			if (findSlot && item.slot == id)
				return i;
			else if (! findSlot && item.index == id)
				return i;
		}
		return -1;
	}

	/**
	 * Finds a chain head: the first item whose slot is not the index of any item, so that no other
	 * item points to it.
	 */
	private int findFreeIndex (Vector vec)
	{
		int size = vec.size ();
		int index = -1;

		for (int i=0; index < 0 && i<size; i++)
		{
			IndexedItem item = (IndexedItem)vec.elementAt (i);
			if (indexOfItem (vec, item.slot, false) < 0)
			{
				index = i;
				break;
			}
		}

		// When every slot is pointed to, as in a cycle, the walk restarts from position 0.
		if (index == -1)
			index = 0;

		return index;
	}

	/**
	 * Returns null as soon as any object is not an SymbolNode. When ordered, items without an
	 * IndexedItem come first, then indexed ones in chain order.
	 */
	public Vector collectItems (SubmapViewer document, boolean ordered)
	{
		int maxsize = document.getObjectCount ();
		Vector vec = new Vector (maxsize);
		Enumerator objs = document.getObjects ();
		boolean isReference = false;

		// Stops at the first object that is not a SymbolNode; vec is then null and the ordering
		// step is skipped.
		while (! isReference && objs.hasMore ())
		{
			AbstractGraphic gr = objs.next ();
			if (! (gr instanceof SymbolNode))
			{
				vec = null;
				isReference = true;
			}
			else
				vec.addElement (gr);
		}

		if (! isReference && ordered)
		{
			int size = vec.size ();
			Vector list = new Vector (size);
			Vector filter = new Vector (size);

			// items without an index go first, in their original order
			for (int i=0; i<size; )
			{
				SymbolNode bounds = (SymbolNode)vec.elementAt (i);
				BaseItem item = bounds.getRenderer ().getHandleSet ();
				if (item != null && item instanceof IndexedItem)
				{
					filter.addElement (item);
					i++;
				}
				else
				{
					// Removing the node from vec without advancing i keeps vec and filter aligned
					// position by position, which the chain walk below relies on when it reads
					// both at the same index.
					list.addElement (bounds);
					vec.removeElement (bounds);
					size--;
				}
			}

			// Number of indexed nodes left; each pass of the loop moves exactly one of them, so
			// the loop ends with vec and filter empty.
			int retries = size;

			if (retries > 0)
			{
				// follow the chain of indexed items starting at slot 0
				int index = indexOfItem (filter, 0, true);
				for (int i=0; i<retries; i++)
				{
					// No item has the wanted slot (chain broken or ended), so the walk jumps to a
					// fresh chain head.
					if (index < 0)
						index = findFreeIndex (filter);
					SymbolNode bounds = (SymbolNode)vec.elementAt (index);
					IndexedItem item = (IndexedItem)filter.elementAt (index);
					list.addElement (bounds);
					vec.removeElement (bounds);
					filter.removeElement (item);
					// The next item is the one whose slot equals this item's index; for A (slot 0,
					// index 3) and B (slot 3, index 7), A comes before B.
					index = indexOfItem (filter, item.index, true);
				}
				return list;
			}
			else return list;
		}
		return vec;
	}

	/**
	 * A null list counts as zero visible objects.
	 */
	public int countVisible (Vector vec)
	{
		int count = 0;
		if (vec != null)
		{
			int size = vec.size ();

			for (int i=0; i<size; i++)
			{
				AbstractGraphic object =
					(AbstractGraphic)vec.elementAt (i);
				if (object.isVisible ())
					count++;
			}
		}
		return count;
	}

	public void markDirty (SubmapViewer document)
	{
		document.setModified (true);
	}

	public void update (SubmapViewer document)
	{
		arrange (document);
		markDirty (document);
	}
}
