package unnamed;

public class ChangeMessage extends Value
{
  public int type;
  public PairMessage pair;
  public ValueMessage value;

  public int getType()
  {
    return 51;
  }

  public ChangeMessage()
  {
    this.pair = new PairMessage();
    this.value = new ValueMessage();
  }

  public ChangeMessage(MsgChannel paramMsgChannel)
  {
    this.type = paramMsgChannel.receiveInt();
    if (this.type == 0)
      this.pair = new PairMessage(paramMsgChannel);
    else
      this.value = new ValueMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.type);
    if (this.type == 0)
      this.pair.write(paramMsgChannel);
    else
      this.value.write(paramMsgChannel);
  }
}
