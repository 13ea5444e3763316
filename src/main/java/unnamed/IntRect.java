package unnamed;

/** 
  * Subclass of BaseItem.
  * Dimensions contents: x, y, width, height
  */
public class IntRect extends BaseItem {
  /**
   * Position and size in int units; index comes from BaseItem.
   */
  public int x;
  public int y;
  public int width;
  public int height;
}
