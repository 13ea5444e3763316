/*
 * Integer constant in a rule, parsed from its text; used as a rule by itself, it matches whenever
 * the value is nonzero.
 */
package unnamed;

public class IntegerValue extends RuleNode {

    public int value;
    
    public IntegerValue(String value) {
        super(value);
        
        try {
            this.value = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            reportError("create", "Could not retrieve integer value from '" + value + "'");
            this.value = 0;
        }
    }

    public boolean isNonZero() {
        return value != 0;
    }
    
    public int getIntValue() {
        return value;
    }

    public boolean matches(int id) {
        return isNonZero();
    }
}
