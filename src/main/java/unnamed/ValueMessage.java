package unnamed;

public class ValueMessage extends Value
{
  public int type;
  public int value;

  public int getType()
  {
    return 50;
  }

  public ValueMessage()
  {
  }

  public ValueMessage(MsgChannel paramMsgChannel)
  {
    this.type = paramMsgChannel.receiveInt();
    this.value = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.type);
    paramMsgChannel.sendInt(this.value);
  }
}
