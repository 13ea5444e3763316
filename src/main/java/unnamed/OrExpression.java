/*
 * Rule node that matches when either operand matches, checking the right only if the left fails.
 */
package unnamed;

public class OrExpression extends BinaryExpression {

    public OrExpression(RuleNode left, RuleNode right) {
        super("||", left, right);
    }
        
    public boolean matches(int id) {
        return left.matches(id) || right.matches(id);
    }
}
