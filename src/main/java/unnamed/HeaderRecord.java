/*
 * Carries six integer header fields and an optional field array over a message channel, in
 * declaration order, followed by a presence flag and, when set, the array.
 */
package unnamed;

public class HeaderRecord extends Value
{
	public int getType ()
	{
		return 14;
	}
	public int tag, objectId, childSubmapId, width, height, flags;
	public FieldArrayRecord extension;

	public HeaderRecord ()
	{
		extension = new FieldArrayRecord ();
	}

	public HeaderRecord (MsgChannel channel)
	{
		tag = channel.receiveInt ();
		objectId = channel.receiveInt ();
		childSubmapId = channel.receiveInt ();
		width = channel.receiveInt ();
		height = channel.receiveInt ();
		flags = channel.receiveInt ();
		// Any nonzero flag means an array follows; on zero, extension stays null here, unlike the
		// no-argument constructor, which creates an empty one.
		if (channel.receiveInt () != 0)
			extension = new FieldArrayRecord (channel);
	}

	public void write (MsgChannel channel)
	{
		channel.sendInt (tag);
		channel.sendInt (objectId);
		channel.sendInt (childSubmapId);
		channel.sendInt (width);
		channel.sendInt (height);
		channel.sendInt (flags);
		// A null extension is sent as flag 0, which the reading constructor turns back into null.
		if (extension != null)
		{
			channel.sendInt (1);
			extension.write (channel);
		}
		else
			channel.sendInt (0);
	}
}
