/*
 * Sends a row and a column as two ints, row first; the channel constructor reads them back in that
 * order.
 */
package unnamed;

public class IntPairMessage extends Value
{
  public int row;
  public int column;

  public IntPairMessage()
  {
  }

  public int getType()
  {
    return 44;
  }

  public IntPairMessage(MsgChannel channel)
  {
    this.row = channel.receiveInt();
    this.column = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.row);
    channel.sendInt(this.column);
  }
}
