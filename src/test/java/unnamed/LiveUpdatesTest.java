/*
 * Opens one SubmapFrame through StandIns for the whole class and works it as a user and the map
 * server would. Commands sent with StandIns.server.command change the map, and the tests poll the
 * frame's graph, tree and table until the change shows or the wait runs out. UI actions run on the
 * AWT event thread through EventQueue.invokeAndWait, while polling and assertions stay on the test
 * thread. State carries over from test to test, so several tests put back what they changed, such
 * as re-adding seg1 or switching back to the graph view, at their end or in finally blocks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hp.ov.jovw.Jovw;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The applet on the web and map stand-ins (demo map, opened at demo-net): the popup menus of the
 * graph, and the map's changes, typed into the map stand-in, reaching the open windows. The tests
 * run in the order of their names, as the map stand-in keeps each change; the map's closing
 * comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LiveUpdatesTest {
    /**
     * Opened in start and shared by every test. The closing test ends the session and disposes it.
     */
    static SubmapFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = StandIns.open();
        view("view_graph");
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIns.stop();
    }

    /**
     * Invokes the hub command named on the event thread, then revalidates so the chosen view is
     * laid out before the test reads it. invokeAndWait blocks until both steps are done.
     */
    static void view(final String command) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                frame.getHub().findCommand(command).invoke(frame, null);
                frame.validate();
            }
        });
    }

    /** Waits up to five seconds for what a map change does: true once text is (or is not) in list. */
    static boolean shows(Object source, String text, boolean present) throws Exception {
        // Changes arrive on another thread, so the texts are read again in each of the 50 rounds,
        // 100 ms apart. Returns false if the state never matches.
        for (int i = 0; i < 50; i++) {
            if (texts(source).contains(text) == present)
                return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** The texts a view shows: the tree's rows, the table's cells, the graph's symbol ids. */
    static Vector texts(Object source) {
        Vector v = new Vector();
        if (source instanceof SubmapViewer) {
            // Graph keys are the symbol ids, turned into strings, so tests look for text such as
            // "10108".
            for (Enumeration e = ((SubmapViewer)source).graphics.keys(); e.hasMoreElements(); )
                v.addElement(e.nextElement().toString());
        } else if (source instanceof SymbolTreeController) {
            TreeGridView grid = ((SymbolTreeController)source).grid;
            // Rows are read until column 0 gives null, which ends the list.
            for (int row = 0; grid.getCellProperty(row, 0, "cellString") != null; row++)
                v.addElement(grid.getCellProperty(row, 0, "cellString"));
        } else {
            TabularView table = (TabularView)source;
            // Collects columns 2 to 4 of each row, stopping at the first row whose column 2 is
            // null.
            for (int row = 0; table.getCellProperty(row, 2, "cellString") != null; row++)
                for (int column = 2; column < 5; column++)
                    v.addElement(table.getCellProperty(row, column, "cellString"));
        }
        return v;
    }

    /** The text of the message dialogs on screen, which are then closed. */
    static String messages() {
        StringBuffer text = new StringBuffer();
        Window[] windows = Window.getWindows();
        // Only visible MessageDialogs count. Disposing each one means a later call reads only
        // newer messages.
        for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof MessageDialog && windows[i].isVisible()) {
                text.append(labelText((Container)windows[i]));
                windows[i].dispose();
            }
        return text.toString();
    }

    /**
     * Walks nested containers depth first, joining each MultiLineLabel's lines with newlines, with
     * no separator between labels.
     */
    static String labelText(Container c) {
        String text = "";
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof MultiLineLabel)
                text += String.join("\n", ((MultiLineLabel)child).lines);
            else if (child instanceof Container)
                text += labelText((Container)child);
        }
        return text;
    }

    @Test
    public void aDeletedSubmapInViewSwitchesItsWindowToTheTopOfContext() throws Exception {
        SubmapFrame seg1 = Jovw.instance.createSubmap(8, null); // at ws1
        SubmapFrame labNet = Jovw.instance.createSubmap(13, null); // at lab1
        assertEquals(1002, seg1.getSubmapId());
        assertEquals(1004, labNet.getSubmapId());

        // seg1 lies under demo-net: its window shows demo-net, saying why
        StandIns.server.command("removesubmap 1002");
        // The removal is handled off the test thread, so the window's submap id is polled until it
        // turns to 1001.
        for (int i = 0; i < 50 && seg1.getSubmapId() != 1001; i++)
            Thread.sleep(100);
        assertEquals(1001, seg1.getSubmapId());
        assertEquals("Since the submap being viewed was deleted in ovw, the top of context submap is displayed instead.", messages());

        // lab-net is a top of context: its window goes to the other one, demo-net, tree and chooser too
        StandIns.server.command("removesubmap 1004");
        for (int i = 0; i < 50 && labNet.getSubmapId() != 1001; i++)
            Thread.sleep(100);
        assertEquals(1001, labNet.getSubmapId());
        // After the switch the window's root symbol is demo-net's, 10001, which the tree's first
        // row and the chooser also show.
        assertEquals(10001, labNet.getRootSymbol().getSymbolId());
        assertEquals("demo-net", labNet.tree.grid.getCellProperty(0, 0, "cellString"));
        assertEquals("demo-net", labNet.contextChooser.chooser.getSelectedItem());
        assertTrue(messages().startsWith("Since the submap being viewed was deleted"));
        // the window at demo-net stays
        assertEquals(1001, frame.getSubmapId());
        // the dispatcher greys the menus after the switch: its handling ends before the windows go
        for (int i = 0; i < 50 && Jovw.mapConnection.getSession().listener.dispatching; i++)
            Thread.sleep(100);
        // Removes both extra windows so later tests work with frame alone.
        Jovw.instance.removeWindow(seg1);
        Jovw.instance.removeWindow(labNet);
    }

    @Test
    public void aLabelOrStatusChangeShowsInTheTreeAndTheTable() throws Exception {
        view("view_table");
        assertTrue(texts(frame.tablePanel).contains("backup"));
        StandIns.server.command("label 10104 backup-2");
        assertTrue(shows(frame.tablePanel, "backup-2", true));
        assertTrue(shows(frame.tree, "backup-2", true));
        // The tree must drop the old label as well as show the new one.
        assertFalse(texts(frame.tree).contains("backup"));
        StandIns.server.command("status 10103 4"); // gw1, Major
        assertTrue(shows(frame.tablePanel, "Critical", true));
        // Switches back to the graph, the view the other tests start from on the shared frame.
        view("view_graph");
    }

    /** Right press on a symbol of the graph: its popup menu, the items greyed by their rules. */
    static Hashtable popupItems(int symbol) throws Exception {
        final SubmapViewer graph = frame.mapPanel;
        // The registry collects the items of frame's menus, so clearing it first leaves only what
        // this popup adds.
        Hashtable registry = MenuManager.menuInfoCache.getEntry(frame).registry;
        registry.clear(); // an earlier popup's items
        // The press point is the centre of the symbol's bounds, mapped through the view's
        // transformer and truncated to int.
        FloatRect r = ((AbstractGraphic)graph.graphics.get(new Integer(symbol))).getBounds(graph.view.getTransformer());
        final int x = (int)(r.left + r.width / 2), y = (int)(r.top + r.height / 2);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                graph.view.dispatchEvent(new MouseEvent(graph.view, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON3_MASK, x, y, 1, false));
                graph.view.dispatchEvent(new MouseEvent(graph.view, MouseEvent.MOUSE_RELEASED, 0L, InputEvent.BUTTON3_MASK, x, y, 1, false));
            }
        });
        Hashtable items = new Hashtable(); // label -> item
        // Keeps plain items keyed by label. Menu extends MenuItem, so submenus are skipped, and if
        // two items share a label the later one wins.
        for (Enumeration e = registry.keys(); e.hasMoreElements(); ) {
            Object item = e.nextElement();
            if (item instanceof MenuItem && !(item instanceof Menu))
                items.put(((MenuItem)item).getLabel(), item);
        }
        return items;
    }

    static void closePopup(MenuItem item) {
        // The item's parent is a Menu whose parent is the PopupMenu added to the view. Removing
        // that popup clears it before the next one is built.
        Menu fault = (Menu)item.getParent();
        frame.mapPanel.view.remove((java.awt.PopupMenu)fault.getParent());
    }

    @Test
    public void aPopupGreysTheItemsWhoseRuleFailsOnTheSymbolUnderTheMouseAndActsOnIt() throws Exception {
        // seg1 is a network: no ping; Routing Table is for connectors only
        Hashtable items = popupItems(10101);
        MenuItem ping = (MenuItem)items.get("Ping...");
        assertFalse(ping.isEnabled());
        // On a network the item is absent (null), not just greyed like Ping.
        assertNull(items.get("Routing Table..."));
        assertTrue(((MenuItem)items.get("Object Properties...")).isEnabled());
        closePopup(ping);

        // gw1, a router: both, and the routing table launched for gw1
        items = popupItems(10103);
        MenuItem routes = (MenuItem)items.get("Routing Table...");
        assertTrue(((MenuItem)items.get("Ping...")).isEnabled());
        assertTrue(routes.isEnabled());
        // Fires the item's action through the hub as a selection would. The address it shows is
        // then the last entry of StandIns.shown.
        frame.getHub().actionPerformed(new ActionEvent(routes, ActionEvent.ACTION_PERFORMED, ""));
        closePopup(routes);
        // The host appears URL-encoded after the program name, with "%3F" for "?" and "%3D" for
        // "=".
        assertTrue((String)StandIns.shown.lastElement(), ((String)StandIns.shown.lastElement()).indexOf("routes.exe%3Fhost%3Dgw1.demo.lan") > 0);
    }

    @Test
    public void aSymbolAddedOnTheMapAppearsAndARemovedOneGoes() throws Exception {
        StandIns.server.command("add 10108 1001 12 Computer:PC newpc 250 250");
        // The graph is checked by the symbol id and the tree by the label.
        assertTrue(shows(frame.mapPanel, "10108", true));
        assertTrue(shows(frame.tree, "newpc", true));
        view("view_table");
        assertTrue(texts(frame.tablePanel).contains("newpc"));
        StandIns.server.command("remove 10108");
        assertTrue(shows(frame.tablePanel, "newpc", false));
        assertTrue(shows(frame.tree, "newpc", false));
        view("view_graph");
        // Read without polling, since the removal has already shown in the table and the tree.
        assertFalse(texts(frame.mapPanel).contains("10108"));
    }

    @Test
    public void backupPausesTheWindowsAndItsEndResumesThem() throws Exception {
        // The first item of the first menu is the one checked for greying during the backup.
        MenuItem newWindow = frame.getMenuBar().getMenu(0).getItem(0);
        assertTrue(newWindow.isEnabled());
        StandIns.server.command("backup start");
        for (int i = 0; i < 50 && frame.isEnabled(); i++)
            Thread.sleep(100);
        assertFalse(frame.isEnabled());
        assertFalse(newWindow.isEnabled());
        // While paused, the status text carries the note right after the map name.
        assertTrue(frame.statusLabel.getText(), frame.statusLabel.getText().startsWith("Demo Network [Paused for backup] "));

        StandIns.server.command("backup end");
        // Polls until the note is gone, then expects the window and the menu item to be enabled
        // again.
        for (int i = 0; i < 50 && frame.statusLabel.getText().indexOf("Paused") >= 0; i++)
            Thread.sleep(100);
        assertTrue(frame.statusLabel.getText(), frame.statusLabel.getText().startsWith("Demo Network "));
        assertTrue(frame.isEnabled());
        assertTrue(newWindow.isEnabled());
    }

    @Test
    public void theMapClosingEndsTheSessionWithItsMessage() throws Exception {
        StandIns.server.command("close");
        // cleanup disposes the windows first, then resets the instance
        for (int i = 0; i < 50 && (frame.isDisplayable() || Jovw.instance != null); i++)
            Thread.sleep(100);
        assertFalse(frame.isDisplayable());
        assertNull(Jovw.instance);
        // messages also disposes the dialog it reads.
        assertEquals("The Network Presenter has terminated because the OVw session to which it was connected closed the map.", messages());
    }

    @Test
    public void aContextChosenAgainAfterItsPathLostASymbolShowsWhereThePathEnds() throws Exception {
        SubmapFrame window = Jovw.instance.createSubmap(8, null); // at ws1, in seg1
        assertEquals(1002, window.getSubmapId());
        // The window first moves to lab-net, so the later choice of demo-net is made after
        // demo-net lost seg1's symbol.
        TreeAndTableTest.choose(window.contextChooser, "lab-net");
        StandIns.server.command("remove 10101"); // seg1's symbol on demo-net
        try {
            assertTrue(shows(frame.tree, "seg1", false));
            TreeAndTableTest.choose(window.contextChooser, "demo-net");
            // the path ends at demo-net: the window shows it, and hears of its changes
            assertEquals(1001, window.getSubmapId());
            assertTrue(texts(window.mapPanel).contains("10102"));
            // Listeners are kept per submap, keyed by Integer id, and the window must be among
            // those for 1001.
            assertTrue(((SessionEventHandler.ListenerList)Jovw.mapConnection.sessionListener.listenersById.get(new Integer(1001))).hasListener(window));
        } finally {
            // Puts seg1's symbol back and disposes the window even when an assertion failed, so
            // later tests see the map unchanged.
            StandIns.server.command("add 10101 1001 5 Network:Segment seg1 100 100");
            assertTrue(shows(frame.tree, "seg1", true));
            EventQueue.invokeAndWait(window::dispose);
        }
    }

    @Test
    public void tableSortedDescendingPutsAnAddedSymbolInItsPlace() throws Exception {
        view("view_table");
        TabularView table = frame.tablePanel;
        // The same heading event is sent twice: once to sort descending, and once at the end to
        // restore the earlier order for later tests.
        RowToggleEvent heading = new RowToggleEvent(table, 5014, 0, 0, 1, 1, null, null);
        EventQueue.invokeAndWait(() -> table.onUiEvent(heading)); // the name heading again: descending
        StandIns.server.command("add 10108 1001 12 Computer:PC aaa 250 250");
        assertTrue(shows(table, "aaa", true));
        // In descending order "aaa" sorts after every other name, so it must be in the last row,
        // the rows count minus 1.
        assertEquals("aaa", table.getCellProperty(table.getIntProperty("rows") - 1, 2, "cellString"));
        StandIns.server.command("remove 10108");
        assertTrue(shows(table, "aaa", false));
        EventQueue.invokeAndWait(() -> table.onUiEvent(heading));
        view("view_graph");
    }

    @Test
    public void aRemovedSymbolTakesItsOpenedRowsAlong() throws Exception {
        final TreeGridView grid = frame.tree.grid;
        // The press at x = getIndent on seg2's line expands it, as in GridTest, showing db1
        // beneath it.
        final int row = texts(frame.tree).indexOf("seg2");
        final int y = grid.getCellRect(1, row, 1, 0, false).y + grid.lineHeight / 2;
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_MASK, grid.getIndent(), y, 1, false));
            }
        });
        assertTrue(shows(frame.tree, "db1", true));
        StandIns.server.command("remove 10102");
        assertTrue(shows(frame.tree, "seg2", false));
        // Read without polling once seg2 is gone: the rows opened under it went with it.
        assertFalse(texts(frame.tree).contains("db1"));
    }

    @Test
    public void aSymbolWhoseTypeHasNoSubclassAppearsWithAnIcon() throws Exception {
        // createIcon must return an icon for a type with no subclass, for an empty type, and for a
        // null type.
        assertNotNull(ImageCache.createIcon("Computer", 7, false));
        assertNotNull(ImageCache.createIcon("", 2, false));
        assertNotNull(ImageCache.createIcon(null, 2, true));
        // The type "Computer" has no part after a colon, unlike "Computer:PC" in the other add
        // commands.
        StandIns.server.command("add 10109 1001 12 Computer pc2 150 350");
        assertTrue(shows(frame.mapPanel, "10109", true));
        assertTrue(shows(frame.tree, "pc2", true));
        StandIns.server.command("remove 10109");
        assertTrue(shows(frame.mapPanel, "10109", false));
    }

    @Test
    public void aRemovedFocusedRowLeavesTheRowTakingItsPlaceClickable() throws Exception {
        TreeGridView grid = frame.tree.grid;
        int row = texts(frame.tree).indexOf("seg1");
        TreeAndTableTest.press(grid, 60, row);
        StandIns.server.command("remove 10101"); // seg2 takes seg1's row
        try {
            assertTrue(shows(frame.tree, "seg1", false));
            TreeAndTableTest.press(grid, 60, row);
            // The row now holding seg2 must open seg2's submap, 1003, rather than act on the
            // removed symbol.
            assertEquals(1003, frame.getSubmapId());
        } finally {
            StandIns.server.command("add 10101 1001 5 Network:Segment seg1 100 100");
            assertTrue(shows(frame.tree, "seg1", true));
            // Presses row 0, the tree's top row, to bring frame back for later tests.
            TreeAndTableTest.press(grid, 60, 0);
        }
    }
}
