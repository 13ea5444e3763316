package unnamed;

/** 
  * Subclass of BaseItem.
  * Simple item, containing 'slot' field.
  */
public class IndexedItem extends BaseItem {
  /**
   * Held alongside the inherited index; both are public ints.
   */
  public int slot;
}
