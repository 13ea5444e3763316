package unnamed;

public class KeyRangeMessage extends Value
{
  public RecordMessage key;
  public int start;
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
    this.start = paramMsgChannel.receiveInt();
    this.end = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    this.key.write(paramMsgChannel);
    paramMsgChannel.sendInt(this.start);
    paramMsgChannel.sendInt(this.end);
  }
}
