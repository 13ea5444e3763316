package unnamed;

import java.text.CollationKey;
import java.text.Collator;

/**
 * A symbol paired with the collation key of its name, for sorting tree rows.
 */
public class CollatedItem {

public CollatedItem (StateAccessor data, Collator collator) {
	this.item = data;
    this.collationKey = collator.getCollationKey(data.getName());
}
public StateAccessor item;
public CollationKey collationKey;

} // Class CollatedItem
