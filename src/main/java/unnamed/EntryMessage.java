/*
 * Holds an entry's name and title plus one change. They are written as two text values followed by
 * the change message and read back in the same order.
 */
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
    // Creates an empty change so that write can send a freshly built entry.
    this.change = new ChangeMessage();
  }

  public EntryMessage(MsgChannel channel)
  {
    this.name = new TextValue(channel).getValue();
    this.title = new TextValue(channel).getValue();
    this.change = new ChangeMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    new TextValue(this.name).write(channel);
    new TextValue(this.title).write(channel);
    this.change.write(channel);
  }
}
