/*
 * Sends a rectangle as four ints in the order left, top, right, bottom; the channel constructor
 * reads them back in that same order.
 */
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

  public RectMessage(MsgChannel channel)
  {
    this.left = channel.receiveInt();
    this.top = channel.receiveInt();
    this.right = channel.receiveInt();
    this.bottom = channel.receiveInt();
  }

  public void write(MsgChannel channel)
  {
    channel.sendInt(this.left);
    channel.sendInt(this.top);
    channel.sendInt(this.right);
    channel.sendInt(this.bottom);
  }
}
