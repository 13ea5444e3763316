package unnamed;

public class KeyIndexMessage extends Value
{
  public RecordMessage key;
  public int index;

  public int getType()
  {
    return 39;
  }

  public KeyIndexMessage()
  {
    this.key = new RecordMessage();
  }

  public KeyIndexMessage(MsgChannel paramMsgChannel)
  {
    this.key = new RecordMessage(paramMsgChannel);
    this.index = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    this.key.write(paramMsgChannel);
    paramMsgChannel.sendInt(this.index);
  }
}
