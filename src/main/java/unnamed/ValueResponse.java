package unnamed;

public class ValueResponse extends ValueList
{
  public int value;

  public ValueResponse()
  {
    setMessageId(356352);
  }

  public int getValue()
  {
    return this.value;
  }

  public int read(MsgChannel paramMsgChannel)
  {
    super.read(paramMsgChannel);
    this.value = paramMsgChannel.receiveInt();
    return 0;
  }
}
