/*
 * Holds the item count and the items of an array field value.
 */
package unnamed;

public class ValueArray {

  public int count;
  public ValueItem[] items;

}
