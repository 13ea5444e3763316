package unnamed;

/** BaseItem is an internal class 
  * storing an integer index
  */
public abstract class BaseItem {
  /**
   * Every subclass inherits this; SimpleItem adds nothing else.
   */
  public int index;
}
