/*
 * Pairs a status record with a change mask and a priority. They are sent as the record followed by
 * the two ints and read back in that order.
 */
package unnamed;

public class ItemRecordMessage extends Value
{
  public StatusRecord record;
  public int changeMask;
  public int priority;

  public int getType()
  {
    return 37;
  }

  public ItemRecordMessage()
  {
    // A default record lets write run on a freshly built message.
    this.record = new StatusRecord();
  }

  public ItemRecordMessage(MsgChannel channel)
  {
    this.record = new StatusRecord(channel);
    this.changeMask = channel.receiveInt();
    this.priority = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    this.record.write(channel);
    channel.sendInt(this.changeMask);
    channel.sendInt(this.priority);
  }
}
