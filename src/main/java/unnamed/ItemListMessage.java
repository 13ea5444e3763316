/*
 * Carries a list of item records as an int count followed by each record. The channel constructor
 * reads that layout back in the same order.
 */
package unnamed;

public class ItemListMessage extends Value
{
  public int count;
  public ItemRecordMessage[] items;

  public ItemListMessage()
  {
  }

  public int getType()
  {
    return 38;
  }

  public ItemListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.items = new ItemRecordMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.items[i] = new ItemRecordMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    // Writes exactly count items, so count must not exceed items.length if the fields are set
    // directly.
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.items[i].write(channel);
  }
}
