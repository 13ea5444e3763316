/*
 * Fetches session details from a server program for the applet, parses them into this object's
 * session fields and the class-wide locale strings, then derives a Locale. The constructor opens
 * the stream with getSessionInfo, parses it with readSessionInfo, and runs setLocale whether or
 * not that worked. The locale fields are static, so each new Session overwrites the values left by
 * the previous one.
 */
package hp.ov.session;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.NoSessionException;

public class Session {
	/**
	 * The leading slash makes this path replace the code base's path while keeping its protocol,
	 * host and port.
	 */
	public static final String infoProg = "/OvCgi/ovsessioninfo.exe";

	/**
	 * Stores the International Locale.
	 *
	 **/

    public static Locale locale = null;

	/**
	 * Locale names by use.
	 *
	 **/

	// for web pages
	public static String WebLocale = null;

	// for Java Resources and GUI cmponents
	public static String JavaLocale = null;

	// for Java Converter
	public static String encoding = null;

	// for OV Objects
	public static String OSLocale = null;

	public String language = null;

	public String country = null;

	public String sessionID = null;
	public String user = null;
	public String roles = null;
	public Vector roleList;

	/**
	 * On any failure setLocale still runs before NoSessionException is thrown, so callers get the
	 * en_US fallback locale even with no session. Errors from closing the stream are ignored.
	 */
	public Session(Applet applet) throws NoSessionException {
		InputStream stream = null;
		roleList = new Vector(5);

		try {
			stream = getSessionInfo(applet);
			readSessionInfo(stream);
		} catch (Exception e) {
			// Exceptions are all rethrown as NoSessionException, including the NoSessionException
			// from a "NoSession" token and a NoSuchElementException from a keyword with no value
			// after it.
			if (e instanceof IOException)
				System.out.println("IO Exception reading session information");
			setLocale();
			throw new NoSessionException();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception e) {
			}
		}
		setLocale();
	}

	public boolean isSessionValid() {
		return (sessionID != null);
	}
	public String getSessionID() {
		return sessionID;
	}

	public boolean isLoginEnabled() {
		return (user != null);
	}
	public String getUser() {
		return user;
	}

	public String getRoles() {
		return roles;
	}
	/**
	 * Matches each role from the Roles line exactly and case-sensitively. With no roles it returns
	 * false.
	 */
	public boolean userHasRole(String role) {
		Enumeration elements = roleList.elements();

		while (elements.hasMoreElements())
			if (((String)elements.nextElement()).equals(role))
				return true;
		return false;
	}

	public static Locale getLocale() {
		return locale;
	}

	public static String getWebLocale() {
		return WebLocale;
	}

	public static String getJavaConverter() {
		return encoding;
	}

	public static String getOSLocale() {
		return OSLocale;
	}

	/**
	 * setLocale - initialize international resources for applet.
	 *
	 **/
	private void setLocale() {

		/* If the sessionId or language Locale is not set. */
		if ((isSessionValid() == false) || (JavaLocale == null) ||
                                                (JavaLocale.equals(""))) {

			// Passing en_US to initLocaleComponents sets language to en and country to US. Because
			// en_US has no dot, encoding keeps whatever value it had before.
			WebLocale = "en-US";
			JavaLocale = "en_US";
			OSLocale = "C";

			initLocaleComponents();
			locale = Locale.US;
		} else {
			initLocaleComponents();
			// The country is null when JavaLocale has no underscore, so an empty country is used
			// instead.
			locale = new Locale(language, country == null ? "" : country);
		}
	}

	private void initLocaleComponents() {
		int underscore, dot;

		if (JavaLocale == null)
			return;

		// For example, "fr_CA.UTF-8" yields language fr, country CA and encoding UTF-8.
		// "de.ISO8859-1" yields language de and encoding ISO8859-1, and leaves country unchanged.
		// A separator at index 0 is ignored.
		underscore = JavaLocale.indexOf('_');
		dot = JavaLocale.indexOf('.');

		if (underscore > 0)
			language = JavaLocale.substring(0, underscore);
		else if (dot > 0)
			language = JavaLocale.substring(0, dot);
		else
			language = JavaLocale;

		if (underscore > 0) {
			if (dot > 0)
				country = JavaLocale.substring(underscore + 1, dot);
			else
				country = JavaLocale.substring(underscore + 1);
		}
		if (dot > 0)
			encoding = JavaLocale.substring(dot + 1);
	}

	private InputStream getSessionInfo(Applet applet)
		 throws NoSessionException
	{
 		InputStream stream = null;

 		if (applet == null)
 			throw new NoSessionException();

 		try {
 			URL sessionUrl = new URL(applet.getCodeBase(), infoProg);
 			stream = sessionUrl.openStream();
		 } catch (Exception e) {
 			System.out.println("Cannot get session info " + e.toString());
 			throw new NoSessionException();
 		}
 		return stream;
	}

	private void readSessionInfo(InputStream stream)
		 throws IOException , NoSessionException
	{
 		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

 		String line;
 		// Each keyword takes the next token as its value, and Roles takes every remaining token on
 		// its line. Unrecognised tokens are skipped one at a time.
 		while ((line = reader.readLine()) != null) {
 			StringTokenizer words = new StringTokenizer(line);
			 while (words.hasMoreTokens()) {
				 String token = words.nextToken();
 				// Fields already parsed before this token stay set when the exception propagates.
 				if (token.equals("NoSession")) {
 					throw new NoSessionException();
 				} else if (token.equals("SessionID")) {
					 sessionID = words.nextToken();
 				} else if (token.equals("User")) {
					 user = words.nextToken();
 				} else if (token.equals("Roles")) {
 					while (words.hasMoreTokens()) {
 						String role = words.nextToken();
						 roleList.addElement(role);
						 if (roles == null)
						 	roles = role;
 						else
							 roles = roles + " " + role;
 					}
				 } else if (token.equals("WebLocale")) {
					 WebLocale = words.nextToken();
				 } else if (token.equals("JavaLocale")) {
					 JavaLocale = words.nextToken();
				 } else if (token.equals("OSLocale")) {
					 OSLocale = words.nextToken();
 				}
 			}
		 }
	}
}
