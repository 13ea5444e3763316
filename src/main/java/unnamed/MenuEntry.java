/*
 * Models one node of a menu tree: a submenu holding child entries, a separator, or an item naming
 * an action or a command. Before display the tree is pruned by cloning. Both cloneMatching and
 * cloneUnchecked apply each child's condition for the given tags and role, and return null for a
 * submenu with no surviving children; the unchecked form also skips children that lack an action
 * or a label. evaluate then decides whether an item is available for a frame and its argument
 * list, and getArguments builds that list.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class MenuEntry {
  public String label;
  public Vector children;
  /**
   * Set only through setLabel, true when the label starts with "@".
   */
  public boolean dynamicLabel;
  public int type;

  public boolean isMenu;
  public boolean fixedArg;
  public String action;		// applicable action (or separator)
  public int number;
  public String context;
  public String app;
  public String shortcut;
  public String group;
  public String target;

  /**
   * Null means the entry passes for any tags and role.
   */
  public ContextTarget condition;

  public boolean isSeparator() {
    return ((action != null) && action.equals("separator"));
  }

  public boolean isDynamic() {
    return dynamicLabel;
  }

  public void setLabel(String newlabel) {
    label = newlabel;
    // For example, "@Open" marks the label as dynamic, and getDisplayLabel then returns "Open".
    dynamicLabel = (label != null && label.startsWith("@"));
  }

  public String getLabel() {
    return label;
  }

  public String getDisplayLabel() {
    return (dynamicLabel)? label.substring(1):label;
  }


  public MenuEntry cloneMatching(Vector tags, String role) {
    return cloneWithChildren(tags, role, true, Assert.enabled);
  }

  public MenuEntry cloneUnchecked(Vector tags) {
    return cloneWithChildren(tags, null, false, Assert.enabled);
  }


  /**
   * Children are filtered first so the decision can depend on how many survive. A leaf is always
   * copied, a submenu only if at least one child remains, and otherwise null goes back to the
   * caller, which then drops the entry.
   */
  private MenuEntry cloneWithChildren(Vector tags, String role, boolean checking, boolean debug) {
    MenuEntry clone = null;
    Vector clonedKids = collectChildren(tags, role, checking, debug);

    int nkids = (clonedKids == null)? 0 : clonedKids.size();
    if ( !isMenu || nkids > 0 ) {
      if (debug) { System.out.println("==> creating clone of " + label + "(" + nkids + ")"); }
      clone = new MenuEntry();

      // really only need a shallow copy
      clone.label = label;
      // Only the child list is rebuilt; the clone shares the condition and every string with this
      // entry.
      clone.children = clonedKids;
      clone.dynamicLabel = dynamicLabel;
      clone.type = type;

      clone.isMenu = isMenu;
      clone.fixedArg = fixedArg;
      clone.action = action;
      clone.number = number;
      clone.context = context;
      clone.app = app;
      clone.shortcut = shortcut;
      clone.group = group;
      clone.target = target;
      clone.condition = condition;
    } else {
      if (debug) {
	System.out.println("==> ignoring " + ((label==null)?"UNKNOWN":label) + "(" + nkids + ")");
      }
    }
    return clone;
  }

  /**
   * Returns null, not an empty Vector, when there are no children or none survive; callers count
   * null as zero.
   */
  private Vector collectChildren(Vector tags, String role, boolean checking, boolean debug) {
    Vector list = null;
    int nkids = (children == null)? 0 : children.size();
    if (nkids > 0) {
      MenuEntry childClone;
      MenuEntry child;
      list = null;
      for (int i=0; i < nkids; i++) {
	child = (MenuEntry) children.elementAt(i);
	// a child without a condition always passes
	if (child != null && child.checkCondition(tags, role)) {
	  // clone child in so far as it is relevant to the current tag-set
	  childClone = null;
	  if (checking) {
	    childClone = child.cloneMatching(tags, role);
	    // Dropped here so that a submenu emptied by filtering never reaches the parent's list.
	    if (childClone != null && childClone.isMenu && childClone.getChildCount() == 0) {
	      // avoid adding empty submenus
	      childClone = null;
	    }
	  } else {
	    // In unchecked mode an entry without an action or a label is skipped, and with assertions
	    // on this is reported.
	    if (child.action != null && child.label != null) {
	      childClone = child.cloneUnchecked(tags);
	    } else if (Assert.enabled ) {
	      System.out.println("internal error: unexpected null.");
	    }
	  }
	  if (childClone != null) {
	    if (list == null) {
	      // Allocated lazily, sized for the case where every child survives.
	      list = new Vector(nkids);
	    }
	    list.addElement(childClone);
	    if (debug) { System.out.println("cse: add " + childClone.label); }
	  }
	}
      }  // end of iteration over kids
    }
    return list;
  }



  public void addChild(MenuEntry kid) {
    if (type == 0 || type == 2) { // only these menu types take children
      if (children == null) {
	children = new Vector();
      }
      children.addElement(kid);
    } else if (Assert.enabled ) {
      System.out.println("!! Attempted to add child to menu type " + type);
    }
  }

  public int getChildCount() {
    return (children == null)? 0 : children.size();
  }

  public Enumeration children() {
    // Returns null rather than an empty enumeration when there are no children.
    return (children != null)? children.elements() : null;
  }


  /**
   * With fixedArg the list holds a single Integer, the popup symbol's object id. Otherwise it is
   * the frame's selected submap ids.
   */
  public Vector getArguments(SubmapFrame frame, int popupObjectId) {
    Vector args = null;

    if (fixedArg) {
      args = new Vector(1);
      args.addElement(new Integer(popupObjectId));
    } else {
      args = frame.getSelectedSubmapIds();
    }
    return args;
  }


  /**
   * Entries without a condition always pass; otherwise matchesTags decides.
   */
  public boolean checkCondition(Vector tags, String role) {
    boolean valid = true;
    if (condition != null) {
      valid = condition.matchesTags(tags, role);
    }
    return valid;
  }


  /**
   * Requires app and action to be non-null, since both lengths are read first. An empty action is
   * always available. "action <name>" is resolved as a registered ActionBinding; any other text is
   * resolved as a command named by its first word.
   */
  public boolean evaluate(SubmapFrame frame, Vector args) {
    boolean avail = true;
    boolean debug = false;
    StopWatch clock = (debug) ? new StopWatch() : null;

    ActionBinding action = null;
    int appLength = app.length();
    int actionLength = this.action.length();

    MenuManager mgr = frame.getHub();

    if (actionLength > 0) {
      // The length test above 7 ensures a non-empty name after the prefix, so "action print" looks
      // up makeKey(app, "print").
      boolean bindingExpr = (actionLength > 7 && this.action.startsWith("action "));
      if (bindingExpr) {
	action = MenuManager.findAction(ActionBinding.makeKey(app, this.action.substring(7)));
	avail = (action != null);
	if (avail) {
	  // The argument count must lie in the binding's range before its selection rule, if any, is
	  // evaluated.
	  avail = action.contains(args.size());
	  if (avail && action.selectRule != null) {
	    if (debug) clock.markTime();
	    avail = action.selectRule.evaluate(args);
	    if (debug) clock.markAndPrintTotal("-- after selectRule eval ");
	  }
	} else {
	  System.out.println("MenuEntry action NOT FOUND (" + app + this.action.substring(7) + ")");
	}
      } else {
	// see if command exists; its name is the first word, as in "custom_view xyz"
	int space = this.action.indexOf(' ');
	MenuFunction cmd = mgr.findCommand(space < 0 ? this.action : this.action.substring(0, space));
	avail = (cmd != null);
	if (avail) {
	  // The command's range is checked first, then isAvailable is asked about the frame.
	  avail = cmd.contains(args.size());
	  if (avail) { avail = cmd.isAvailable(frame); }
	} else {
	  System.out.println("MenuEntry function NOT FOUND (" + this.action + ")");
	}
      }
    }
    return avail;
  }






  public String toString() {
    return describe("");
  }

  /**
   * Recurses into each child, adding two spaces of indent per level, and puts each child on its
   * own line.
   */
  public String describe(String indent) {
    String desc = indent + "MenuEntry label: "+ label +" context: "+
      ((context == null) ? "NONE": context) +" action: "+
      action + " isMenu: "+ isMenu +" app("+ app +") <"+ number +">";
    indent = indent + "  ";

    MenuEntry kid;
    int nkids = getChildCount();
    for (int i=0; i < nkids; i++) {
      kid = (MenuEntry) children.elementAt(i);
      desc = desc + '\n' + kid.describe(indent);
    }
    return desc;
  }


}
