package unnamed;

import java.util.Hashtable;

public class ParsedName
{
  public String prefix;
  public String suffix;
  public static Hashtable cache = new Hashtable();

  public ParsedName(String paramString1, String paramString2)
  {
    this.prefix = paramString1;
    this.suffix = paramString2;
  }

  public static ParsedName parse(String paramString)
  {
    ParsedName localParsedName = (ParsedName)cache.get(paramString);
    if (localParsedName == null)
    {
      int i = paramString.indexOf(':');
      // A name without ':' is all prefix, with an empty suffix.
      String str1 = (i < 0) ? paramString : paramString.substring(0, i);
      String str2 = (i < 0) ? "" : paramString.substring(i + 1);
      localParsedName = new ParsedName(str1, str2);
      cache.put(paramString, localParsedName);
    }
    return localParsedName;
  }
}
