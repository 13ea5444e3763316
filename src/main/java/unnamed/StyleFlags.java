package unnamed;

import java.io.Serializable;

public class StyleFlags
	implements Serializable
{
	public int flags;
	public Layer container;

	/**
	 * New styles are enabled, movable and printable, using bits 1, 2 and 4.
	 */
	public StyleFlags ()
	{
		flags = ENABLED | MOVABLE | PRINTABLE;
	}

	final public boolean isEnabled ()
	{
		if ((flags & ENABLED) == 0)
			return false;
		else return true;
	}

	final public void setEnabled (boolean enabled)
	{
		// Only the ENABLED bit changes; the other bits keep their state.
		if (enabled)
			flags |= ENABLED;
		else
			flags &= ~ENABLED;
	}

	final public boolean isPrintable ()
	{
		if ((flags & PRINTABLE) == 0)
			return false;
		else return true;
	}

	final public boolean isMovable ()
	{
		if ((flags & MOVABLE) == 0)
			return false;
		else return true;
	}

	public static final int ENABLED = 1;
	public static final int MOVABLE = 2;
	public static final int PRINTABLE = 4;
}
