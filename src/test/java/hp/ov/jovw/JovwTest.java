/*
 * Runs the applet from start to finish against the servers that StandIns brings up once per class,
 * covering a normal start, a second applet joining the same map, the failure paths and the parsing
 * of the symbol file. Each test starts its own applet through StandIns.start. Where startup runs
 * on jovw.thread, the test joins that thread before reading any state. After each test, endSession
 * ends the applet, and the window-count checks depend on that. The test with no context submap
 * edits the server's map, so it restarts the servers before it finishes.
 */
package hp.ov.jovw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.WebServer;
import unnamed.ElementList;
import unnamed.OuterShape;
import unnamed.StandIns;
import unnamed.StateAccessor;
import unnamed.SubmapFrame;
import unnamed.SymbolRegistry;

/**
 * The start of the program: Jovw in the browser stand-in, with the map and web stand-ins in this
 * VM serving the demo map (event link on port 3700, session 0, as the model dials it).
 */
public class JovwTest {
    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the class, so every test here talks to the same servers and sees any
        // change a test makes to the map until the servers restart.
        StandIns.startServers();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        StandIns.stopServers();
    }

    @After
    public void endSession() {
        // Runs after every test, failing ones included, because Jovw.windows and Jovw.instance are
        // static and the counts asserted below (1, then 2) assume an earlier applet left nothing
        // behind.
        StandIns.endApplet();
    }

    static Jovw start(String[] params) throws Exception {
        return StandIns.start(params);
    }

    static String dbPort() {
        // Read from the server's listening socket rather than fixed, then passed to the applet as
        // the OvwdbPort parameter.
        return Integer.toString(StandIns.server.dbSocket.getLocalPort());
    }

    static SubmapFrame window(int i) {
        // Jovw.windows is a static Vector shared by every applet in the VM, so index 1 is the
        // second applet's frame in the attach test.
        return (SubmapFrame)Jovw.windows.elementAt(i);
    }

    static Dialog shownDialog(String title) {
        // Error paths report through a dialog rather than an exception, so tests look for a
        // showing Dialog with the given title and get null when none matches.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof Dialog && windows[i].isShowing() && ((Dialog)windows[i]).getTitle().equals(title))
                return (Dialog)windows[i];
        return null;
    }

    @Test
    public void startsAtTheNamedObjectAndOpensItsChildSubmaps() throws Exception {
        // With ObjectName given, startup opens that object's submap on jovw.thread, which is
        // joined before any state is read.
        Jovw jovw = start(new String[] {"MapName", "Demo", "ObjectName", "demo-net", "OvwdbPort", dbPort()});
        jovw.thread.join();
        assertEquals("Initialization Complete", jovw.statusLabel.getText());
        // startupFrame ends up null on success as well as on the failure path tested below.
        assertNull(jovw.startupFrame);
        assertEquals(1, Jovw.windows.size());
        SubmapFrame frame = window(0);
        assertTrue(frame.isShowing());
        assertEquals(1001, frame.getSubmapId());
        assertEquals("demo-net", frame.getTitle());
        assertEquals("demo-net", frame.getRootSymbol().getName());
        // the graph shows every symbol and connection of the submap
        assertTrue(frame.isMapPanelShown() && frame.mapPanel.getComponent().isShowing());
        // One graphic per symbol of submap 1001, connections included.
        assertEquals(Jovw.mapConnection.getSymbols(1001).size(), frame.mapPanel.graphics.size());

        // seg1 picked in the graph and opened
        StateAccessor seg1 = (StateAccessor)Jovw.mapConnection.getSymbols(1001).get(new Integer(10101));
        // seg1 is selected before the row action, as a user picks it and then opens it; the same
        // frame then shows seg1's submap 1002.
        ElementList picked = new ElementList(1);
        picked.add(seg1);
        frame.onSymbolsSelected(picked);
        frame.onRowAction(seg1, false, frame.mapPanel, null);
        assertEquals(1002, frame.getSubmapId());
        assertEquals("seg1", frame.getTitle());
        assertEquals(Jovw.mapConnection.getSymbols(1002).size(), frame.mapPanel.graphics.size());

        // After popHistory returns to 1001, seg1 is opened again so that enterSubmap has a submap
        // below the root to leave; landing on 1001 shows it goes to the root.
        frame.popHistory(); // goto_levelAbove
        assertEquals(1001, frame.getSubmapId());
        frame.onRowAction(seg1, false, frame.mapPanel, null);
        frame.enterSubmap(); // goto_root
        assertEquals(1001, frame.getSubmapId());
        assertEquals("demo-net", frame.getTitle());
    }

    @Test
    public void aSecondJovwAttachesToTheRunningSessionOfTheSameMap() throws Exception {
        // The first applet is started and fully initialised, so a session for map Demo is running.
        start(new String[] {"MapName", "Demo", "ObjectName", "demo-net", "OvwdbPort", dbPort()}).thread.join();
        // With neither OvwdbPort nor ObjectName, the second applet starts no thread and attaches
        // to the running session, adding its frame to the shared list at the root symbol's child
        // submap.
        Jovw second = start(new String[] {"MapName", "Demo"});
        assertNull(second.thread);
        assertEquals(2, Jovw.windows.size());
        SubmapFrame frame = window(1);
        assertTrue(frame.isShowing());
        assertEquals(frame.getRootSymbol().getChildSubmapId(), frame.getSubmapId());

        // A different map name cannot join the Demo session: no window is added and an Error
        // dialog appears.
        start(new String[] {"MapName", "Other"});
        assertEquals(2, Jovw.windows.size());
        assertNotNull(shownDialog("Error"));
    }

    @Test
    public void withNoDatabasePortTheStartEndsWithoutAWindow() throws Exception {
        // With no database port and no running session, startup ends on its thread with instance
        // still null and an Error dialog showing.
        Jovw jovw = start(new String[] {"MapName", "Demo"});
        jovw.thread.join();
        assertNull(jovw.startupFrame);
        assertNull(Jovw.instance);
        assertNotNull(shownDialog("Error"));
        // Frames from earlier tests may still be listed, so the only requirement is that no
        // SubmapFrame is showing.
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            assertTrue(!(frames[i] instanceof SubmapFrame) || !frames[i].isShowing());
    }

    /**
     * The timeout makes a read that never finishes on this file fail the test instead of hanging
     * it.
     */
    @Test(timeout = 20000)
    public void symbolsLoadWhenTheFileEndsOnASegmentLineWithoutNewline() throws Exception {
        File root = Files.createTempDirectory("symbols").toFile();
        new File(root, "OvCgi").mkdir();
        Files.write(new File(root, "OvCgi/jovwreg.symbols").toPath(),
                    "SymbolClass Computer\nSegment -22 22 22 22 22 -22\n}\nSymbolClass Hub\nSegment 0 24 24 0".getBytes());
        WebServer web = new WebServer("localhost", 0, root);
        Jovw jovw = new Jovw();
        jovw.useParamArray = true; // the symbols come from mapServer:webPort
        jovw.mapServer = "localhost";
        jovw.webPort = web.getPort();
        // Set by hand because no applet is started here; the finally block clears it for later
        // tests.
        Jovw.instance = jovw;
        try {
            SymbolRegistry symbols = new SymbolRegistry(jovw);
            symbols.loadSymbols();
            assertTrue(symbols.getSymbol("Computer") instanceof OuterShape);
            // The file defines no Generic shape, so this inner shape must come from the registry
            // itself.
            assertNotNull(symbols.getInnerShape("Generic", "generic"));
        } finally {
            Jovw.instance = null;
            web.stop();
        }
    }

    @Test
    public void withNoContextSubmapTheStartEndsWithItsMessage() throws Exception {
        // Both of these submaps are removed, leaving the start with no context submap to open.
        StandIns.server.command("removesubmap 1001"); // demo-net's
        StandIns.server.command("removesubmap 1004"); // lab-net's
        try {
            Jovw jovw = start(new String[] {"MapName", "Demo", "OvwdbPort", dbPort()});
            jovw.thread.join();
            assertNull(jovw.startupFrame);
            assertNull(Jovw.instance);
            // This path ends with an Informational dialog rather than Error, and opens no window.
            assertNotNull(shownDialog("Informational"));
            assertTrue(Jovw.windows.isEmpty());
        } finally {
            // endApplet runs here because the @After hook would only run after the servers
            // restart; the restart gives later tests the unedited demo map.
            StandIns.endApplet();
            stopServers();
            startServers(); // the demo map again
        }
    }
}
