/*
 * Carries a list of entry messages as an int count followed by each entry. The channel constructor
 * reads that layout back in the same order.
 */
package unnamed;

public class EntryListMessage extends Value
{
  public int count;
  public EntryMessage[] entries;

  public int getType()
  {
    return 57;
  }

  public EntryListMessage()
  {
  }

  public EntryListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.entries = new EntryMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.entries[i] = new EntryMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    // Writes exactly count entries, so count must not exceed entries.length if the fields are set
    // directly.
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.entries[i].write(channel);
  }
}
