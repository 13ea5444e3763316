/*
 * Carries a list of key and index messages as an int count followed by each element. The channel
 * constructor reads that layout back in the same order.
 */
package unnamed;

public class KeyIndexListMessage extends Value
{
  public int count;
  public KeyIndexMessage[] keyIndices;

  public KeyIndexListMessage()
  {
  }

  public int getType()
  {
    return 40;
  }

  public KeyIndexListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.keyIndices = new KeyIndexMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.keyIndices[i] = new KeyIndexMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    // Writes exactly count elements, so count must not exceed keyIndices.length if the fields are
    // set directly.
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.keyIndices[i].write(channel);
  }
}
