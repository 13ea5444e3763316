/*
 * Pairs an EntryMessage with the text "name [ title ]" and a collation key built from its name, so
 * entries sort by name under the collator's rules.
 */
package unnamed;

import java.text.CollationKey;
import java.text.Collator;

public class CollatedEntry {

public CollatedEntry (EntryMessage data, Collator collator) {
	this.entry = data;

    this.displayText = new StringBuffer().append (data.name).append (" [ ").
        append (data.title).append (" ] ").toString();
    this.collationKey = collator.getCollationKey(data.name);
}
public EntryMessage entry;
public String displayText;
public CollationKey collationKey;

} // Class CollatedEntry
