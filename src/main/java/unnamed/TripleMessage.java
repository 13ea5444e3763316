/*
 * Sends an id, a low and a high value as three ints in that order, and the channel constructor
 * reads them back the same way.
 */
package unnamed;

public class TripleMessage extends Value
{
  public int id;
  public int low;
  public int high;

  public int getType()
  {
    return 53;
  }

  public TripleMessage()
  {
  }

  public TripleMessage(MsgChannel channel)
  {
    this.id = channel.receiveInt();
    this.low = channel.receiveInt();
    this.high = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.id);
    channel.sendInt(this.low);
    channel.sendInt(this.high);
  }
}
