package unnamed;

import java.text.CollationKey;
import java.text.Collator;

/**
 * A symbol with the collation key of its label, for sorting tree rows.
 */
public class CollatedItem {

public CollatedItem (StateAccessor item, Collator collator) {
	this.item = item;
	// An empty or missing label has no key and sorts first.
	String name = item.getName();
	this.collationKey = (name == null || name.length() == 0) ? null : collator.getCollationKey(name);
}
public StateAccessor item;
public CollationKey collationKey;

} // Class CollatedItem
