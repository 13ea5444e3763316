package unnamed;

public class ItemRecordMessage extends Value
{
  public StatusRecord location;
  public int weight;
  public int priority;

  public int getType()
  {
    return 37;
  }

  public ItemRecordMessage()
  {
    this.location = new StatusRecord();
  }

  public ItemRecordMessage(MsgChannel paramMsgChannel)
  {
    this.location = new StatusRecord(paramMsgChannel);
    this.weight = paramMsgChannel.receiveInt();
    this.priority = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    this.location.write(paramMsgChannel);
    paramMsgChannel.sendInt(this.weight);
    paramMsgChannel.sendInt(this.priority);
  }
}
