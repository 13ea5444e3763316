package unnamed;

public class EntryListMessage extends Value
{
  public int count;
  public EntryMessage[] entries;

  public int getType()
  {
    return 57;
  }

  public EntryListMessage()
  {
  }

  public EntryListMessage(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    this.entries = new EntryMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.entries[i] = new EntryMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.entries[i].write(paramMsgChannel);
  }
}
