package unnamed;

public class RectMessage extends Value
{
  public int left;
  public int top;
  public int right;
  public int bottom;

  public int getType()
  {
    return 28;
  }

  public RectMessage()
  {
  }

  public RectMessage(MsgChannel paramMsgChannel)
  {
    this.left = paramMsgChannel.receiveInt();
    this.top = paramMsgChannel.receiveInt();
    this.right = paramMsgChannel.receiveInt();
    this.bottom = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.left);
    paramMsgChannel.sendInt(this.top);
    paramMsgChannel.sendInt(this.right);
    paramMsgChannel.sendInt(this.bottom);
  }
}
