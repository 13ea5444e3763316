package unnamed;

public class KeyRangeMessage extends Value
{
  public RecordMessage key;
  public int changeMask;
  public int end;

  public int getType()
  {
    return 41;
  }

  public KeyRangeMessage()
  {
    this.key = new RecordMessage();
  }

  public KeyRangeMessage(MsgChannel paramMsgChannel)
  {
    this.key = new RecordMessage(paramMsgChannel);
    this.changeMask = paramMsgChannel.receiveInt();
    this.end = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    this.key.write(paramMsgChannel);
    paramMsgChannel.sendInt(this.changeMask);
    paramMsgChannel.sendInt(this.end);
  }
}
