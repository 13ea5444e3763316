package unnamed;

public class RectListMessage extends Value
{
  public int count;
  public RectMessage[] rects;

  public int getType()
  {
    return 29;
  }

  public RectListMessage()
  {
  }

  public RectListMessage(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    this.rects = new RectMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.rects[i] = new RectMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.rects[i].write(paramMsgChannel);
  }
}
