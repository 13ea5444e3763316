/*
 * Sends two ints, first then second; the channel constructor reads them back in that order.
 */
package unnamed;

public class PairMessage extends Value
{
  public int first;
  public int second;

  public int getType()
  {
    return 48;
  }

  public PairMessage()
  {
  }

  public PairMessage(MsgChannel channel)
  {
    this.first = channel.receiveInt();
    this.second = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.first);
    channel.sendInt(this.second);
  }
}
