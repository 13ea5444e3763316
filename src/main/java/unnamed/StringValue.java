/*
 * String constant in a rule, stored as the node name; it provides its text, a true test and an
 * enumeration lookup for a field id.
 */
package unnamed;

import hp.ov.jovw.Jovw;

public class StringValue extends RuleNode {

    public StringValue(String value) {
        super(value);
    }

    public String getText() {
        return name;
    }
    
    public int lookupValue(int id) {
        return Jovw.mapConnection.resolveEnumValue(id, name);
    }
    
    public boolean isTrue() {
        // Case-insensitive, so "TRUE" counts; a null name counts as false.
        return name != null?name.equalsIgnoreCase("true"):false;
    }

    public boolean matches(int id) {
    	// Used as a rule by itself, it matches any non-empty text.
    	return name != null? name.length() > 0 : false;
    }
}
