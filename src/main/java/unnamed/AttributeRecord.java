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
    StringValue2 nameValue = new StringValue2(mc);
    name = nameValue.getValue();
    minimum = mc.receiveInt();
    maximum = mc.receiveInt();
  }

  public void write(MsgChannel mc) {
    mc.sendInt(title);
    StringValue2 nameValue = new StringValue2(name);
    nameValue.write(mc);
    mc.sendInt(minimum);
    mc.sendInt(maximum);
  }
}
