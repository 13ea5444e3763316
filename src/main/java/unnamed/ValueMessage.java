/*
 * Sends a type code and a value as two ints, type first, and reads them back in that order.
 */
package unnamed;

public class ValueMessage extends Value
{
  public int type;
  public int value;

  public int getType()
  {
    return 50;
  }

  public ValueMessage()
  {
  }

  public ValueMessage(MsgChannel channel)
  {
    this.type = channel.receiveInt();
    this.value = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.type);
    channel.sendInt(this.value);
  }
}
