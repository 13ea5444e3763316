/*
 * Serializes a field id, then a presence flag, then the value only when present; a null value is
 * sent as flag 0, and a received flag of 0 or less yields null.
 */
package unnamed;

public class FieldRecord extends Value {
  public int id;
  public FieldValueRecord value;

  public int getType() {return 7;}

  public FieldRecord() {
    value = new FieldValueRecord();
  }

  public FieldRecord(MsgChannel mc) {
    id = mc.receiveInt();
    int present = mc.receiveInt();
    if (present > 0) {
      value = new FieldValueRecord(mc);
    } else {
      value = null;
    }
  }

  public void write(MsgChannel mc) {
    mc.sendInt(id);
    if (value == null) {
      mc.sendInt(0);
    } else {
      mc.sendInt(1);
      value.write(mc);
    }
  }
}
