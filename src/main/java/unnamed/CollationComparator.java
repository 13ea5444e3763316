/*
 * Orders sort keys by a chosen column. It compares up to three precomputed collation keys in turn
 * and moves to the next key only when the earlier ones tie.
 */
package unnamed;

import java.text.CollationKey;

public class CollationComparator
  implements SortComparator
{
  /**
   * Picks which keys are compared and in what order; any column other than 0, 2, 3, 4 or 5 makes
   * every pair compare equal.
   */
  public int column;

  public CollationComparator(int column)
  {
    this.column = column;
  }

  public int compare(Object object1, Object object2)
  {
    // Both arguments must be CollationSortKey instances, or the cast throws ClassCastException.
    CollationSortKey key1 = (CollationSortKey)object1;
    CollationSortKey key2 = (CollationSortKey)object2;
    CollationKey first1 = null;
    CollationKey first2 = null;
    CollationKey second1 = null;
    CollationKey second2 = null;
    CollationKey third1 = null;
    CollationKey third2 = null;
    switch (this.column)
    {
    case 0:
      first1 = key1.activeKey;
      first2 = key2.activeKey;
      break;
    case 5:
      first1 = key1.suffixKey;
      first2 = key2.suffixKey;
      second1 = key1.prefixKey;
      second2 = key2.prefixKey;
      third1 = key1.nameKey;
      third2 = key2.nameKey;
      break;
    case 4:
      first1 = key1.prefixKey;
      first2 = key2.prefixKey;
      second1 = key1.suffixKey;
      second2 = key2.suffixKey;
      third1 = key1.nameKey;
      third2 = key2.nameKey;
      break;
    case 2:
      first1 = key1.nameKey;
      first2 = key2.nameKey;
      second1 = key1.statusKey;
      second2 = key2.statusKey;
      third1 = key1.prefixKey;
      third2 = key2.prefixKey;
      break;
    case 3:
      first1 = key1.statusKey;
      first2 = key2.statusKey;
      second1 = key1.nameKey;
      second2 = key2.nameKey;
      break;
    // An unknown column returns 0 at once, so every pair ties.
    default:
      return 0;
    }
    int result = CollationSort.compareKeys(first1, first2);
    // A tie goes on to the next key only when both sides have it. Column 0 has no second key and
    // column 3 has no third. In column 4, for example, equal prefixes fall back to the suffixes,
    // then to the names.
    if ((result == 0) && (second1 != null) && (second2 != null))
      result = CollationSort.compareKeys(second1, second2);
    if ((result == 0) && (third1 != null) && (third2 != null))
      result = CollationSort.compareKeys(third1, third2);
    return result;
  }
}
