package hp.ov.jovw;

import hp.ov.session.Session;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.PopupMenu;
import java.awt.Window;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ChangeMessage;
import unnamed.EnrollConfig;
import unnamed.Messages;
import unnamed.MenuManager;
import unnamed.MessageDialogs;
import unnamed.OvwSessionManager;
import unnamed.ProgressMeter;
import unnamed.SubmapFrame;
import unnamed.SwingUtil;
import unnamed.SymbolRegistry;
import unnamed.Assert;
import unnamed.NoSessionException;

/**
 * Jovw is the applet entry point.
 */

public class Jovw extends Applet implements Runnable {

	public boolean useParamArray = false;
	public String[] params;

	public String mapServer;
	public int webPort;
	public boolean unsupported;
	public String mapName;

	public static MenuManager menus;
	public static SymbolRegistry symbols;
	public static EnrollConfig objectData;
	public static Jovw instance = null;
	public static OvwSessionManager mapConnection;

	public static Vector windows; // active SubmapFrames
	public static Vector frames; // active Frames, Dialogs not tied to SubmapFrames

	public Frame startupFrame;
	public ProgressMeter progressBar;
	public Label statusLabel;

	public Thread thread;

	/*
	 * Applet initialization
	 * 
	 * Check that the browser supports JDK1.1, attach to an already running
	 * instance if there is one, otherwise read the session, set up the startup
	 * window with a progress meter and start a thread to load services.
	 */
	public void init() {
		try {
			// Constructing a PopupMenu is the probe for JDK 1.1 support; if it throws, init shows
			// an error dialog and the release notes page and returns without reading the session
			// or starting the loader thread.
			new PopupMenu();
		} catch (Throwable e) {
			unsupported = true;
			String message = Messages
					.getMessage(4,
							"This browser does not support Java JDK1.1. Please see documentation.");
			System.out.println(message);
			Dialog jdk1dialog = new Dialog(new Frame(), Messages.getMessage(15,
					"Error"), false);
			jdk1dialog.setLayout(new BorderLayout());
			jdk1dialog.add("Center", new Label(message));
			jdk1dialog.pack();
			jdk1dialog.setVisible(true);
			// Assume doc is in same subtree of jovw.html in documentBase path
			showUrl("/OvDocs/C/ReleaseNotes/README_NNMGR.html#Browsers",
					"_blank");
			return;
		}

		/*
		 * If we are running in Internet Explorer it is possible the applet was
		 * terminated prior to running destroy. Wait for the singleton to be
		 * reset before continuing processing.
		 */
		if (System.getProperty("java.vendor").equals("Microsoft Corp.")) {
			try {
				// Polls every 5 ms until the previous instance's cleanup or removeWindow resets
				// the static instance; there is no timeout, and an interrupt simply ends the wait.
				while (instance != null) {
					Thread.currentThread().sleep(5);
				}
			} catch (InterruptedException ie) {
			}
		}

		// The statics are shared by every applet in the same VM, so a second page with a live
		// instance opens a new submap on the existing map connection instead of starting another
		// session. Parameter-array runs always start fresh.
		if (!useParamArray && instance != null) {
			/*
			 * A singleton run. Ignore session stuff. If instance is not running
			 * this is a fresh start
			 */
			attachToSession();
			return;
		}
		try {
			// The Session object is dropped; the call matters for the static locale fields it
			// sets, which fall back to en_US when no session is found.
			new Session(this);
		} catch (NoSessionException e) {
			System.out.println("No session found");
		}
		startupFrame = new Frame();
		startupFrame.setTitle(Messages.getMessage(5, "Startup"));
		startupFrame.setLayout(new BorderLayout());
		progressBar = new ProgressMeter();
		// Matches the 100 that run reaches at the end of loading.
		progressBar.setCompleteValue(100);
		startupFrame.add(progressBar, "Center");
		statusLabel = new Label();
		startupFrame.add(statusLabel, "South");
		startupFrame.setSize(350, 110);
		startupFrame.setVisible(true);
		// The slow loading runs on its own thread so init returns to the browser while the
		// progress meter updates.
		thread = new Thread(this);
		thread.start();
	}

	private void attachToSession() {
		// Get existing information and new information
		String existingMap = instance.mapName;
		String existingServer = instance.mapServer;
		String nextMap;
		String nextServer;
		String initialObject;

		if (Assert.enabled) {
			System.out.println("OVMapServer parameter is "
					+ getParameter("OVMapServer"));
			System.out.println("MapName parameter " + getParameter("MapName"));
		}
		// Set up some defaults from what we know of current session
		if (existingMap == null)
			existingMap = "default";
		if (existingServer == null) {
			// The session address must contain ':'; the host is everything before it, so
			// "mapsrv:1234" gives "mapsrv".
			int colonIndex = mapConnection.getSessionAddress().indexOf(':');
			existingServer = mapConnection.getSessionAddress().substring(0,
					colonIndex);
		}
		// Debug is turned on only after the parameter prints above, so those prints appear only if
		// debugging was already on.
		if (getParameter("Debug") != null) {
			Assert.enabled = true;
			System.out.println("Turning on debug");
		}

		// Get new values
		if ((nextMap = getParameter("MapName")) == null) {
			nextMap = "default";
		}
		if ((nextServer = getParameter("OVMapServer")) == null) {
			// Must get local host
			nextServer = getServerHost();
		}

		if (Assert.enabled) {
			System.out.println("existing map name is " + existingMap);
			System.out.println("next map name is " + nextMap);
			System.out.println("existing map server is " + existingServer);
			System.out.println("next map server is " + nextServer);
		}

		// Only the same server and map as the running session are allowed; anything else is
		// refused with a message and no window opens.
		if (!nextServer.equals(existingServer)) {
			MessageDialogs
					.showMessage(
							Messages
									.getMessage(54,
											"Running multiple Network Presenters to different ovw \nsessions is not supported with this browser."),
							Messages.getMessage(15, "Error"));
			return;
		}

		// We are pointed at a different mapname; we have a problem
		if (!nextMap.equals(existingMap)) {
			MessageDialogs
					.showMessage(
							Messages
									.getMessage(54,
											"Running multiple Network Presenters to different ovw \nsessions is not supported with this browser."),
							Messages.getMessage(15, "Error"));
			return;
		}
		// Create the new object and put it in the map
		if ((initialObject = getParameter("ObjectName")) != null) {
			int targetObjId;
			targetObjId = mapConnection.lookupObjectId(initialObject);
			if (!mapConnection.exists(targetObjId)) {
				// An unknown ObjectName falls back to object 0, the same as giving no ObjectName.
				targetObjId = 0;
				if (Assert.enabled)
					System.out
							.println("ObjectName specified does not exist on the Map");
			}
			createSubmap(targetObjId, null);
		} else
			createSubmap(0, null);

	}

	/*
	 * We need the host name from the applet. First see if the applet is loaded
	 * from a URL (http) in which case getDocumentBase().getHost() will give us
	 * the host name. Otherwise return the local host name.
	 */
	private String getServerHost() {
		// Returns null if the document base is not http or https and the local host name cannot be
		// found.
		String guessedHostName = null;
		URL appletLocation = getDocumentBase();

		if (appletLocation.getProtocol().equals("http")
				|| appletLocation.getProtocol().equals("https")) {
			guessedHostName = appletLocation.getHost();
		} else {
			try {
				guessedHostName = InetAddress.getLocalHost().getHostName();
			} catch (Exception e) {
				System.out.println("Could not get hostname " + e.toString());
			}
		}
		return guessedHostName;
	}

	/*
	 * Called by SubmapFrame objects when they are closed to synchronize their list of
	 * windows.
	 */
	public void removeWindow(SubmapFrame win) {
		windows.removeElement(win);
		win.dispose();

		// Closing the last submap tears everything down and resets instance, so the next init
		// starts a new session.
		if (windows.isEmpty()) {
			disposeFrames();
			mapConnection.unloadSubmaps();
			mapConnection.cleanup();
			instance = null;
		}
	}

	/*
	 * Dispose of the progress meter.
	 */
	private void closeStartupFrame() {
		Window frame = startupFrame;

		// The field is cleared before disposing, so a second call, from run and again from
		// cleanup, does nothing.
		startupFrame = null;

		if (frame != null) {
			frame.dispose();
		}
	}

	/*
	 * Browser destroy calls this method.
	 */
	public void destroy() {
		// On MS, destroy for the old object happens after init for the
		// new object !
		if (instance != null
				&& System.getProperty("java.vendor").equals("Microsoft Corp.")) {
			MessageDialogs
					.showMessage(
							Messages
									.getMessage(56,
											"Internet Explorer terminated the Network Presenter because \nanother instance of the Network Presenter has been started or because \nthe window from which the Network Presenter was started has been \nreused or closed."),
							Messages.getMessage(2, "Informational"));
			cleanup();
		}
	}

	/*
	 * Clean up every thing Dispose all open windows/frames Reset variables Stop
	 * the map connection thread
	 */
	public void cleanup() {
		closeStartupFrame();
		if (windows != null) {
			Enumeration elements = windows.elements();
			while (elements.hasMoreElements()) {
				SubmapFrame frame = (SubmapFrame) (elements.nextElement());
				frame.dispose();
			}
		}
		disposeFrames();
		mapConnection.unloadSubmaps();
		instance = null;
		mapConnection.cleanup();
		thread = null;
	}

	/*
	 * Dispose of all open frames.
	 */
	public void disposeFrames() {
		Vector oldList = frames;

		if (oldList != null) {
			// The field is nulled first, so repeated calls do nothing and getFrames returns null
			// afterwards.
			frames = null;

			for (int i = 0; i < oldList.size(); i++) {
				Frame frame = (Frame) (oldList.elementAt(i));
				if (frame != null) {
					frame.dispose();
				}
			}
		}
	}

	/*
	 * A dialog is about to be launched, so all the open windows are disabled.
	 * After the dialog has been closed, the open windows will be re-enabled.
	 */
	public void disableWindows() {
		Enumeration elements = windows.elements();
		while (elements.hasMoreElements()) {
			SubmapFrame frame = (SubmapFrame) (elements.nextElement());
			// Each frame is paused before it is disabled; enableWindows undoes this in the reverse
			// order.
			frame.pauseForBackup();
			frame.setEnabled(false);
		}
	}

	/*
	 * Open windows have been disabled, and now we re-enable them.
	 */
	public void enableWindows() {
		Enumeration elements = windows.elements();
		while (elements.hasMoreElements()) {
			SubmapFrame frame = (SubmapFrame) (elements.nextElement());
			frame.setEnabled(true);
			frame.resumeFromBackup();
		}
	}

	/*
	 * Thread start method. See Java AWT documentation for details on
	 * Threads/Runnable.
	 * 
	 * Runs during the progress meter period, and returns by closing the
	 * progress meter window and opening a submap frame, so the thread can only
	 * be run once.
	 */
	public void run() {
		// Set at thread start so another applet's init attaches to this one; it is reset if the
		// connection fails.
		instance = this;

		statusLabel.setText(Messages.getMessage(6, "Connecting to Map"));
		progressBar.setValue(10);
		progressBar.refresh();

		mapConnection = new OvwSessionManager();

		mapServer = getParameter("OVMapServer");
		String wport = getParameter("WebServerPort");
		// Integer.decode also reads hex and octal, so "0x1F90" gives 8080 and "010" gives 8.
		if (wport != null)
			webPort = Integer.decode(wport).intValue();
		else
			webPort = 80;

		mapName = getParameter("MapName");
		if (getParameter("Debug") != null)
			Assert.enabled = true;
		String initialObject;

		// Get the object to create from the data passed to the applet
		initialObject = getParameter("ObjectName");

		if (mapServer == null) {
			mapServer = getServerHost();
		}

		// OvwdbPort has no default: without it the connect below fails, as with no server.
		String dbport = getParameter("OvwdbPort");
		int ovwdbport = (dbport == null) ? 0 : Integer.decode(dbport).intValue();

		// A negative result means the connection failed; the startup frame is closed and instance
		// reset so a later init starts fresh.
		if (mapConnection.connect(this, mapServer, mapName, ovwdbport) < 0) {
			closeStartupFrame();
			instance = null;
			return;
		}

		statusLabel.setText(Messages.getMessage(7, "Loading Menus"));
		progressBar.setValue(20);
		progressBar.refresh();
		menus = new MenuManager();
		menus.loadData();

		statusLabel.setText(Messages.getMessage(8, "Loading Symbols"));
		progressBar.setValue(30);
		progressBar.refresh();
		symbols = new SymbolRegistry(this);
		symbols.loadSymbols();

		// Created only after a successful connect and before the first createSubmap, which adds to
		// windows.
		windows = new Vector();
		frames = new Vector();

		statusLabel.setText(Messages.getMessage(9, "Creating Submap"));
		progressBar.setValue(40);
		progressBar.refresh();

		int targetObjId = 0;
		if (initialObject != null) {
			targetObjId = mapConnection.lookupObjectId(initialObject);
			if (!mapConnection.exists(targetObjId)) {
				targetObjId = 0;
				if (Assert.enabled)
					System.out
							.println("ObjectName specified does not exist on the Map");
			}
		}

		createSubmap(targetObjId, null);
		if (instance == null)
			return;

		statusLabel.setText(Messages.getMessage(10, "Loading Object Data"));
		progressBar.setValue(80);
		progressBar.refresh();

		objectData = new EnrollConfig();
		objectData.loadData();

		statusLabel.setText(Messages.getMessage(11, "Initialization Complete"));
		progressBar.setValue(100);
		progressBar.refresh();

		closeStartupFrame();
	}

	/***************************************************************************
	 * Web browser start method
	 **************************************************************************/
	public void start() {
	}

	/***************************************************************************
	 * Web browser stop method
	 **************************************************************************/
	public void stop() {
	}

	public String getParameter(String key) {
		if (useParamArray) {
			// params holds alternating keys and values
			for (int i = 0; i < params.length - 1; i += 2) {
				if (key.equals(params[i]))
					return params[i + 1];
			}
			return null;
		} else
			return super.getParameter(key);
	}

	/*
	 * Returns the submap associated with the given Component.
	 */
	public SubmapFrame findWindow(Component who) {
		SubmapFrame focusFrame = (SubmapFrame) SwingUtil
				.getEnclosingFrame(who);

		if (focusFrame == null || windows.isEmpty())
			return null;

		int index = windows.indexOf(focusFrame);

		// The submap is returned only if it is one of the tracked windows.
		if (index >= 0)
			return (SubmapFrame) windows.elementAt(index);
		else
			return null;
	}

	/*
	 * Returns the submap associated with a menubar. Used when a menu item is
	 * selected.
	 */
	public SubmapFrame findWindowByMenuBar(MenuBar mb) {

		for (int i = 0; i < windows.size(); i++) {
			if (((SubmapFrame) windows.elementAt(i)).getMenuBar()
					.equals(mb) == true)
				return (SubmapFrame) windows.elementAt(i);
		}
		return null;
	}

	/*
	 * Returns windows.
	 */
	public Vector getWindows() {
		// Returns the live shared Vector; changes made by callers affect this applet.
		return windows;
	}

	/*
	 * Returns frames.
	 */
	public Vector getFrames() {
		return frames;
	}

	/*
	 * Return the document base.
	 */
	public URL getDocumentBase() {
		if (useParamArray) {
			try {
				// In parameter-array runs the document base is a file URL, so makeCgiUrl builds
				// URLs from mapServer and webPort, and getServerHost uses the local host name.
				return new URL("file:"
						+ System.getProperty("user.dir")
						+ System.getProperty("file.separator"));
			} catch (Exception e) {
				System.out.println("in Jovw.getDocumentBase" + e.toString());
				return null;
			}
		} else
			return super.getDocumentBase();
	}

	/*
	 * Display a new submap in a new SubmapFrame.
	 */
	public SubmapFrame createSubmap(int targetObjId, ChangeMessage change) {
		SubmapFrame submap = new SubmapFrame(this, targetObjId, change);
		// A window with nothing to display has ended the session.
		if (instance == null)
			return submap;
		submap.setSize(500, 500);
		submap.setVisible(true);
		windows.addElement(submap);
		return submap;
	}

	/*
	 * Clone an existing submap window, opening it in a new SubmapFrame.
	 */
	public void cloneSubmap(SubmapFrame cloneMe) {
		SubmapFrame cloneFrame = new SubmapFrame(this, cloneMe);
		cloneFrame.setSize(500, 500);
		cloneFrame.setVisible(true);
		windows.addElement(cloneFrame);
	}

	/*
	 * Build the URL of a program on the web server.
	 */
	public URL makeCgiUrl(String program) {
		URL cgiUrl = null;
		try {
			URL base = getDocumentBase();
			if (base.getProtocol().equals("file")) {
				/*
				 * In this case, we are using a local file. Create our own
				 * URL based on remote host and web server port from our
				 * parameters.
				 */
				cgiUrl = new URL("http", mapServer, webPort, program);
			} else {
				/*
				 * Document base is a full url. Modify this base to point back
				 * to the web server.
				 */
				cgiUrl = new URL(base, program);
			}
		} catch (Exception e) {
			System.out.println("in makeCgiUrl" + e.toString());
		}
		// Null if the URL could not be built.
		return cgiUrl;
	}

	/*
	 * Show a URL in the browser
	 */
	public void showUrl(String urlstring, String target) {
		try {
			URL url = makeCgiUrl(urlstring);
			getAppletContext().showDocument(url, target);
		} catch (Exception e) {
			System.out.println("invoking URL:" + e.toString());
		}
	}

}
