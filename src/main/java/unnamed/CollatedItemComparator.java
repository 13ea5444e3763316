package unnamed;

public class CollatedItemComparator 
implements SortComparator {

/**
 * Both arguments must be CollatedItem3; they are ordered by the name collation keys alone.
 */
public int compare (Object object1, Object object2) {
	CollatedItem3 item1 = (CollatedItem3)object1;
	CollatedItem3 item2 = (CollatedItem3)object2;

    return (CollationSort.compareKeys (item1.collationKey,
        item2.collationKey));
}
} // Class CollatedItemComparator
