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
    this.name = new TextValue(paramMsgChannel).getValue();
    this.title = new TextValue(paramMsgChannel).getValue();
    this.change = new ChangeMessage(paramMsgChannel);
  }

  public void write(MsgChannel paramMsgChannel)
  {
    new TextValue(this.name).write(paramMsgChannel);
    new TextValue(this.title).write(paramMsgChannel);
    this.change.write(paramMsgChannel);
  }
}
