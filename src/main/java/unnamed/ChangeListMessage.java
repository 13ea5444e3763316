package unnamed;

public class ChangeListMessage extends Value
{
  public int count;
  public ChangeMessage[] changes;

  public int getType()
  {
    return 52;
  }

  public ChangeListMessage()
  {
  }

  public ChangeListMessage(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    this.changes = new ChangeMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.changes[i] = new ChangeMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.changes[i].write(paramMsgChannel);
  }
}
