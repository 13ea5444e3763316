/*
 * Carries a list of pair messages as an int count followed by each pair. The channel constructor
 * reads that layout back in the same order.
 */
package unnamed;

public class PairMessageList extends Value
{
  public int count;
  public PairMessage[] pairs;

  public int getType()
  {
    return 43;
  }

  public PairMessageList()
  {
  }

  public PairMessageList(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.pairs = new PairMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.pairs[i] = new PairMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    // Writes exactly count pairs, so count must not exceed pairs.length if the fields are set
    // directly.
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.pairs[i].write(channel);
  }
}
