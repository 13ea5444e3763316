/*
 * Describes one named action of an app, keyed as "app#name" (makeKey("draw", "print") gives
 * "draw#print"). MenuEntry.evaluate finds a binding by that key, then checks its inherited range
 * and its selectRule.
 */
package unnamed;

import java.util.Vector;

public class ActionBinding extends IntRange {

  public String urlTemplate;
  public String name;
  public String key;
  public String app;
  public Vector nameFields;
  public UrlLauncher launcher;
  public SelectionRule selectRule;
  public String description;


  public static final String makeKey(String group, String name) {
    return group + "#" + name;
  }


  public ActionBinding(String name, String app) {
    this.name = name;
    this.app = app;
    this.key = makeKey(app, name);
  }


}
