/*
 * Splits a name at its first colon into a prefix and a suffix. Each result is cached in a shared
 * table keyed by the full name, so parsing the same name again returns the same object.
 */
package unnamed;

import java.util.Hashtable;

public class ParsedName
{
  public String prefix;
  public String suffix;
  /**
   * Gains one entry for each distinct name parsed, and nothing in this class removes entries.
   */
  public static Hashtable cache = new Hashtable();

  public ParsedName(String prefix, String suffix)
  {
    this.prefix = prefix;
    this.suffix = suffix;
  }

  public static ParsedName parse(String name)
  {
    ParsedName parsed = (ParsedName)cache.get(name);
    if (parsed == null)
    {
      // Only the first colon splits the name, so "a:b:c" gives the prefix "a" and the suffix
      // "b:c".
      int i = name.indexOf(':');
      // A name without ':' is all prefix, with an empty suffix.
      String prefix = (i < 0) ? name : name.substring(0, i);
      String suffix = (i < 0) ? "" : name.substring(i + 1);
      parsed = new ParsedName(prefix, suffix);
      cache.put(name, parsed);
    }
    return parsed;
  }
}
