/*
 * Serializes one attribute as an int title, a text name, then int minimum and maximum, read and
 * written over a message channel in that same order.
 */
package unnamed;

public class AttributeRecord extends Value {

  public int title;
  public String name;
  public int minimum;
  public int maximum;

  public int getType() {return 8;}

  public AttributeRecord() {}

  public AttributeRecord(MsgChannel mc) {
    title = mc.receiveInt();
    name = new TextValue(mc).getValue();
    minimum = mc.receiveInt();
    maximum = mc.receiveInt();
  }

  public void write(MsgChannel mc) {
    mc.sendInt(title);
    new TextValue(name).write(mc);
    mc.sendInt(minimum);
    mc.sendInt(maximum);
  }
}
