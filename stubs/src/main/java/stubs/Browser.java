/*
 * STAND-IN for the web browser that hosts the applet (not part of the program). It does the
 * host's part only: loads the applet class by name, gives it an AppletStub and AppletContext
 * (parameters from the command line, code and document base from the document URL, images
 * through the AWT toolkit, showDocument printing the URL and target it was asked to show), puts
 * it in a frame, then calls init() and start(). Closing the frame stops and destroys the applet
 * and ends the VM.
 * Start: java -cp target/classes stubs.Browser CLASS DOCUMENT_URL [Name=value ...]
 *   e.g. stubs.Browser hp.ov.jovw.Jovw http://localhost:8080/OvDocs/jovw.html OvwdbPort=3800
 * The code base is the document's directory; width=N and height=N size the frame (300x100).
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Browser implements AppletStub, AppletContext {
	public Applet applet;
	public URL documentBase;
	public Hashtable params;
	public Hashtable streams = new Hashtable();
	public boolean active;

	public Browser(URL documentBase, Hashtable params) {
		this.documentBase = documentBase;
		this.params = params;
	}

	// AppletStub

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		try {
			return new URL(documentBase, ".");
		} catch (MalformedURLException e) {
			return documentBase;
		}
	}

	public String getParameter(String name) {
		return (String)params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return name.equals(getParameter("name")) ? applet : null;
	}

	public Enumeration getApplets() {
		Vector applets = new Vector();
		applets.addElement(applet);
		return applets.elements();
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("Browser: showDocument " + url + " in " + target);
	}

	public void showStatus(String status) {
		System.out.println("Browser: status " + status);
	}

	public void setStream(String key, InputStream stream) {
		if (stream == null)
			streams.remove(key);
		else
			streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return (InputStream)streams.get(key);
	}

	public Iterator getStreamKeys() {
		return streams.keySet().iterator();
	}

	public static void main(String[] args) throws Exception {
		Hashtable params = new Hashtable();
		for (int i = 2; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			params.put(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		final Browser browser = new Browser(new URL(args[1]), params);
		browser.applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		browser.applet.setStub(browser);

		final Frame frame = new Frame(args[1]);
		frame.add(browser.applet);
		String width = browser.getParameter("width"), height = browser.getParameter("height");
		frame.setSize(width == null ? 300 : Integer.parseInt(width),
				height == null ? 100 : Integer.parseInt(height));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				browser.active = false;
				browser.applet.stop();
				browser.applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		browser.applet.init();
		browser.active = true;
		browser.applet.start();
	}
}
