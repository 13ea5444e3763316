package unnamed;

public class IntPairMessage extends Value
{
  public int row;
  public int column;

  public IntPairMessage()
  {
  }

  public int getType()
  {
    return 44;
  }

  public IntPairMessage(MsgChannel paramMsgChannel)
  {
    this.row = paramMsgChannel.receiveInt();
    this.column = paramMsgChannel.receiveInt();
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.row);
    paramMsgChannel.sendInt(this.column);
  }
}
