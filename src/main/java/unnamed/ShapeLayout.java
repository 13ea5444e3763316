/*
 * Lays out a viewer's SymbolNodes from the IntRect held in each node's renderer handle set, offset
 * by a fixed gap of 50. It records the first rectangle's size as the layout bounds and the largest
 * x and y as the selection bounds, and marks the layout done.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.Vector;

public class ShapeLayout extends LayoutBase
{
	/**
	 * Width and height hold the largest item x and y seen by arrange, not a true extent.
	 */
	public Rectangle selectionBounds;

	public ShapeLayout ()
	{
		selectionBounds = new Rectangle ();
	}

	public Rectangle getBounds (boolean selectedOnly)
	{
		if (selectedOnly)
			return selectionBounds;
		else
			return super.getBounds (false);
	}

	/**
	 * Calls placeAt with each rectangle item's position less gap and tracks the largest x and
	 * y. A null list gives gap-sized bounds.
	 */
	public void arrange (SubmapViewer document)
	{
		// The local gap of 50 is copied into the inherited field below, so getGap reports it after
		// arrange.
		int gap = 50;
		Vector list = collectItems (document, false);

		boolean seenFirst = false;
		int maxRight = 0, maxBottom = 0;

		laidOut = true;
		this.gap = gap;

		if (list == null)
		{
			bounds.width = gap;
			bounds.height = gap;

			selectionBounds.width = gap;
			selectionBounds.height = gap;
		}
		else
		{
			for (int i=0; i<list.size (); i++)
			{
				AbstractGraphic gr = (AbstractGraphic)list.elementAt (i);

				if (gr instanceof SymbolNode)
				{
					SymbolNode bd = (SymbolNode)gr;

					BaseItem item = bd.getRenderer ().getHandleSet ();
					if (item instanceof IntRect)
					{
						IntRect rect = (IntRect)item;
						// A rectangle at (120, 80) places its node at (70, 30).
						bd.placeAt (rect.x - gap, rect.y - gap);
						if (rect.x > maxRight)
							maxRight = rect.x;
						if (rect.y > maxBottom)
							maxBottom = rect.y;
						if (! seenFirst)
						{
							seenFirst = true;
							// Only the first IntRect's size sets the layout bounds; later ones are
							// ignored.
							bounds.width = rect.width;
							bounds.height = rect.height;
						}
					}
				}
			}
			// When no item has a positive x or y, selectionBounds keeps the values it had before.
			if (maxRight > 0 || maxBottom > 0)
			{
				selectionBounds.width = maxRight;
				selectionBounds.height = maxBottom;
			}
		}
	}
}
