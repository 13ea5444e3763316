package unnamed;

public class PairMessage extends Value
{
  public int first;
  public int second;

  public int getType()
  {
    return 48;
  }

  public PairMessage()
  {
  }

  public PairMessage(MsgChannel paramMsgChannel)
  {
    this.first = paramMsgChannel.receiveInt();
    this.second = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.first);
    paramMsgChannel.sendInt(this.second);
  }
}
