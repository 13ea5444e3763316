/*
 * Tests of the submap window that StandIns.open brings up at demo-net: the tree of the submap path
 * and its expanding rows, the table panel as it follows status changes, the context chooser with
 * its menus and history, and a tree built outside any window. Every test shares the one static
 * frame, so each test puts back the views, statuses and labels it changes and disposes any extra
 * window it opens. Views are driven on the event thread through invokeAndWait, so each action has
 * finished before the next assertion. Changes sent through StandIns.server arrive on another
 * thread, so the tests poll for them up to 300 times, 100 ms apart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hp.ov.jovw.Jovw;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The submap window's tree, table and context chooser, in the applet started on the web and map
 * stand-ins (demo map, opened at demo-net).
 */
public class TreeAndTableTest {
    /**
     * Opened once for the whole class and ended in stop(); a test that leaves it changed changes
     * what later tests see.
     */
    static SubmapFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = StandIns.open();
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIns.stop();
    }

    /**
     * One "level name" string per grid row, such as "1 seg1", so comparing whole vectors checks
     * order and depth at once.
     */
    static Vector rows(SymbolTreeController tree) {
        Vector v = new Vector();
        for (int row = 0; row < tree.grid.getRowCount(); row++)
            v.addElement(tree.grid.getRowLevel(row) + " " + tree.getSymbolAt(row).getName());
        return v;
    }

    /**
     * Each element is cast to StateAccessor, so the vector must hold symbols only.
     */
    static Vector names(Vector symbols) {
        Vector v = new Vector();
        for (int i = 0; i < symbols.size(); i++)
            v.addElement(((StateAccessor)symbols.elementAt(i)).getName());
        return v;
    }

    /**
     * Menu labels in bar order, used to see a context's own menu come and go.
     */
    static Vector menus(Frame f) {
        Vector v = new Vector();
        for (int i = 0; i < f.getMenuBar().getMenuCount(); i++)
            v.addElement(f.getMenuBar().getMenu(i).getLabel());
        return v;
    }

    /** The window's views are driven on the event thread, as the graph view paints there. */
    static void onEventThread(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** A left press on the tree at x in the row's middle. */
    static void press(TreeGridView grid, int x, int row) throws Exception {
        int y = grid.getCellRect(1, row, 1, 0, false).y + grid.lineHeight / 2;
        // invokeAndWait returns only after the press has been handled, so rows() just after it
        // sees the result.
        onEventThread(() -> grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * Finds the row whose column 2 holds the label and pairs it with column 3's text; null when no
     * row matches, which no polling loop's expected string equals.
     */
    static String tableRow(TabularView table, String label) {
        for (int row = 0; row < table.getIntProperty("rows"); row++)
            if (label.equals(table.getCellProperty(row, 2, "cellString")))
                return label + " " + table.getCellProperty(row, 3, "cellString");
        return null;
    }

    @Test
    public void treeListsTheSubmapPathAndExpandsChildSubmaps() throws Exception {
        SymbolTreeController tree = frame.getTree();
        // The root row at level 0, then its four children at level 1 in the order the tree is
        // expected to list them.
        Vector top = new Vector(Arrays.asList(new String[] {"0 demo-net", "1 backup", "1 gw1", "1 seg1", "1 seg2"}));
        assertEquals(top, rows(tree));
        // The expander of seg1 loads its child submap's symbols under it; a second click hides them.
        press(tree.grid, tree.grid.getIndent(), 3);
        Vector expanded = new Vector(top);
        // Index 4 is just past seg1 (row 3), so seg1's child symbols are expected straight under
        // it at level 2.
        expanded.addAll(4, Arrays.asList(new String[] {"2 gw1", "2 hub1", "2 pc1", "2 ws1"}));
        assertEquals(expanded, rows(tree));
        press(tree.grid, tree.grid.getIndent(), 3);
        assertEquals(top, rows(tree));

        // A window opened at db1 (as Find's Open does) shows its path once: seg2 opened under demo-net.
        FindDialog dialog = new FindDialog(1);
        ((SelectionNameSearch)dialog.finder).nameField.setText("db1");
        // The search fills the finder's object ids and entries; the first entry is the one opened
        // below.
        dialog.finder.search(dialog);
        dialog.dispose();
        SubmapFrame[] opened = new SubmapFrame[1];
        // The array carries the window created on the event thread out of the lambda.
        onEventThread(() -> opened[0] = Jovw.instance.createSubmap(((Integer)dialog.finder.getObjectIds().elementAt(0)).intValue(), dialog.finder.getEntry(0)));
        SubmapFrame other = opened[0];
        expanded = new Vector(top);
        // seg2 is the last top-level row, so its symbols are expected at the end of the list.
        expanded.addAll(Arrays.asList(new String[] {"2 db1", "2 pc2", "2 web1"}));
        assertEquals(expanded, rows(other.getTree()));
        assertEquals("seg2", other.getTree().getSelectedSymbol().getName());
        // Disposed so no extra window is left behind for later tests.
        EventQueue.invokeAndWait(other::dispose);
    }

    @Test
    public void clickingATreeRowSelectsItsSymbolAndShowsItsSubmapUntilParent() throws Exception {
        TreeGridView grid = frame.getTree().grid;
        // Row 4 is seg2; unlike the presses at getIndent() above, this one is expected to select
        // the row rather than expand it.
        press(grid, 60, 4);
        assertEquals(Arrays.asList(new String[] {"seg2"}), names(frame.getSelectedSymbols()));
        assertEquals(1003, frame.getSubmapId());
        // Parent Submap goes back up, and the tree's focus with it.
        onEventThread(frame::popHistory);
        assertEquals(1001, frame.getSubmapId());
        // Back at the top, the root symbol is again the one shown.
        assertFalse(frame.isNotRootSymbol());
    }

    @Test
    public void tableListsTheSymbolsAndFollowsMapChanges() throws Exception {
        onEventThread(frame::showTablePanel);
        TabularView table = frame.tablePanel;
        // The four symbols of demo-net's submap, the tree's level-1 rows, without the root row.
        assertEquals(4, table.getIntProperty("rows"));
        assertEquals("backup Critical", tableRow(table, "backup"));
        // Kept by reference so the identity check below can tell whether the tree set a new image
        // for backup (row 1).
        Object icon = frame.getTree().grid.getCellProperty(1, 0, "cellImage");
        StandIns.server.command("status 10104 2");
        // The change arrives on the event link's thread, so this waits up to 30 seconds for the
        // table to show it.
        for (int i = 0; i < 300 && !"backup Normal".equals(tableRow(table, "backup")); i++)
            Thread.sleep(100);
        assertEquals("backup Normal", tableRow(table, "backup"));
        assertTrue(icon != frame.getTree().grid.getCellProperty(1, 0, "cellImage"));
        // Puts backup back to Critical for the tests that follow; this wait has no assertion after
        // it.
        StandIns.server.command("status 10104 4");
        for (int i = 0; i < 300 && !"backup Critical".equals(tableRow(table, "backup")); i++)
            Thread.sleep(100);
        // Later tests expect the map panel to be the one shown.
        onEventThread(frame::showMapPanel);
    }

    @Test
    public void choosingAnotherContextShowsItsTreeMenusAndSubmap() throws Exception {
        ContextChooser chooser = frame.contextChooser;
        choose(chooser, "lab-net");
        assertEquals(Arrays.asList(new String[] {"0 lab-net", "1 backup", "1 lab1", "1 lab2"}), rows(frame.getTree()));
        assertTrue(menus(frame).contains("Lab"));
        choose(chooser, "demo-net");
        assertEquals("demo-net", frame.getTree().getSymbolAt(0).getName());
        assertFalse(menus(frame).contains("Lab"));

        // Renaming another context keeps this window's context chosen.
        StandIns.server.command("label 10002 lab-x");
        // Item 0 is lab-net, the other context; the rename reaches the chooser asynchronously.
        for (int i = 0; i < 300 && chooser.chooser.getItem(0).equals("lab-net"); i++)
            Thread.sleep(100);
        assertEquals("lab-x", chooser.chooser.getItem(0));
        assertEquals("demo-net", chooser.chooser.getSelectedItem());
        // The old label is put back so later choose(chooser, "lab-net") calls still find it.
        StandIns.server.command("label 10002 lab-net");
        for (int i = 0; i < 300 && chooser.chooser.getItem(0).equals("lab-x"); i++)
            Thread.sleep(100);

        // Going back to the previous context brings back the submap shown there (seg1, opened in
        // the graph), in a new window too; Parent is enabled there, and Home goes to the top.
        onEventThread(() -> Jovw.instance.cloneSubmap(frame));
        // The clone is taken as the newest entry of the applet's window list.
        SubmapFrame clone = (SubmapFrame)Jovw.instance.getWindows().lastElement();
        SubmapViewer graph = clone.mapPanel;
        // The tool event on the renderer of graph object 10101 is expected to open seg1's submap,
        // id 1002, in the clone.
        onEventThread(() -> graph.handleToolEvent(new ToolEvent(graph, 4, ((SymbolNode)graph.graphics.get(new Integer(10101))).getRenderer(), null)));
        assertEquals(1002, clone.getSubmapId());
        choose(clone.contextChooser, "lab-net");
        choose(clone.contextChooser, "demo-net");
        assertEquals(1002, clone.getSubmapId());
        assertTrue(clone.isNotRootSymbol());
        // Home is run through the window's command hub on the event thread.
        onEventThread(() -> clone.getHub().findCommand("goto_root").invoke(clone, null));
        assertEquals(1001, clone.getSubmapId());
        EventQueue.invokeAndWait(clone::dispose);
    }

    static void choose(ContextChooser chooser, String name) throws Exception {
        chooser.chooser.select(name);
        // AWT's Choice.select does not fire item events, so a SELECTED event is built here and
        // handed to each listener on the event thread.
        ItemEvent e = new ItemEvent(chooser.chooser, ItemEvent.ITEM_STATE_CHANGED, name, ItemEvent.SELECTED);
        for (java.awt.event.ItemListener l : chooser.chooser.getItemListeners())
            onEventThread(() -> l.itemStateChanged(e));
    }

    @Test
    public void tableFollowsStatusWhileTheViewsAreSwitched() throws Exception {
        // The frame clears and refills the table and the graph on the event thread while status
        // events arrive on the dispatcher's; an event that found its row must not lose it half
        // way, nor may the graph's rebuild and the frame's clear remove each other's objects.
        Thread changes = new Thread(() -> {
            // 5000 commands alternating 2 and 4, so the row keeps flipping between Normal and
            // Critical while the views are switched.
            for (int i = 0; i < 5000; i++)
                StandIns.server.command("status 10104 " + (i % 2 == 0 ? 2 : 4));
        });
        changes.start();
        // At least 200 round trips, and more until every status command has been sent.
        for (int i = 0; i < 200 || changes.isAlive(); i++) {
            onEventThread(frame::showTablePanel);
            onEventThread(frame::showMapPanel);
        }
        onEventThread(frame::showTablePanel);
        // 7 is expected to show as Major, a status the flood never set, so seeing it proves the
        // table still follows events after the flood.
        StandIns.server.command("status 10104 7");
        for (int i = 0; i < 300 && !"backup Major".equals(tableRow(frame.tablePanel, "backup")); i++)
            Thread.sleep(100);
        assertEquals("backup Major", tableRow(frame.tablePanel, "backup"));
        // Puts backup back to Critical for later tests.
        StandIns.server.command("status 10104 4");
        for (int i = 0; i < 300 && !"backup Critical".equals(tableRow(frame.tablePanel, "backup")); i++)
            Thread.sleep(100);
        onEventThread(frame::showMapPanel);
    }

    @Test
    public void aSymbolTypeWithoutAColonIsAllClass() {
        // With no colon in the name, the whole name is the prefix and the suffix is empty.
        ParsedName name = ParsedName.parse("Router");
        assertEquals("Router", name.prefix);
        assertEquals("", name.suffix);
    }

    static void key(TreeGridView grid, int code) throws Exception {
        // A bare KEY_PRESSED with no modifiers and an undefined key char, dispatched straight to
        // the grid on the event thread.
        onEventThread(() -> grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    @Test
    public void rightKeyOpensATreeRowAndLeftKeyClosesIt() throws Exception {
        SymbolTreeController tree = frame.getTree();
        Vector top = rows(tree);
        // Found by content, as the row count depends on what the tree holds at this point.
        int row = top.indexOf("1 seg1");
        // The key handlers act on the focused cell, so seg1's row is focused first.
        onEventThread(() -> tree.grid.focusCell(row, 0));
        key(tree.grid, KeyEvent.VK_RIGHT);
        assertTrue(tree.grid.isExpanded(row));
        assertTrue(rows(tree).contains("2 hub1"));
        key(tree.grid, KeyEvent.VK_LEFT);
        assertFalse(tree.grid.isExpanded(row));
        assertEquals(top, rows(tree));
    }

    static StateAccessor symbol(int type, int parent, int id, String label) {
        // A record built by hand, with no map server: the type goes into symbolId, the parent into
        // submapId and the id into origin.childSubmapId.
        StatusRecord record = new StatusRecord();
        record.symbolId = type;
        record.submapId = parent;
        record.origin.childSubmapId = id;
        record.label = label;
        return new StateAccessor(record);
    }

    /** A tree of its own in a shown frame, without listeners: a root row and rows under it. */
    static SymbolTreeController tree(Frame f, StateAccessor... children) {
        // Constructed against Jovw.instance, so the applet started in start() must still be
        // running.
        SymbolTreeController tree = new SymbolTreeController(f, Jovw.instance);
        f.add(tree.getComponent());
        f.setSize(300, 300);
        f.setVisible(true);
        // The root row goes first with 0, 0 and true; each child follows with 1 and its position 1
        // + i.
        tree.grid.insertRow(symbol(1, 0, 0, "root"), 0, 0, true, null);
        for (int i = 0; i < children.length; i++)
            tree.grid.insertRow(children[i], 1, 1 + i, false, null);
        return tree;
    }

    @Test
    public void aTreeWithoutListenersTakesAClickAndASymbolUnderAConnectionWithoutRows() throws Exception {
        Frame f = new Frame();
        try {
            // The link's id, 500, is the submap that the later symbol names as its parent.
            StateAccessor link = symbol(20, 0, 500, "link");
            link.target.strict = true;
            link.target.lowLimit = 30;
            link.target.highLimit = 31;
            SymbolTreeController tree = tree(f, symbol(10, 0, 0, "a"), link);
            press(tree.grid, 60, 1);
            // The press on row 1 ("a") is expected to move the cursor there even though the tree
            // has no listeners.
            assertEquals(1, tree.grid.getCursorPosition().row);
            // a symbol of the connection's submap, neither of whose ends has a row: no row taken
            onEventThread(() -> tree.onSymbolChanged(symbol(40, 500, 0, "end"), false, tree, null));
            // The cursor set on row 1 is expected to be dropped, leaving no row.
            assertEquals(-1, tree.grid.getCursorPosition().row);
        } finally {
            // Disposed on the event thread even when an assertion above fails.
            EventQueue.invokeAndWait(f::dispose);
        }
    }
}
