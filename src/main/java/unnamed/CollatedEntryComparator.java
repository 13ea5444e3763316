package unnamed;

public class CollatedEntryComparator 
implements SortComparator {

/**
 * Both arguments must be CollatedEntry; they are ordered by the name collation keys alone.
 */
public int compare (Object object1, Object object2) {
	CollatedEntry item1 = (CollatedEntry)object1;
	CollatedEntry item2 = (CollatedEntry)object2;

    return (CollationSort.compareKeys (item1.collationKey,
        item2.collationKey));
}
} // Class CollatedEntryComparator
