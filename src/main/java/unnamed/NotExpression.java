/*
 * Rule node that inverts its single operand's match and prints as !(operand), caching that text on
 * first use.
 */
package unnamed;

public class NotExpression extends RuleNode {

    public RuleNode operand;
    
    public NotExpression(RuleNode operand) {
        super("!");
        this.operand = operand;
    }
    
    public String toString() {
        if (description == null) {
            StringBuffer sb = new StringBuffer();
            sb.append("!");
            sb.append('(');
            sb.append(operand.toString());
            sb.append(')');
            description = sb.toString();
        }
        
        return description;
    }
    
    public boolean matches(int id) {
        // Each call re-evaluates the operand, so the result follows the operand's current state.
        return !operand.matches(id);
    }
}
