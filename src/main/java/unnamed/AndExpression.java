/*
 * Rule node that matches an id only when both operands match, and checks the right only if the
 * left matches.
 */
package unnamed;

public class AndExpression extends BinaryExpression {

    public AndExpression(RuleNode left, RuleNode right) {
        super("&&", left, right);
    }
        
    public boolean matches(int id) {
        return left.matches(id) && right.matches(id);
    }
}
