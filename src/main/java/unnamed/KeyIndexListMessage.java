package unnamed;

public class KeyIndexListMessage extends Value
{
  public int count;
  public KeyIndexMessage[] keyIndices;

  public KeyIndexListMessage()
  {
  }

  public int getType()
  {
    return 40;
  }

  public KeyIndexListMessage(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    this.keyIndices = new KeyIndexMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.keyIndices[i] = new KeyIndexMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.keyIndices[i].write(paramMsgChannel);
  }
}
