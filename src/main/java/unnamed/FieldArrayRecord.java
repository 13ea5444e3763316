/*
 * Serializes a list of field records as an int count followed by each record in order; the reading
 * constructor expects exactly what write sends.
 */
package unnamed;

public class FieldArrayRecord extends Value {

  public int count;
  public FieldRecord[] entries;

  public int getType() {return 6;}

  public FieldArrayRecord() {
  }

  public FieldArrayRecord(MsgChannel mc) {
    count = mc.receiveInt();
    entries = new FieldRecord[count];
    for (int i = 0; i < count; i++) {
      entries[i] = new FieldRecord(mc);
    }
  }
  
  public void write(MsgChannel mc) {
    mc.sendInt(count);
    for (int i = 0; i < count; i++) {
      entries[i].write(mc);
    }
  }
}
