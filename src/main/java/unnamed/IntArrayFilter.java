/*
 * Value whose getType returns 55; write sends count, then the first count entries of values.
 */
package unnamed;

public class IntArrayFilter extends Value
{
	
	public int count;
	public int[] values;
	
	// type code of this value
	public int getType()
	{
		return 55;
	}
	
	public void write( MsgChannel msgchannel )
	{
		msgchannel.sendInt(count);
		for(int i = 0; i < count; i++)
			msgchannel.sendInt(values[i]);
	}

}
