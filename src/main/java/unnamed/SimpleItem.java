package unnamed;

/** SimpleItem is an internal class type for a simple
  * BaseItem child type, containing no additional fields.
  * index member is present only.
  */
public class SimpleItem extends BaseItem {
  //index member is present
}
