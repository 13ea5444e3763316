package unnamed;

import java.text.CollationKey;
import java.text.Collator;

/**
   Holds the collation keys used to sort an item: a key for an activation
   flag, a key for the name, a key for the group name and keys for the
   prefix and suffix parts of the label.
 */
public class CollationSortKey {
  /**
     The state accessor.
   */
  public StateAccessor item;

  /**
   * The row is selected. Only stored; no key is built from it.
   */
  public boolean selected;

  /**
     The item was found by Find; the active key is built from it.
   */
  public boolean found;

  public CollationKey notFoundKey = null;  // key of "1", used when the flag is false
  public CollationKey foundKey = null;   // key of "0", used when the flag is true
  
  /**
     Key for the activation flag.
   */
  public CollationKey activeKey;

  /**
     Sort Key for the name.
   */
  public CollationKey nameKey;

  /**
     Sort Key for Group Name.
   */
  public CollationKey statusKey;

  /**
     Sort Key for the prefix of the label.
   */
  public CollationKey prefixKey;

  /**
     Sort Key for the suffix of the label.
   */
  public CollationKey suffixKey;

  /**
     The row of the item in the table.
   */
  public int row;

  /**
     Constructor for a CollationSortKey object.
     @param     sa      The state accessor for this item.
     @param     selected   stored flag
     @param     found   flag used for the active key
     @param     row     the row of the item
     @param     collator Collator object for the locale
   */
  public CollationSortKey(StateAccessor sa,
                   boolean selected,
                   boolean found, 
                   int row,
                   Collator collator) {
    // sa must be non-null, since its name, group and label are read below.
    item = sa;
    this.selected = selected;
    this.found = found;
    this.row = row;

    setActiveKey(found, collator);

    setNameKey(item.getName(), collator);

    // The group is used as an index into LEVEL_NAMES, so a value outside its range throws.
    setStatusKey(StatusRecord.LEVEL_NAMES[item.getStatus()], collator);

    setSortKeys(item.getSymbolType(), collator);
  }

  /**
     Define the key for the activation flag.
   */
  public void setActiveKey(boolean found, Collator collator) {
    // The two keys are built once per instance; later calls reuse them even if given another
    // collator.
    if(foundKey == null) {
        foundKey = collator.getCollationKey("0");
        notFoundKey = collator.getCollationKey("1");
    }
    // true maps to the key of "0", so under the usual digit ordering active items sort before
    // inactive ones.
    activeKey = found ? foundKey : notFoundKey;
  }

  /**
     Define the key for the name; null if the name is null or empty.
   */
  public void setNameKey(String name, Collator collator) {
    if (name == null || name.length() == 0) {
        nameKey = null;
    }
    else {
        nameKey = collator.getCollationKey(name);
    }
  }

  /**
     Define the key for the Group.
   */
  public void setStatusKey(String category, Collator collator) {
    statusKey = collator.getCollationKey(category);
  }

  /**
     Define the sort keys for the label.
   */
  public void setSortKeys(String label, Collator collator) {
    // If the label cannot be parsed, both label keys are null.
    ParsedName pd = ParsedName.parse(label);
    if (pd == null) {
      prefixKey = null;
      suffixKey = null;
    }
    else {
      prefixKey = collator.getCollationKey(pd.prefix);
      suffixKey = collator.getCollationKey(pd.suffix);
    }
  }
}
