/*
 * Looks up localized text by numeric key, loading a resource bundle for the session's locale once
 * and falling back to the caller's default when there is no bundle or no such key.
 */
package unnamed;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Accessor for localized strings.
 */
public final class LocalizedStrings {

  public static ResourceBundle bundle = null;
  public static boolean bundleLoaded = false;

  public static String getMessage(int key, String defaultValue) {
    if (!bundleLoaded) {
      bundle = loadBundle(currentLocale());
      // Set even when loading gave no bundle, so a missing bundle is not retried.
      bundleLoaded = true;
    }
    if (bundle == null) return defaultValue;
    try {
      return bundle.getString(key + "");
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static ResourceBundle loadBundle(Locale locale) {
    if (locale == null) locale = Locale.getDefault();
    // English locales use the built-in defaults, so no bundle is loaded for them.
    if (locale.getLanguage().equals("en"))
      return null;
    try {
      return ResourceBundle.getBundle("hp.ov.libovw.libovwRes", locale);
    } catch (Exception e) {
      return null;
    }
  }

  private static Locale currentLocale() {
    try {
      return Session.getLocale();
    } catch (Exception ignore) {
      return null;
    }
  }

}
