/*
 * Serializes a string array as an int length followed by each string as a text value.
 */
package unnamed;

/*
  A record based value for an array of strings.
*/

public class StringArrayRecord extends Value {

  public String[] values;

  public StringArrayRecord()  {
  }

  public StringArrayRecord(MsgChannel mc) {
    int size = mc.receiveInt();
    values = new String[size];
    for (int i = 0; i < size; i++) {
      values[i] = new TextValue(mc).getValue();
    }
  }

  public int getType() {return 4;}

  public void write(MsgChannel mc) {
    // A null array is written as length 0, so it reads back as an empty array rather than null.
    if (values != null) {
      mc.sendInt(values.length);
      for (int i = 0; i < values.length; i++) {
        new TextValue(values[i]).write(mc);
      }
    } else {
      mc.sendInt(0);
    }
  }
}
