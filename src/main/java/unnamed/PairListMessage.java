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

  public PairListMessage(MsgChannel paramMsgChannel)
  {
    this.id = paramMsgChannel.receiveInt();
    this.count = paramMsgChannel.receiveInt();
    this.keys = new int[this.count];
    this.values = new int[this.count];
    for (int i = 0; i < this.count; i++)
    {
      this.keys[i] = paramMsgChannel.receiveInt();
      this.values[i] = paramMsgChannel.receiveInt();
    }
  }

  public void write(MsgChannel paramMsgChannel)
  {
  }
}
