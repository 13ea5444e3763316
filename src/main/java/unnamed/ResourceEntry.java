package unnamed;

/**
***
*** A named record holding the menu bar and the toolbar MenuEntry trees.
***
**/

public class ResourceEntry {

  /**
   * All fields are public and no constructor sets them, so they stay null until assigned.
   */
  public MenuEntry menuBar, toolbar;
  public String name;

}
