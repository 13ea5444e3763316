package unnamed;

/**
 * An int element of a value list: type 1 for a signed int, 2 for an unsigned one.
 */
public class IntValue extends Value {
    public int value;
    public int type;

    public IntValue(int value, int type) {
	this.value = value;
	this.type = type;
    }

    public int getType() {
	return type;
    }

    public void write(MsgChannel channel) {
	channel.sendInt(value);
    }
}
