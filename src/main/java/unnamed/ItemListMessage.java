package unnamed;

public class ItemListMessage extends Value
{
  public int count;
  public ItemRecordMessage[] items;

  public ItemListMessage()
  {
  }

  public int getType()
  {
    return 38;
  }

  public ItemListMessage(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    this.items = new ItemRecordMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.items[i] = new ItemRecordMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.items[i].write(paramMsgChannel);
  }
}
