/*
 * Parses a boolean tag expression such as (a && b) || "c.d" into a tree of ExpressionNode objects
 * and evaluates that tree against a Vector of tags. parse, parseExpression, parseTerm and
 * nextToken form a recursive descent parser sharing input, position, token and name, with
 * nextToken always one token ahead. && and || have equal precedence and group left to right, so a
 * || b && c reads as (a || b) && c. setExpression parses and keeps the root, which
 * evaluate(Vector) then walks.
 */
package unnamed;

import java.util.Vector;

/**
***	ExpressionParser is used to parse simple boolean expressions
***
**/

public class ExpressionParser {
  public ExpressionNode root;
  public String expression;

  public String name;
  public String input;
  public int position=0;

  public String identifier;
  // token: 0 = identifier, 1 = end or error, otherwise the operator character
  public int token;

  public ExpressionParser() {
  }

  public ExpressionNode parse(String expr) {
    input = expr;
    // token must be cleared first because nextToken does nothing while token is 1, the end or
    // error mark left by the previous parse.
    token = 0;

    nextToken();
    ExpressionNode node = parseExpression();
    // position is rewound so the next parse starts at the beginning of its own input.
    position = 0;
    return node;
  }

  public ExpressionNode parseExpression() {
    ExpressionNode node1, node2;

    node1 = parseTerm();
    while (true) {
      switch (token) {
        case '&':
          nextToken();
          // A single & or | is an error: token becomes 1 and null is returned, which evaluate
          // treats as false.
          if (token != '&') {
            token = 1;
            return null;
          }
          nextToken();
          node2 = parseTerm();
          node1 = new ExpressionNode(this, 1, node1, node2);
          continue;
        case '|':
          nextToken();
          if (token != '|') {
            token = 1;
            return null;
          }
          nextToken();
          node2 = parseTerm();
          node1 = new ExpressionNode(this, 2, node1, node2);
          continue;
      }
      break;
    }
    return node1;
  }

  public ExpressionNode parseTerm() {
    ExpressionNode node = null;
    if (token == '(') {
      nextToken();
      node = parseExpression();
      if (token != ')') {
        token = 1;
        return null;
      }
      nextToken();
    }
    else if (token == 0) {
      // The clause takes name, which nextToken set when it produced token 0.
      node = new ExpressionNode(this, name, null, null);
      nextToken();
    }
    else {
      token = 1;
    }
    return node;

  }

  public void nextToken() {
    if (token == 1) return;
    if (input == null) {
      token = 1;
      return;
    }

    int length = input.length();

    while (length > position && input.charAt(position) == ' ') {
      ++position;
    }
    if (length <= position) {
      token = 1;
      return;
    }
    char c = input.charAt(position);
    switch (c) {
      case 0:
        token = 1;
        return;

      case '(':
      case ')':
      case '&':
      case '|':
        token = c;
        ++position;
        return;

      default:
        boolean quoted=false;

        // An opening quote is skipped. The identifier inside must still start with a letter and
        // may continue with letters, digits, _ and ., and a closing quote right after it is
        // consumed.
        if (c == '\"') {
          quoted=true;
          if (length > ++position) c = input.charAt(position);
        }

        if (Character.isLetter(c)) {
          StringBuffer id = new StringBuffer();
          id.append(c);

          if (length > ++position) c = input.charAt(position);
          while (length > position && (Character.isLetterOrDigit(c) || c == '_' || c == '.')) {
            id.append(c);
            ++position;
            if (length > position) {
              c = input.charAt(position);
            }
          }

          identifier = new String(id);
          token = 0;
          name = identifier;
        }
        else {
          // Anything else is an error.
          token = 1;
        }

        if (quoted && length > position && c=='\"') ++position;

        return;
    }

  }

  public boolean evaluate(ExpressionNode n, Vector tags) {
    if (n == null) return false;
    if (n.kind == 0) {
      switch (n.operator) {
        default:
          return false;
        case 1: // and
          return evaluate(n.left, tags) && evaluate(n.right, tags);
        case 2: // or
          return evaluate(n.left, tags) || evaluate(n.right, tags);
      }
    }
    else if (n.kind == 1) {
      // An empty tag matches unless NoGeneric or NoDefault is present, CantTouchThis always
      // matches, and AllContexts matches unless NoGeneric is present. A null tag list counts as
      // holding nothing.
      if (n.tag == null || n.tag.length() == 0) {
        return (tags == null || (!tags.contains("NoGeneric") && !tags.contains("NoDefault")));
      }
      else if (n.tag.equals("CantTouchThis")) {
        return true;
      }
      else if (n.tag.equals("AllContexts")) {
        return (tags == null || !tags.contains("NoGeneric"));
      }
      return (tags != null && tags.contains(n.tag));
    }
    return false;
  }

  public void setExpression(String expr) {
    expression = expr;
    // A null expression leaves root null, so evaluate returns false until another expression is
    // set.
    root = (expression == null) ? null : parse(expression);
  }

  public boolean isEmpty() {
    return expression == null || expression.length() == 0;
  }

  public boolean evaluate(Vector tags) {
    return evaluate(root, tags);
  }


}
