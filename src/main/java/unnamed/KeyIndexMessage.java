/*
 * Links a record key to an int index, written as the key record followed by the index and read
 * back in that order.
 */
package unnamed;

public class KeyIndexMessage extends Value
{
  public RecordMessage key;
  public int index;

  public int getType()
  {
    return 39;
  }

  public KeyIndexMessage()
  {
    // Creates an empty key so that write works before any field is set.
    this.key = new RecordMessage();
  }

  public KeyIndexMessage(MsgChannel channel)
  {
    this.key = new RecordMessage(channel);
    this.index = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    this.key.write(channel);
    channel.sendInt(this.index);
  }
}
