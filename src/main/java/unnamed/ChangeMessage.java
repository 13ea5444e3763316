/*
 * Carries a tagged value: an int type code, then a pair when the code is 0 or a value message for
 * any other code.
 */
package unnamed;

public class ChangeMessage extends Value
{
  public int type;
  public PairMessage pair;
  public ValueMessage value;

  public int getType()
  {
    return 51;
  }

  public ChangeMessage()
  {
    // Both parts exist so that write has a non-null part for whichever type is set later.
    this.pair = new PairMessage();
    this.value = new ValueMessage();
  }

  public ChangeMessage(MsgChannel channel)
  {
    this.type = channel.receiveInt();
    // Only the part that the tag selects is read; the other part stays null.
    if (this.type == 0)
      this.pair = new PairMessage(channel);
    else
      this.value = new ValueMessage(channel);
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.type);
    if (this.type == 0)
      this.pair.write(channel);
    else
      this.value.write(channel);
  }
}
