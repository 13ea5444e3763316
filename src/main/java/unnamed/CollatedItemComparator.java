package unnamed;

public class CollatedItemComparator 
implements SortComparator {

/**
 * Both arguments must be CollatedItem; they are ordered by the label collation keys.
 */
public int compare (Object object1, Object object2) {
	return (CollationSort.compareKeys (((CollatedItem)object1).collationKey,
        ((CollatedItem)object2).collationKey));
}
} // Class CollatedItemComparator
