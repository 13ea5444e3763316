package unnamed;

import java.io.Serializable;

public class StyleFlags
	implements Serializable
{
	public int flags;
	public Layer container;

	/**
	 * New properties are movable, resizable and selectable, using bits 1, 2 and 4.
	 */
	public StyleFlags ()
	{
		flags = MOVABLE | RESIZABLE | SELECTABLE;
	}

	final public boolean isMovable ()
	{
		if ((flags & MOVABLE) == 0)
			return false;
		else return true;
	}

	final public void setMovable (boolean movable)
	{
		// Only the MOVABLE bit changes; the other bits keep their state.
		if (movable)
			flags |= MOVABLE;
		else
			flags &= ~MOVABLE;
	}

	final public boolean isSelectable ()
	{
		if ((flags & SELECTABLE) == 0)
			return false;
		else return true;
	}

	final public boolean isResizable ()
	{
		if ((flags & RESIZABLE) == 0)
			return false;
		else return true;
	}

	public static final int MOVABLE = 1;
	public static final int RESIZABLE = 2;
	public static final int SELECTABLE = 4;
}
