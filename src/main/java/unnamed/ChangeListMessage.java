/*
 * Carries a list of change messages as an int count followed by each change. The channel
 * constructor reads the same layout back in the same order.
 */
package unnamed;

public class ChangeListMessage extends Value
{
  public int count;
  public ChangeMessage[] changes;

  public int getType()
  {
    return 52;
  }

  public ChangeListMessage()
  {
  }

  public ChangeListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.changes = new ChangeMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.changes[i] = new ChangeMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.count);
    // Writes exactly count entries, so count must not exceed changes.length if the fields are set
    // directly.
    for (int i = 0; i < this.count; i++)
      this.changes[i].write(channel);
  }
}
