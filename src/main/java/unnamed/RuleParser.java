/*
 * Parses rule text written in prefix form, where an operator comes before its comma-separated
 * arguments, into a tree of rule nodes, for example ==(name,'abc') or !(&&(a,b)). A
 * recursive-descent method reads one expression at the current position and dispatches on its
 * first characters; operator helpers call it back for each argument. All helpers advance the
 * shared position field through text, so each starts where the previous one stopped. Built nodes
 * are looked up in and registered with SelectionRule by key, so a key already registered returns
 * the node stored under it.
 */
package unnamed;

public class RuleParser {

  public String text;
  /**
   * Index into text of the next unread character; it only ever moves forward.
   */
  public int position;
  public RuleNode root;

  public RuleParser(String ruleText) {
    text = ruleText;
    position = 0;
    root = null;
  }
  
  public RuleNode parse() throws ExpressionException {
    // The tree is built on the first call and reused; Assert.enabled switches on trace output. An
    // empty or all-blank rule yields null, which is not kept, so each call parses again.
    if (root == null) root = parseExpression(Assert.enabled);
    return root;
  }
  
  private final String remaining() {
    return text.substring(position);
  }
  
  private final char peek() {
    // At the end of the text there is no character, so the callers report what is missing.
    return position < text.length() ? text.charAt(position) : 0;
  }
  
  private final boolean isRuleChar(char c) {
    return ((c == '_') || (c == '.') || (Character.isLetterOrDigit(c)));
  }

  /**
   * Returns a quoted string without its quotes, moving past the closing quote, or a name that
   * starts with a letter and continues with letters, digits, '_' or '.'; returns null without
   * moving when neither is found. For 'abc') it returns abc and moves position by 5.
   */
  private final String readToken() throws ExpressionException {
    String rem = remaining();
    int j = (rem == null ? 0 : rem.length());
    int i = 0;
    char c;

    while (i < j) {
      c = rem.charAt(i);
      if (i == 0) {
        if ((c == '"') || (c == '\'')) {
          j = rem.indexOf(c, 1);
          if (j > 0) {
            String str = rem.substring(1, j);
            position += (j + 1);
            return str;
          } else {
            throw new ExpressionException("Missing end quote in " + rem);
          }
        }
        if (Character.isLetter(c)) {
          i++;
        } else { // First character not letter and not start quote so done
          break;
        }
      } else {
        if (isRuleChar(c)) {
          i++;
        } else {
          break;
        }
      }
    }
    String str = null;
    if (i > 0) {
      position += i;
      str = rem.substring(0, i);
    }
    return str;
  }

  /**
   * Reads an optional leading minus and the digits after it, so -42x yields -42; null when nothing
   * matched.
   */
  private final String readDigits() {
    String s = remaining();
    int j = 0, i = (s == null ? 0 : s.length());
    char c;

    while (j < i) {
      c = s.charAt(j);
      if (Character.isDigit(c) || (j == 0 && c == '-')) {
        j++;
      } else {
        break;
      }
    }
    String str = null;
    if (j > 0) {
      position += j;
      str = s.substring(0, j);
    }
    return str;
  }

  /**
    * Parses an entry of the form
    *   "value"
    *   'value'
    *   fieldName
    */
  private final StringValue parseStringLiteral() throws ExpressionException {
    StringValue res = null;
    String s = readToken();
    // Quoted literals are cached apart from other nodes, keyed by their text without quotes.
    res = SelectionRule.getLiteral(s);
    if (res == null) {
      res = new StringValue(s);
      SelectionRule.registerLiteral(s, res);
    }
    return res;
  }

  private final RuleNode parseNumberNode() {
    RuleNode res = null;
    String value = readDigits();
    res = SelectionRule.getTree(value);
    if (res == null) {
      res = new IntegerValue(value);
      SelectionRule.registerTree(value, res);
    }
    return res;
  }

  private final RuleNode parseFieldNode() throws ExpressionException {
    RuleNode res = null;
    String name = readToken();
    res = SelectionRule.getTree(name);
    if (res == null) {
      res = new FieldRuleNode(name);
      SelectionRule.registerTree(name, res);
    }
    return res;
  }

  /**
   * Skips spaces, tabs and newlines only, then returns the rest of the text from the new position.
   */
  private final String skipWhitespace() {
    int j = 0;        // Whitespace count
    String rem = remaining();
    int k = (rem == null ? 0 : rem.length());

    for (int i = 0; i < k; i++) {
      char c = rem.charAt(i);

      if ((c == ' ') || (c == '\t') || (c == '\n')) {
        j++;
      } else {
        break;
      }
    }
    if (j > 0) {
      position += j;
      rem = remaining();
    }
    return rem;
  }

  /**
    * Parses a valid rule Expression
    *
    * expression =
    *     field
    *     string
    *     number
    *     openParen <expression> <closeParen>
    *     "==" expression "," expression
    *     "!=" expression "," expression
    *     not expression
    *     and expression "," expression
    *     or expression "," expression
    *
    * not ::= "!"
    * and ::= "&&"
    * or ::= "||"
    * field ::= <identifier>
    * value ::= <identifier>
    */
  private RuleNode parseExpression(boolean trace) throws ExpressionException {
    RuleNode res = null;

    // Trace for ==(name,'abc'): the operator moves position to 2 and hands over to parseBinary,
    // which takes the '(', reads name as a field up to the ',', then the quoted abc, then the ')'.
    String rem = skipWhitespace();

    if (rem == null) {
      throw new ExpressionException("Attempting to parse empty string");
    }
    if (trace) System.out.println("$$ entering RuleNode.expression(" + rem + ")");

    // An empty remainder returns null, which each operator helper turns into a missing-argument
    // error.
    if (rem.length() > 0) {
      char c = peek();
      if (c == '(') {
        position++;
        res = parseExpression(trace);
        if (res != null) {
          if (peek() != ')') {
            throw new ExpressionException("Missing closing paren in " + rem);
          }
          position++;
        }
      } else if (rem.startsWith("==")) {
        position += 2;
        res = parseBinary("==", trace);
      } else if (rem.startsWith("!=")) {
        position += 2;
        res = parseBinary("!=", trace);
      } else if (rem.startsWith("!")) {
        position ++;
        res = parseNot(trace);
      } else if (rem.startsWith("&&")) {
        position += 2;
        res = parseBinary("&&", trace);
      } else if (rem.startsWith("||")) {
        position += 2;
        res = parseBinary("||", trace);
      } else if ((c == '"') || (c == '\'')) {
        res = parseStringLiteral();
      } else if ((c == '-') || Character.isDigit(c)) {
        res = parseNumberNode();
      } else {
          res = parseFieldNode();
          // Catches the case where no identifier could be read at this point.
          if ((res.name == null) || (res.name.length() == 0)) {
            throw new ExpressionException("Missing identifier in " + text);
          }
          skipWhitespace();
      }
      // Blanks after any operand, before its ',' or ')', are skipped.
      skipWhitespace();
    }
    if (trace) {
        System.out.println("$$ after RuleParser.expression(" + rem + ")\n" +
          (res == null ? "NULL" : res.toString()));
    }
    return res;
  }
  
  /**
    * Parses a binary operator
    *
    * binary =
    *    expression "," expression
    * */
  private final RuleNode parseBinary
    (String operator, boolean trace) 
    throws ExpressionException 
  {
    RuleNode res = null;
    RuleNode leftNode = null;
    RuleNode rightNode = null;
    FieldRuleNode frn = null;
    // The parentheses around the argument pair are optional, so &&(a,b) and &&a,b give the same
    // tree; when used, '(' must follow the operator directly.
    boolean parens = (peek() == '(');

    if (parens) position++;
    leftNode = parseExpression(trace);
    if (leftNode == null) {
      throw new ExpressionException("Missing argument after binary operator '" + operator + "' in " + text);
    }
    
    // parseExpression has already skipped blanks after the left operand, so a ',' after spaces is
    // still found.
    if (peek() != ',') {
      throw new ExpressionException("Missing ',' (comma) after binary operator '" + operator + "' in " + text);
    }
    position++;

    rightNode = parseExpression(trace);
    if (rightNode == null) {
      throw new ExpressionException("Missing argument after binary operator '" + operator + "' in " + text);
    }
    
    if (parens) {
      if (peek() != ')') {
        throw new ExpressionException("Missing ')' (rparen) after binary operator '" + operator + "' in " + text);
      }
      position++;
    }

    // && and || accept any operands; == and != require a field name on the left, so ==('abc',name)
    // fails.
    if (operator.equals("&&")) {
      res = new AndExpression(leftNode, rightNode);
    } else if (operator.equals("||")) {
      res = new OrExpression(leftNode, rightNode);
    } else { 
      if (leftNode instanceof FieldRuleNode) {
        frn = (FieldRuleNode) leftNode;
      } else {
        throw new ExpressionException("Left argument of binary operator '" + operator + "' in " + text + " must be a capabilityField.");
      }
      if (operator.equals("==")) {
        res = new EqualsExpression(frn, rightNode);
      } else if (operator.equals("!=")) {
        res = new NotEqualsExpression(frn, rightNode);
      }
    }
      
    if (res != null) {
      // Reuses the node registered under the same string form, if any, in place of the one just
      // built.
      RuleNode tmp = SelectionRule.getTree(res.toString());
      if (tmp == null) {
        SelectionRule.registerTree(res.toString(), res);
      } else {
        res = tmp;
      }
    }
    return res;
  }

  /**
   * Parse a logical negation 
   */
  private final RuleNode parseNot(boolean trace) throws ExpressionException {
    RuleNode res = null;
    RuleNode childNode = null;
    // As in parseBinary, parentheses are optional: !(a) and !a both negate a.
    boolean parens = (peek() == '(');

    if (parens) position++;
    
    childNode = parseExpression(trace);
    if (childNode == null) {
      throw new ExpressionException("Missing argument in " + text + " remaining: '" + remaining() + "'");
    }

    if (parens) {
      if (peek() != ')') {
        throw new ExpressionException("Missing ')' (rparen) after unary operator '!' in " + text);
      }
      position++;
    }

    res = new NotExpression(childNode);
    RuleNode tmp = SelectionRule.getTree(res.toString());
    if (tmp == null) {
      SelectionRule.registerTree(res.toString(), res);
    } else {
      res = tmp;
    }
    return res;
  }
}
