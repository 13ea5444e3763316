package unnamed;

public class EntryComparator 
implements SortComparator {

/**
 * Both arguments must be CollatedItem; they are ordered by the name collation keys.
 */
public int compare (Object object1, Object object2) {
	CollatedItem item1 = (CollatedItem)object1;
	CollatedItem item2 = (CollatedItem)object2;

    return (CollationSort.compareKeys (item1.collationKey,
        item2.collationKey));
}
} // Class EntryComparator
