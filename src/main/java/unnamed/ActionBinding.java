package unnamed;

import java.util.Vector;

public class ActionBinding extends IntRange {

  public String label;
  public String name;
  public String key;
  public String group;
  public Vector args;
  public UrlLauncher resolver;
  public SelectionRule selectRule;
  public String text;


  /**
   * For example, group "map" and name "open" give "map#open".
   */
  public static final String makeKey(String group, String name) {
    return group + "#" + name;
  }


  public ActionBinding(String name, String group) {
    this.name = name;
    this.group = group;
    this.key = makeKey(group, name);
  }


}
