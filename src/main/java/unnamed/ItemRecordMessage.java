package unnamed;

public class ItemRecordMessage extends Value
{
  public StatusRecord record;
  public int changeMask;
  public int priority;

  public int getType()
  {
    return 37;
  }

  public ItemRecordMessage()
  {
    this.record = new StatusRecord();
  }

  public ItemRecordMessage(MsgChannel paramMsgChannel)
  {
    this.record = new StatusRecord(paramMsgChannel);
    this.changeMask = paramMsgChannel.receiveInt();
    this.priority = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    this.record.write(paramMsgChannel);
    paramMsgChannel.sendInt(this.changeMask);
    paramMsgChannel.sendInt(this.priority);
  }
}
