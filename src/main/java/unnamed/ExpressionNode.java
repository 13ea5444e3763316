package unnamed;

/**
***	ExpressionNode is a class to carry a parsed expression.
***	It is either an operator (kind 0), in which case it has a left and
***	right node and an operator of AND (1) or OR (2), or a clause (kind 1)
***	that holds a tag name and has null left and right members.
***
**/

public class ExpressionNode {

  public final ExpressionParser owner;

  public int kind;
  public int operator;
  public String tag;
  public ExpressionNode left;
  public ExpressionNode right;

  /**
   * Operator node, kind 0: operator is 1 for AND, 2 for OR. ExpressionParser.evaluate treats any
   * other operator as false.
   */
  public ExpressionNode(ExpressionParser owner, int operator, ExpressionNode left, ExpressionNode right) {
    kind=0;
    this.owner = owner;
    this.operator = operator;
    this.tag = null;
    this.left = left;
    this.right = right;
  }

  /**
   * Clause node, kind 1: operator is fixed at 0, and left and right are not read by evaluate.
   */
  public ExpressionNode(ExpressionParser owner, String tag, ExpressionNode left, ExpressionNode right) {
    kind=1;
    this.owner = owner;
    this.operator = 0;
    this.tag = tag;
    this.left = left;
    this.right = right;
  }


}
