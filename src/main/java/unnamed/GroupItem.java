/*
 * Holds a kind number and an optional field record, moved over a message channel in the same order
 * by the reading constructor and write.
 */
package unnamed;

public class GroupItem extends Value
{
	public int getType ()
	{
		return 7;
	}
	public int kind;
	public FieldValueRecord detail;

	public GroupItem ()
	{
		detail = new FieldValueRecord ();
	}

	public GroupItem (MsgChannel channel)
	{
		kind = channel.receiveInt ();
		// Any positive flag means a record follows; zero or a negative value leaves detail null.
		if (channel.receiveInt () > 0)
			detail = new FieldValueRecord (channel);
		else
			detail = null;
	}

	public void write (MsgChannel channel)
	{
		channel.sendInt (kind);
		if (detail != null)
		{
			channel.sendInt (1);
			detail.write (channel);
		}
		else
			channel.sendInt (0);
	}
}
