/*
 * Carries a list of rectangles as an int count followed by each rectangle. The channel constructor
 * reads that layout back in the same order.
 */
package unnamed;

public class RectListMessage extends Value
{
  public int count;
  public RectMessage[] rects;

  public int getType()
  {
    return 29;
  }

  public RectListMessage()
  {
  }

  public RectListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.rects = new RectMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.rects[i] = new RectMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    // Writes exactly count rectangles, so count must not exceed rects.length if the fields are set
    // directly.
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.rects[i].write(channel);
  }
}
