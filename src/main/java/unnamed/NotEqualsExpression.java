/*
 * Inequality rule node: the shared field comparison with its result negated.
 */
package unnamed;

public class NotEqualsExpression extends ComparisonExpression {

    public NotEqualsExpression(FieldRuleNode field, RuleNode compareValue) {
        super("!=", field, compareValue);
    }
        
    public boolean matches(int id) {
        return compare(id, true);
    }

}
