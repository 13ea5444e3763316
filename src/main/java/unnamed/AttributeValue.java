/*
 * Mutable holder for one attribute's name, value, number, type code and state flags.
 */
package unnamed;

public class AttributeValue {

    public String name;
    public Object value;
    public int index = 0;
    public int valueType = 0;
    public boolean resolved = false;
    public boolean dirty = false;
}
