package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import stubs.Browser;
import stubs.MapServer;
import stubs.WebServer;

/**
 * What the applet's tests run on, in this VM: the map stand-in serving the demo map (event link
 * on port 3700, session 0, as the model dials it; database link on a free port), the web
 * stand-in, and the applet in the browser stand-in. The ends put back what an applet leaves in
 * the VM's statics, as in a new VM, for the test classes that follow.
 */
public class StandIns {
    public static MapServer server;
    public static WebServer web;
    public static Vector shown = new Vector(); // "URL target" of each page the applet had shown
    static String encoding; // the wire encoding, which the applet's session sets for the whole VM

    public static void startServers() throws Exception {
        encoding = TextValue.encoding;
        server = new MapServer("stubs/map/demo.map", "localhost", 3700, 0);
        web = new WebServer("localhost", 0, new File("stubs/www"));
    }

    /** A Jovw in the browser stand-in, in a shown frame, given its parameters (name, value...) and init(). */
    public static Jovw start(String... params) throws Exception {
        Hashtable table = new Hashtable();
        table.put("OVMapServer", "localhost");
        for (int i = 0; i < params.length; i += 2)
            table.put(params[i], params[i + 1]);
        Browser browser = new Browser(new URL("http://localhost:" + web.getPort() + "/OvDocs/jovw.html"), table) {
            public void showDocument(URL url, String target) {
                shown.addElement(url + " " + target);
            }
        };
        Jovw jovw = new Jovw();
        browser.applet = jovw;
        jovw.setStub(browser);
        Frame host = new Frame();
        host.add(jovw);
        host.setVisible(true);
        jovw.init();
        return jovw;
    }

    /** The stand-ins, and the applet opened at demo-net once it has loaded: its window. */
    public static SubmapFrame open() throws Exception {
        startServers();
        Jovw jovw = start("MapName", "default", "ObjectName", "demo-net",
                          "OvwdbPort", "" + server.dbSocket.getLocalPort());
        jovw.thread.join();
        return (SubmapFrame)Jovw.windows.elementAt(0);
    }

    /** Ends the applet's session and closes every window still open, a message's too. */
    public static void endApplet() {
        try {
            if (Jovw.instance != null)
                Jovw.instance.cleanup();
        } finally {
            Jovw.windows = null;
            MenuManager.actions.clear();
            ContextRegistry.clearAll();
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (windows[i].isDisplayable())
                    windows[i].dispose();
        }
    }

    public static void stopServers() throws Exception {
        server.close();
        web.stop();
        shown.clear();
        TextValue.setEncoding(encoding);
    }

    public static void stop() throws Exception {
        try {
            endApplet();
        } finally {
            stopServers();
        }
    }
}
