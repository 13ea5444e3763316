/*
 * Carries a list of triple messages as an int count followed by each triple. The channel
 * constructor reads that layout back in the same order.
 */
package unnamed;

public class TripleListMessage extends Value
{
  public int count;
  public TripleMessage[] triples;

  public int getType()
  {
    return 54;
  }

  public TripleListMessage()
  {
  }

  public TripleListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.triples = new TripleMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.triples[i] = new TripleMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    // Writes exactly count triples, so count must not exceed triples.length if the fields are set
    // directly.
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.triples[i].write(channel);
  }
}
