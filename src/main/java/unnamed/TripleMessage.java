package unnamed;

public class TripleMessage extends Value
{
  public int id;
  public int low;
  public int high;

  public int getType()
  {
    return 53;
  }

  public TripleMessage()
  {
  }

  public TripleMessage(MsgChannel paramMsgChannel)
  {
    this.id = paramMsgChannel.receiveInt();
    this.low = paramMsgChannel.receiveInt();
    this.high = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.id);
    paramMsgChannel.sendInt(this.low);
    paramMsgChannel.sendInt(this.high);
  }
}
