package unnamed;

public class IntListMessage extends Value
{
  public int count;
  public int[] values;

  public IntListMessage()
  {
  }

  public int getType()
  {
    return 36;
  }

  public IntListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    // A negative count leaves the stream out of step, as an unknown type code does.
    if (this.count < 0) { channel.failed = true; this.count = 0; }
    this.values = new int[this.count];
    for (int i = 0; i < this.count; i++)
      this.values[i] = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      channel.sendInt(this.values[i]);
  }
}
