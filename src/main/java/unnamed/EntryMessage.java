package unnamed;

public class EntryMessage extends Value
{
  public String name;
  public String title;
  public ChangeMessage change;

  public int getType()
  {
    return 56;
  }

  public EntryMessage()
  {
    this.change = new ChangeMessage();
  }

  public EntryMessage(MsgChannel paramMsgChannel)
  {
    this.name = new StringValue2(paramMsgChannel).getValue();
    this.title = new StringValue2(paramMsgChannel).getValue();
    this.change = new ChangeMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    new StringValue2(this.name).write(paramMsgChannel);
    new StringValue2(this.title).write(paramMsgChannel);
    this.change.write(paramMsgChannel);
  }
}
