package hp.ov.jovw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.Browser;
import stubs.MapServer;
import stubs.WebServer;
import unnamed.ElementList;
import unnamed.MenuManager;
import unnamed.StateAccessor;
import unnamed.StringValue2;
import unnamed.SubmapFrame;

/**
 * The start of the program: Jovw in the browser stand-in, with the map and web stand-ins in this
 * VM serving the demo map (event link on port 3700, session 0, as the model dials it).
 */
public class JovwTest {
    static MapServer map;
    static WebServer web;
    static String encoding; // the wire encoding, which the applet's session sets for the whole VM

    @BeforeClass
    public static void startServers() throws Exception {
        encoding = StringValue2.encoding;
        map = new MapServer("stubs/map/demo.map", "localhost", 3700, 0);
        web = new WebServer("localhost", 0, new File("stubs/www"));
    }

    @AfterClass
    public static void stopServers() throws Exception {
        web.stop();
        map.eventSocket.close();
        map.dbSocket.close();
        StringValue2.setEncoding(encoding);
    }

    @After
    public void endSession() {
        if (Jovw.instance != null)
            Jovw.instance.cleanup();
        // as in a new VM, for the tests that start the applet after these
        Jovw.windows = null;
        MenuManager.symbols.clear();
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            windows[i].dispose();
    }

    /** A Jovw in the browser stand-in, in a frame, given its parameters and init(). */
    static Jovw start(String[] params) throws Exception {
        Hashtable table = new Hashtable();
        table.put("OVMapServer", "localhost");
        for (int i = 0; i < params.length; i += 2)
            table.put(params[i], params[i + 1]);
        Browser browser = new Browser(new URL("http://localhost:" + web.getPort() + "/OvDocs/jovw.html"), table);
        Jovw jovw = new Jovw();
        browser.applet = jovw;
        jovw.setStub(browser);
        Frame host = new Frame();
        host.add(jovw);
        host.addNotify();
        jovw.init();
        return jovw;
    }

    static String dbPort() {
        return Integer.toString(map.dbSocket.getLocalPort());
    }

    static SubmapFrame window(int i) {
        return (SubmapFrame)Jovw.windows.elementAt(i);
    }

    static Dialog shownDialog(String title) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof Dialog && windows[i].isShowing() && ((Dialog)windows[i]).getTitle().equals(title))
                return (Dialog)windows[i];
        return null;
    }

    @Test
    public void startsAtTheNamedObjectAndOpensItsChildSubmaps() throws Exception {
        Jovw jovw = start(new String[] {"MapName", "Demo", "ObjectName", "demo-net", "OvwdbPort", dbPort()});
        jovw.thread.join();
        assertEquals("Initialization Complete", jovw.statusLabel.getText());
        assertNull(jovw.startupFrame);
        assertEquals(1, Jovw.windows.size());
        SubmapFrame frame = window(0);
        assertTrue(frame.isShowing());
        assertEquals(1001, frame.getSubmapId());
        assertEquals("demo-net", frame.getTitle());
        assertEquals("demo-net", frame.getRootSymbol().getName());
        // the graph shows every symbol and connection of the submap
        assertTrue(frame.isMapPanelShown() && frame.mapPanel.getComponent().isShowing());
        assertEquals(Jovw.mapConnection.getAttributes(1001).size(), frame.mapPanel.graphics.size());

        // seg1 picked in the graph and opened
        StateAccessor seg1 = (StateAccessor)Jovw.mapConnection.getAttributes(1001).get(new Integer(10101));
        ElementList picked = new ElementList(1);
        picked.add(seg1);
        frame.onReply(picked);
        frame.onRowAction(seg1, false, frame.mapPanel, null);
        assertEquals(1002, frame.getSubmapId());
        assertEquals("seg1", frame.getTitle());
        assertEquals(Jovw.mapConnection.getAttributes(1002).size(), frame.mapPanel.graphics.size());

        frame.popHistory(); // goto_levelAbove
        assertEquals(1001, frame.getSubmapId());
        frame.onRowAction(seg1, false, frame.mapPanel, null);
        frame.enterSubmap(); // goto_root
        assertEquals(1001, frame.getSubmapId());
        assertEquals("demo-net", frame.getTitle());
    }

    @Test
    public void aSecondJovwAttachesToTheRunningSessionOfTheSameMap() throws Exception {
        start(new String[] {"MapName", "Demo", "ObjectName", "demo-net", "OvwdbPort", dbPort()}).thread.join();
        Jovw second = start(new String[] {"MapName", "Demo"});
        assertNull(second.thread);
        assertEquals(2, Jovw.windows.size());
        SubmapFrame frame = window(1);
        assertTrue(frame.isShowing());
        assertEquals(frame.getRootSymbol().getOriginY(), frame.getSubmapId());

        start(new String[] {"MapName", "Other"});
        assertEquals(2, Jovw.windows.size());
        assertNotNull(shownDialog("Error"));
    }

    @Test
    public void withNoDatabasePortTheStartEndsWithoutAWindow() throws Exception {
        Jovw jovw = start(new String[] {"MapName", "Demo"});
        jovw.thread.join();
        assertNull(jovw.startupFrame);
        assertNull(Jovw.instance);
        assertNotNull(shownDialog("Error"));
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            assertTrue(!(frames[i] instanceof SubmapFrame) || !frames[i].isShowing());
    }
}
