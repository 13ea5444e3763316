/*
 * Reads and writes a list of strings as an int count followed by each string, encoded and decoded
 * through TextValue, under type code 32.
 */
package unnamed;

public class NameListMessage extends Value
{
  public int count;
  public String[] names;

  public int getType()
  {
    return 32;
  }

  public NameListMessage()
  {
  }

  public NameListMessage(MsgChannel channel)
  {
    this.count = channel.receiveInt();
    this.names = new String[this.count];
    for (int i = 0; i < this.count; i++)
      this.names[i] = new TextValue(channel).getValue();
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.count);
    // names must hold at least count entries.
    for (int i = 0; i < this.count; i++)
      new TextValue(this.names[i]).write(channel);
  }
}
