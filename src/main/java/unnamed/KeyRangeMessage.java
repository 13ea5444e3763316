/*
 * Holds a record key, a change mask and an end value. They are written as the record and then the
 * two ints, and reading follows the same order.
 */
package unnamed;

public class KeyRangeMessage extends Value
{
  public RecordMessage key;
  public int changeMask;
  public int end;

  public int getType()
  {
    return 41;
  }

  public KeyRangeMessage()
  {
    // Creates an empty key so that write works before any field is set.
    this.key = new RecordMessage();
  }

  public KeyRangeMessage(MsgChannel channel)
  {
    this.key = new RecordMessage(channel);
    this.changeMask = channel.receiveInt();
    this.end = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    this.key.write(channel);
    channel.sendInt(this.changeMask);
    channel.sendInt(this.end);
  }
}
