/*
 * Reads a value list through the superclass, then one more int as the event type, and returns 0.
 */
package unnamed;

public class ValueResponse extends ValueList
{
  public int eventType;

  public ValueResponse()
  {
    setMessageId(356352);
  }

  public int getEventType()
  {
    return this.eventType;
  }

  public int read(MsgChannel channel)
  {
    super.read(channel);
    this.eventType = channel.receiveInt();
    return 0;
  }
}
