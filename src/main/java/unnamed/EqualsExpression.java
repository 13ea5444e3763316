/*
 * Equality rule node: the shared field comparison without negation.
 */
package unnamed;

public class EqualsExpression extends ComparisonExpression {

    public EqualsExpression(FieldRuleNode field, RuleNode compareValue) {
        super("==", field, compareValue);
    }
    
    public boolean matches(int id) {
        return compare(id, false);
    }
}
