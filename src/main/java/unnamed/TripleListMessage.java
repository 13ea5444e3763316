package unnamed;

public class TripleListMessage extends Value
{
  public int count;
  public TripleMessage[] triples;

  public int getType()
  {
    return 54;
  }

  public TripleListMessage()
  {
  }

  public TripleListMessage(MsgChannel paramMsgChannel)
  {
    this.count = paramMsgChannel.receiveInt();
    this.triples = new TripleMessage[this.count];
    for (int i = 0; i < this.count; i++)
      this.triples[i] = new TripleMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    paramMsgChannel.sendInt(this.count);
    for (int i = 0; i < this.count; i++)
      this.triples[i].write(paramMsgChannel);
  }
}
