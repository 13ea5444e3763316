/*
 * Reads an id and a count, then that many key and value ints, interleaved pair by pair, into two
 * parallel arrays.
 */
package unnamed;

public class PairListMessage extends Value
{
  public int id;
  public int count;
  public int[] keys;
  public int[] values;

  public int getType()
  {
    return 30;
  }

  public PairListMessage(MsgChannel channel)
  {
    this.id = channel.receiveInt();
    this.count = channel.receiveInt();
    // Both arrays share one length, so keys[i] and values[i] always belong to the same pair.
    this.keys = new int[this.count];
    this.values = new int[this.count];
    for (int i = 0; i < this.count; i++)
    {
      this.keys[i] = channel.receiveInt();
      this.values[i] = channel.receiveInt();
    }
  }

  public void write(MsgChannel channel)
  {
  }
}
