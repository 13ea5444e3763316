/*
 * Comparison logic shared by the == and != rule nodes. The left operand must be a field node,
 * which is evaluated for an id. Its value is compared with the constant on the right according to
 * the value's kind. A negate flag turns equality into inequality, and a right operand whose type
 * does not fit the field's kind is reported as an error.
 */
package unnamed;

public abstract class ComparisonExpression extends BinaryExpression {

    public ComparisonExpression(String op, FieldRuleNode field, RuleNode compareValue) {
        super(op, field, compareValue);
    }
    
    /**
     * Returns false, even when negate is true, if there is no field or the field yields no value
     * for the id.
     */
    public boolean compare(int id, boolean negate) {
        boolean ret = false;
        
        if (left == null) {
            return false;
        }
        
        FieldRuleNode fld = (FieldRuleNode)left;
        FieldValueRecord value = fld.evaluate(id);
        
        if (value == null) { 
            return false;
        }
        
        int fieldId = fld.getId();
        boolean typeMismatch = false;

        // Any other kind falls to the default case and leaves ret false, so the negated form
        // returns true.
        switch (value.kind) {
        case 1: // integer
            if (right instanceof IntegerValue) {
                int compFieldInt = ((IntegerValue)right).getIntValue(); 
                ret = value.intValue == compFieldInt;
            } else {
                typeMismatch = true;
            }
            break;

        case 2: // boolean
            // On a type mismatch boolval stays false, so the field value is still compared against
            // false.
            boolean boolval = false;
            
            if (right instanceof StringValue) {
                boolval = ((StringValue)right).isTrue();
            } else if (right instanceof IntegerValue) {
                boolval = ((IntegerValue)right).isNonZero();
            } else {
                typeMismatch =  true;
            }
            
            ret = value.boolValue == boolval;
            break;

        case 3: // text
            if (right instanceof StringValue) {
                String str = ((StringValue)right).getText();
                ret = value.stringValue.equals(str);
            } else {
                typeMismatch = true;
            }
            break;

        case 4: // enumeration
            if (right instanceof StringValue) {
                StringValue enumValue = (StringValue)right;
                // The name is turned into a number through the field id before comparing.
                int intVal = enumValue.lookupValue(fieldId);
                ret = value.numValue == intVal;
            } else {
                typeMismatch = true;
            }
            break;

        default:
        }

        // A mismatch is reported, but the computed result is still returned.
        if (typeMismatch) {
            reportError("match", "Type mismatch in operation " + toString());
        }

        if (negate) {
            ret = !ret;
        }
        
        return ret;
    }
}
