/*
 * Checks how Session parses the session-info document served under OvCgi/ovsessioninfo on the
 * applet's host, and how it falls back to US English values when there is no session. Each test
 * gets a fresh temporary root and WebServer. readSession writes the document first and then builds
 * a Session, which reads it while it is being constructed. Locale, converter, web locale and OS
 * locale are read through static getters, so their values are shared across instances and reflect
 * the last Session built.
 */
package hp.ov.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.Browser;
import stubs.WebServer;
import unnamed.NoSessionException;

/** Session reads the session-info document from the web stand-in at its applet's code base. */
public class SessionTest {
	File root;
	WebServer web;

	@Before
	public void startWebServer() throws Exception {
		root = Files.createTempDirectory("www").toFile();
		new File(root, "OvCgi").mkdir();
		// Port 0 lets the server take any free port, which is read back through getPort.
		web = new WebServer("localhost", 0, root);
	}

	@After
	public void stopWebServer() {
		web.stop();
	}

	Session readSession(String document, int port) throws Exception {
		FileWriter out = new FileWriter(new File(root, "OvCgi/ovsessioninfo"));
		out.write(document);
		out.close();
		Applet applet = new Applet();
		// The page URL gives the applet a code base on this host and port; the port is a parameter
		// so the unreachable test can point it at a closed one.
		applet.setStub(new Browser(new URL("http://localhost:" + port + "/OvDocs/jovw.html"),
				new Hashtable()));
		return new Session(applet);
	}

	@Test
	public void readsLocaleEncodingUserAndRoles() throws Exception {
		Session session = readSession("SessionID 7f3a21 User operator\nRoles admin\nRoles oper\n"
				+ "WebLocale ja-JP JavaLocale ja_JP.SJIS OSLocale ja_JP.SJIS\n", web.getPort());
		assertEquals("7f3a21", session.getSessionID());
		assertEquals("operator", session.getUser());
		// Repeated Roles lines are joined with single spaces, in document order.
		assertEquals("admin oper", session.getRoles());
		assertTrue(session.userHasRole("oper"));
		assertFalse(session.userHasRole("guest"));
		assertEquals(new Locale("ja", "JP"), Session.getLocale());
		// JavaLocale ja_JP.SJIS splits at the dot: ja_JP gives the Locale and SJIS the converter.
		assertEquals("SJIS", Session.getJavaConverter());
		assertEquals("ja-JP", Session.getWebLocale());
		assertEquals("ja_JP.SJIS", Session.getOSLocale());
	}

	@Test
	public void localeWithoutCountry() throws Exception {
		readSession("SessionID 1 JavaLocale de\n", web.getPort());
		assertEquals(new Locale("de"), Session.getLocale());
	}

	@Test
	public void noSessionInDocumentGivesEnglishDefaults() throws Exception {
		// NoSession, and a key with no value, both end the session.
		String[] documents = { "WebLocale de-DE JavaLocale de_DE\nNoSession\n",
				"JavaLocale de_DE SessionID\n" };
		for (int i = 0; i < documents.length; i++)
			assertNoSession(documents[i], web.getPort());
	}

	@Test
	public void unreachableServerGivesEnglishDefaults() throws Exception {
		// Bound and closed at once to get a port that is unlikely to have a listener.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		assertNoSession("SessionID 1 JavaLocale de_DE\n", port);
	}

	void assertNoSession(String document, int port) throws Exception {
		try {
			readSession(document, port);
			fail("NoSessionException expected");
		} catch (NoSessionException e) {
		}
		// The same defaults follow whether the document ends the session or the server cannot be
		// reached.
		assertEquals(Locale.US, Session.getLocale());
		assertEquals("en_US", Session.JavaLocale);
		assertEquals("en-US", Session.getWebLocale());
		assertEquals("C", Session.getOSLocale());
	}
}
