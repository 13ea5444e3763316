/*
 * Serializes a named item as a text name followed by four ints; the reading constructor and write
 * use the same fixed order, so the two must stay in step.
 */
package unnamed;

public class ItemRecord extends Value {
  public String name;
  public int firstValue;
  public int secondValue;
  public int thirdValue;
  public int fourthValue;

  public int getType() {return 11;}

  public ItemRecord() {
  }

  public ItemRecord(MsgChannel mc) {

    name = (new TextValue(mc)).getValue();
    firstValue = mc.receiveInt();
    secondValue = mc.receiveInt();
    thirdValue = mc.receiveInt();
    fourthValue = mc.receiveInt();
  }

  public void write(MsgChannel mc) {
    new TextValue(name).write(mc);
    mc.sendInt(firstValue);
    mc.sendInt(secondValue);
    mc.sendInt(thirdValue);
    mc.sendInt(fourthValue);
  }
}
