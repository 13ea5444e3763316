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

  public IntListMessage(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    // A negative count leaves the stream out of step, as an unknown type code does.
    if (this.count < 0) { paramMsgChannel.failed = true; this.count = 0; }
    this.values = new int[this.count];
    for (int i = 0; i < this.count; i++)
      this.values[i] = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      paramMsgChannel.sendInt(this.values[i]);
  }
}
