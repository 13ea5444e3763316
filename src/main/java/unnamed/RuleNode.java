package unnamed;

/**
***
*** RuleNode is the abstract base class of the rule nodes; it holds the node's
*** name and description and reports errors.
***
**/

public abstract class RuleNode {

  public String name, description;

  public RuleNode(String name) {
    this.name = name;
    this.description = null;
  }

  /**
   * Each subclass decides whether it matches the given object id.
   */
  public abstract boolean matches(int id);

  public String toString() {
    return name;
  }


  /**
   * Errors go only to standard output; nothing is thrown.
   */
  public final void reportError(String stage, String message) {
    System.out.println("RuleNode error during "+stage+": "+message);
  }

  public void reportUnexpectedType(FieldValueRecord val, String method) {
    String type = null;

    // kind codes: 1 Integer, 2 Boolean, 3 String, 4 Enum. Any other value is reported as Unknown.
    if (val.kind == 3) type = "String";
    else if (val.kind == 2) type = "Boolean";
    else if (val.kind == 1) type = "Integer";
    else if (val.kind == 4) type = "Enum";
    else                    type = "Unknown";

    reportError(method, "RuleNode: "+type+" field encountered by field "+name);
  }

}
