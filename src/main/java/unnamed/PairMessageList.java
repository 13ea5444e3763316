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

  public PairMessageList(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    this.pairs = new PairMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.pairs[i] = new PairMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.pairs[i].write(paramMsgChannel);
  }
}
