package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
***	
***	ContextTarget is an object that contains a set of rules for matching tags.
***	These rules are matched against a tag vector or a target string.
***	Instances are shared per context/target pair.
***
**/

public class ContextTarget {
  
  public String target;
  public ExpressionParser parser;
  /**
   * Shared by every getInstance call. It is created on the first call.
   */
  public static Hashtable cache; //of <String, ContextTarget>

  //==================================================
  //.1 init & wrapper
  private ContextTarget ( String context, String target) {
    // Use getInstance to instantiate
    parseRule(context);
    setTarget(target);
  }




  //==================================================
  //.2 instance source
  static
  public ContextTarget getInstance ( String context, String target) {

    // Null and empty values map to the same key, so they share one instance. Example: null context
    // and "" target give "InternalAnyContext#InternalAnyTarget".
    String context_key =
           ((context == null) || (context.length() == 0))
                       ? "InternalAnyContext"
                       : context;
    String target_key =
           ((target == null)  || (target.length() == 0))
                       ? "InternalAnyTarget"
                       : target;

    //cache check:

      if (cache == null) {
        cache = new Hashtable();
      }

      String key = new StringBuffer()
                         .append(context_key)
                         .append('#')
                         .append(target_key)
                         .toString();

      ContextTarget instance = (ContextTarget)cache.get(key);

    if (instance == null) {
      // The constructor gets the original context and target, not the key placeholders, so a null
      // target stays null and matches everything.
      instance = new ContextTarget(context, target);
      cache.put(key, instance);
    }
    //--
    return instance;
  } ///--------------------------------------------------






  /**
   * A null target or "Any" matches every name. Otherwise the part before ':' must match exactly,
   * and the part after must be "Any" or match exactly. Example: "file:Any" matches "file:abc", but
   * "file:abc" does not match "File:abc".
   */
  public boolean matches(String targetName) {
    //**
    //**	Compare our target to a target string of the form name:descriptor
    //**

    boolean match = false;
    String our_target = getTarget();

    if (our_target == null) {
      match = true;
    } else {
      if (our_target.equalsIgnoreCase("Any")) {
        match = true;
      }
      else {
        int target_string_length = our_target.length();
        int context_file_length = targetName.length();

        // Check for an exact match
        int our_pos = our_target.indexOf(':');
        int context_pos = targetName.indexOf(':');

        if (our_pos != context_pos || our_pos < 0) {
        }
        else if (!our_target.substring(0, our_pos).equals(targetName.substring(0, context_pos))) {
        }
        else {
          String fileDescr = our_target.substring(our_pos + 1);
          if (fileDescr.equalsIgnoreCase("Any")) {
            match = true;
          }
          else if (target_string_length == context_file_length && fileDescr.equals(targetName.substring(context_pos + 1))) {
            match = true;
          }
        }
      }
    }
    return match;
  }





  /**
  ***
  ***	parseRule parses the given rule string and builds an access rule.
  ***
  **/
  private void parseRule(String accessRuleString) {
    if (parser == null) {
      parser = new ExpressionParser();
    }
    // One parser is reused, and setExpression parses the new rule again.
    parser.setExpression(accessRuleString);
  }

  /**
  ***
  ***	getTarget returns the target descriptor portion of the rule.
  ***
  **/

  public String getTarget() {
    return target;
  }

  /**
  ***
  ***	setTarget will set the target descriptor portion of the rule.
  ***
  **/

  private void setTarget(String descriptor) {
    target = descriptor;
  }

  public boolean matchesTags(Vector tags, String target) {

    // A non-null target decides the result alone; tags are then ignored.
    if (target != null) return matches(target);

    boolean match = false;
    if (parser == null || parser.isEmpty()) {
      // A null or empty access rule matches unless the tags contain
      // NoGeneric or NoDefault.
      // Note: If the context tags is null, it matches.
      match = (tags == null || (!tags.contains("NoGeneric") && !tags.contains("NoDefault")));
    }
    else {
      if (parser.evaluate(tags)) {
        match = true;
      }
      else if (this.target != null && !getTarget().equalsIgnoreCase("Any") &&
               tags.contains("NoGeneric")) {
        Vector tempTags = new Vector();
        Object obj;
        for (int i=0;i<tags.size();i++) {
          obj = tags.elementAt(i);
          if (obj != "NoGeneric") {
            tempTags.addElement(obj);
          }
        }
        match = parser.evaluate(tempTags);
      }
    }

    return match;
  }

}
