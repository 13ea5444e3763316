package unnamed;

import java.text.CollationKey;

public class CollationComparator
  implements SortComparator
{
  public int mode;

  public CollationComparator(int paramInt)
  {
    this.mode = paramInt;
  }

  public int compare(Object paramObject1, Object paramObject2)
  {
    CollationSortKey localCollationSortKey1 = (CollationSortKey)paramObject1;
    CollationSortKey localCollationSortKey2 = (CollationSortKey)paramObject2;
    CollationKey localObject1 = null;
    CollationKey localObject2 = null;
    CollationKey localObject3 = null;
    CollationKey localObject4 = null;
    CollationKey localObject5 = null;
    CollationKey localObject6 = null;
    switch (this.mode)
    {
    case 0:
      localObject1 = localCollationSortKey1.activeKey;
      localObject2 = localCollationSortKey2.activeKey;
      break;
    case 5:
      localObject1 = localCollationSortKey1.sortKeyB;
      localObject2 = localCollationSortKey2.sortKeyB;
      localObject3 = localCollationSortKey1.sortKeyA;
      localObject4 = localCollationSortKey2.sortKeyA;
      localObject5 = localCollationSortKey1.nameKey;
      localObject6 = localCollationSortKey2.nameKey;
      break;
    case 4:
      localObject1 = localCollationSortKey1.sortKeyA;
      localObject2 = localCollationSortKey2.sortKeyA;
      localObject3 = localCollationSortKey1.sortKeyB;
      localObject4 = localCollationSortKey2.sortKeyB;
      localObject5 = localCollationSortKey1.nameKey;
      localObject6 = localCollationSortKey2.nameKey;
      break;
    case 2:
      localObject1 = localCollationSortKey1.nameKey;
      localObject2 = localCollationSortKey2.nameKey;
      localObject3 = localCollationSortKey1.typeKey;
      localObject4 = localCollationSortKey2.typeKey;
      localObject5 = localCollationSortKey1.sortKeyA;
      localObject6 = localCollationSortKey2.sortKeyA;
      break;
    case 3:
      localObject1 = localCollationSortKey1.typeKey;
      localObject2 = localCollationSortKey2.typeKey;
      localObject3 = localCollationSortKey1.nameKey;
      localObject4 = localCollationSortKey2.nameKey;
      break;
    default:
      return 0;
    }
    int i = CollationSort.compareKeys(localObject1, localObject2);
    if ((i == 0) && (localObject3 != null) && (localObject4 != null))
      i = CollationSort.compareKeys(localObject3, localObject4);
    if ((i == 0) && (localObject5 != null) && (localObject6 != null))
      i = CollationSort.compareKeys(localObject5, localObject6);
    return i;
  }
}
