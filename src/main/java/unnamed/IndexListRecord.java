/*
 * Reads and writes a counted list of ints over a message channel, the count first and then each
 * value.
 */
package unnamed;

import java.util.Arrays;

public class IndexListRecord extends Value
{
	public int count;
	public int [] values;
	
	public IndexListRecord ()
	{
	}

	public int getType ()
	{
		return 13;
	}
	
	public IndexListRecord (MsgChannel channel)
	{
		count = channel.receiveInt ();
		if (count < 0)
			throw new IllegalArgumentException ("negative value count: " + count);
		// Grows by doubling from at most 64 slots, so allocation tracks the values actually read;
		// a count of 100 gives arrays of 64 and then 100.
		int [] buf = new int [Math.min (count, 64)];
		for (int i=0; i<count; i++)
		{
			if (i == buf.length)
				buf = Arrays.copyOf (buf, (int)Math.min ((long)count, 2L * buf.length));
			buf [i] = channel.receiveInt ();
		}
		values = buf;
	}

	public void write (MsgChannel channel)
	{
		// Sends count values, so values must hold at least count entries when set by hand.
		channel.sendInt (count);
		for (int i=0; i<count; i++)
			channel.sendInt (values [i]);
	}
}
