/*
 * Looks up localized message text by numeric index. The resource bundle is loaded once, on the
 * first call, from the session locale. The caller's default text is returned whenever there is no
 * bundle or no entry for that index.
 */
package unnamed;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

public final class MapMessages
{
  public static ResourceBundle bundle = null;
  public static boolean loaded = false;

  public static String getText(int index, String defaultText)
  {
    if (!loaded)
    {
      bundle = loadBundle(currentLocale());
      // Set even when loading yields null, so a failed or English load is never retried.
      loaded = true;
    }
    if (bundle == null)
      return defaultText;
    try
    {
      return bundle.getString(index + "");
    }
    catch (Exception ex)
    {
    }
    return defaultText;
  }

  public static ResourceBundle loadBundle(Locale locale)
  {
    if (locale == null)
      locale = Locale.getDefault();
    if (locale.getLanguage().equals("en"))
      return null;
    try
    {
      return ResourceBundle.getBundle("hp.ov.map.mapRes", locale);
    }
    catch (Exception ex)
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
    catch (Exception ex)
    {
    }
    return null;
  }
}
