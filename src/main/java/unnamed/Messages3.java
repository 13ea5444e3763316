package unnamed;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

public final class Messages3
{
  public static ResourceBundle bundle = null;
  public static boolean loaded = false;

  public static String getText(int paramInt, String paramString)
  {
    if (!loaded)
    {
      bundle = loadBundle(currentLocale());
      loaded = true;
    }
    if (bundle == null)
      return paramString;
    try
    {
      return bundle.getString(paramInt + "");
    }
    catch (Exception localException)
    {
    }
    return paramString;
  }

  public static ResourceBundle loadBundle(Locale paramLocale)
  {
    if (paramLocale == null)
      paramLocale = Locale.getDefault();
    if (paramLocale.getLanguage().equals("en"))
      return null;
    try
    {
      return ResourceBundle.getBundle("hp.ov.map.mapRes", paramLocale);
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  private static Locale currentLocale()
  {
    try
    {
      return Session.getLocale();
    }
    catch (Exception localException)
    {
    }
    return null;
  }
}
