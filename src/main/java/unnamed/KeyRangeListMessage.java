/*
 * Carries a list of key range messages as an int count followed by each range. The channel
 * constructor reads that layout back in the same order.
 */
package unnamed;

public class KeyRangeListMessage extends Value
{
  public int count;
  public KeyRangeMessage[] ranges;

  public int getType()
  {
    return 42;
  }

  public KeyRangeListMessage()
  {
  }

  public KeyRangeListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.ranges = new KeyRangeMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.ranges[i] = new KeyRangeMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    // Writes exactly count ranges, so count must not exceed ranges.length if the fields are set
    // directly.
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.ranges[i].write(channel);
  }
}
