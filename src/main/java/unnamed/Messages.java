package unnamed;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bundle is resolved once, on the first lookup.
 */
public final class Messages
{
	
	public static ResourceBundle bundle = null;
	public static boolean bundleLoaded = false;
	
	// return the string for the ID in the current resource, default is the supplied text
	public static String getMessage( int index, String defaultText )
	{
		// A null result is cached too, so a failed or skipped load is never retried.
		if (!bundleLoaded) 
		{
			bundle = loadBundle(getSessionLocale());
			bundleLoaded = true;
		}
		
		if (bundle == null)
			return defaultText;
		
		try
		{
			// Keys are the decimal index, e.g. 52 -> "52"; a missing key falls back to
			// defaultText.
			return bundle.getString(index + "");
		}
		catch (Exception ex) 
		{
			return defaultText;
		}
		
	}
	
	public static ResourceBundle loadBundle( Locale locale )
	{
		
		if (locale == null) 
			locale = Locale.getDefault();
		
		// English gets no bundle, so every lookup returns the supplied default text.
		if (locale.getLanguage().equals("en")) 
			return null; // If the language is english, don't load a resource bundle.
		
		try
		{
			return ResourceBundle.getBundle("hp.ov.util.utilRes", locale);
		}
		catch (Exception ex)
		{
			return null;
		}
		
	}
	
	private static Locale getSessionLocale()
	{
		try
		{
			return Session.getLocale();
		}
		catch(Exception e)
		{
			return null;
		}
	}

}
