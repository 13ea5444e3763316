/*
 * Base for rule nodes with two operands: it stores them and builds a cached text form,
 * name(left,right), used in error messages.
 */
package unnamed;

public abstract class BinaryExpression extends RuleNode {

    public RuleNode left; 
    public RuleNode right;
    
    public BinaryExpression(String op, RuleNode left, RuleNode right) {
        super(op);
        this.left = left;
        this.right = right;
    }

    public String toString() {
        // The text is built once and kept in description, so later changes to left or right do not
        // update it.
        if (description == null) {
            StringBuffer sb = new StringBuffer();
            sb.append(name);
            sb.append('(');
            sb.append(left.toString());
            sb.append(',');
            sb.append(right.toString());
            sb.append(')');
            description = sb.toString();
        }
        
        return description;
    }
    
    public abstract boolean matches(int id);
}
