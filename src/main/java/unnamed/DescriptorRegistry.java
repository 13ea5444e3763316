package unnamed;

import java.util.Hashtable;

/**
***
*** DescriptorRegistry is a Hashtable that maps keys to ResourceEntry records.
***
**/

public class DescriptorRegistry extends Hashtable {

  /**
   * A later record replaces an earlier one for the same key. Hashtable throws NullPointerException
   * on a null key or record.
   */
  public final void register(Object key, ResourceEntry record) {
    put(key, record);
  }

  /**
   * Returns null when the key is absent.
   */
  public final ResourceEntry lookup(Object key) {
    return (ResourceEntry)get(key);
  }

}
