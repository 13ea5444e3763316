package unnamed;

import java.util.Vector;

/**
 * The list of typed values that starts every message: the message id (290816 for a request or
 * reply, 356352 for an event), the sender's version and capability, the count, then each element
 * as type code and body. Reading replaces the elements and rewinds the cursor. A string element
 * comes back from nextValue as a String, an int element as an IntValue.
 */
public class ValueList {
    public int messageId;
    public Vector values;
    public int cursor;

    public ValueList() {
	values = new Vector();
    }

    public void setMessageId(int id) {
	messageId = id;
    }

    public void addString(String s) {
	values.addElement(new TextValue(s));
    }

    public void addInt(int i) {
	values.addElement(new IntValue(i, 1));
    }

    public void addUnsignedInt(int i) {
	values.addElement(new IntValue(i, 2));
    }

    public void addValue(Value v) {
	values.addElement(v);
    }

    public void clear() {
	values.removeAllElements();
	cursor = 0;
    }

    public int write(MsgChannel s) {
	s.sendInt(messageId);
	s.sendInt(Header.getCurrentVersion());
	s.sendInt(Header.getDefaultVersion());
	s.sendInt(values.size());
	for (int i = 0; i < values.size(); i++) {
	    Value v = (Value) values.elementAt(i);
	    if (v == null) {
		s.sendInt(0);
	    } else {
		s.sendInt(v.getType());
		v.write(s);
	    }
	}
	return 0;
    }

    /**
     * The peer's version goes to the channel before the elements, whose readers consult it.
     */
    public int read(MsgChannel s) {
	messageId = s.receiveInt();
	s.majorVersion = s.receiveInt();
	s.minorVersion = s.receiveInt();
	int n = s.receiveInt();
	values = new Vector();
	for (int i = 0; i < n && !s.failed; i++)
	    values.addElement(Value.read(s));
	cursor = 0;
	return 0;
    }

    public int firstInt() {
	cursor = 0;
	return nextInt();
    }

    public int nextInt() {
	Object v = nextValue();
	return (v instanceof IntValue) ? ((IntValue) v).value : 0;
    }

    public Object nextValue() {
	if (cursor >= values.size())
	    return null;
	Object v = values.elementAt(cursor++);
	if (v instanceof TextValue)
	    return ((TextValue) v).getValue();
	return v;
    }

    public int readFlag() {
	return firstInt();
    }

    public int readInt() {
	return nextInt();
    }

    public Object readObject() {
	cursor = 0;
	return nextValue();
    }

    public Object readNextObject() {
	return nextValue();
    }
}
