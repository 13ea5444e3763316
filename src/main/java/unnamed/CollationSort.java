/*
 * Adapts a SortComparator to java.util.Comparator for Arrays.sort, which keeps equal object
 * elements in their order; sortWithOrder negates each result to sort descending.
 */
package unnamed;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stable sorting with a SortComparator, and null-safe collated comparisons: null and "" sort
 * first.
 */
public class CollationSort {

	public static void sort(Object[] items, SortComparator comparator) {
		sortWithOrder(items, true, comparator);
	}

	public static void sortWithOrder(Object[] items, final boolean ascending, final SortComparator comparator) {
		Arrays.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				int c = comparator.compare(a, b);
				return ascending ? c : -c;
			}
		});
	}

	public static int compareStrings(String a, String b, Collator collator) {
		boolean aEmpty = a == null || a.length() == 0;
		boolean bEmpty = b == null || b.length() == 0;
		if (aEmpty || bEmpty)
			return (aEmpty ? 0 : 1) - (bEmpty ? 0 : 1);
		return collator.compare(a, b);
	}

	public static int compareKeys(CollationKey a, CollationKey b) {
		if (a == null || b == null)
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		return a.compareTo(b);
	}
}
