package unnamed;

public class AttributeArrayRecord extends Value {
  public int count;
  public AttributeRecord[] attributes;

  public int getType() {return 9;}

  public AttributeArrayRecord() {
  }

  public AttributeArrayRecord(MsgChannel mc) {
		// read the number of items in the attribute array
    count = mc.receiveInt();

		// initialize the receiving array
    attributes = new AttributeRecord[count];

		// read each attribute...
    for (int i = 0; i < count; i++) {
      attributes[i] = new AttributeRecord(mc);
    }
  }

  public void write(MsgChannel mc) {
    mc.sendInt(count);
    for (int i = 0; i < this.count; i++) {
      attributes[i].write(mc);
    }
  }
}
