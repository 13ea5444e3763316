/*
 * Holds one application's name, its collected rules, and a cached field list.
 */
package unnamed;

import java.util.Vector;

public class AppEntry {
  public String name;
  public Vector rules;

  public AttributeArrayRecord fieldList = null;

  public AppEntry() {
    rules = new Vector();
  }

  
}
