package unnamed;

public class IntPairListMessage extends Value
{
  public int count;
  public IntPairMessage[] cells;

  public IntPairListMessage()
  {
  }

  public int getType()
  {
    return 45;
  }

  public IntPairListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    // A negative count leaves the stream out of step, as an unknown type code does.
    if (this.count < 0) { channel.failed = true; this.count = 0; }
    this.cells = new IntPairMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.cells[i] = new IntPairMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.cells[i].write(channel);
  }
}
