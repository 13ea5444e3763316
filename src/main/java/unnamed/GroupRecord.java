/*
 * Reads and writes a counted list of group items over a message channel: the count first, then
 * each item in turn.
 */
package unnamed;

import java.util.Arrays;

public class GroupRecord extends Value
{
	public int getType ()
	{
		return 12;
	}
	
	public int count;
	public GroupItem [] items;
	
	public GroupRecord ()
	{
	}
	
	public GroupRecord (MsgChannel channel)
	{
		count = channel.receiveInt ();
		if (count < 0)
			throw new IllegalArgumentException ("negative item count: " + count);
		// Starts with at most 64 slots and doubles as items arrive, so the array never grows past
		// what has been read; a count of 200 grows 64, 128, 200.
		GroupItem [] buf = new GroupItem [Math.min (count, 64)];
		for (int i=0; i<count; i++)
		{
			if (i == buf.length)
				buf = Arrays.copyOf (buf, (int)Math.min ((long)count, 2L * buf.length));
			buf [i] = new GroupItem (channel);
		}
		items = buf;
	}

	public void write (MsgChannel channel)
	{
		// Sends count, not items.length, so a hand-built record must have at least count items.
		channel.sendInt (count);
		for (int i=0; i<count; i++)
			items [i].write (channel);
	}
}
