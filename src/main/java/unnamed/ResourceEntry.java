package unnamed;

/**
***
*** A named record holding a source and a target MenuEntry.
***
**/

public class ResourceEntry {

  /**
   * All fields are public and no constructor sets them, so they stay null until assigned.
   */
  public MenuEntry source, target;
  public String name;

}
