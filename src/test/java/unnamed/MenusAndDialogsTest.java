/*
 * Drives the menu actions and find dialogs of one opened submap window through their public fields
 * instead of clicks. Selection rules are evaluated on Vectors of object ids. Find panels are
 * filled in, Apply is fired as an ActionEvent, and the found list, the result text and the marks
 * on map graphics are checked. Every test shares the frame opened once in start and closed in
 * stop. The tests that change its selection clear it again, and windows opened along the way are
 * removed. Several calls that create or remove windows go through EventQueue.invokeAndWait.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hp.ov.jovw.Jovw;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet started on the web and map stand-ins (demo map, opened at demo-net): menu actions
 * with their selection rules, and the find panels.
 */
public class MenusAndDialogsTest {
    /**
     * Shared by every test and set only once, in start, so whatever one test leaves in the window
     * is seen by the tests that follow.
     */
    static SubmapFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // Opens the application and keeps the window StandIns.open returns for the whole class.
        frame = StandIns.open();
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIns.stop();
    }

    /**
     * Boxes each int into an Integer in order, since the selection rules here take a Vector of
     * ids; {3, 4} gives [3, 4].
     */
    static Vector ids(int[] values) {
        Vector v = new Vector();
        for (int i = 0; i < values.length; i++)
            v.addElement(new Integer(values[i]));
        return v;
    }

    /** Apply in the dialog: the found list, one "name [ title ]" an entry, joined by "|". */
    static String apply(FindDialog dialog) {
        // Calls actionPerformed directly, with the Apply button as the event source, instead of
        // going through a click.
        dialog.actionPerformed(new ActionEvent(dialog.applyButton, ActionEvent.ACTION_PERFORMED, ""));
        String[] items = dialog.resultList.getItems();
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < items.length; i++)
            list.append(i == 0 ? "" : "|").append(items[i].trim());
        return list.toString();
    }

    /**
     * Uses the same direct dispatch as apply for any other dialog button, such as Open or Select,
     * and reads nothing back.
     */
    static void press(FindDialog dialog, Button button) {
        dialog.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * Finds the graphic drawn for a symbol id in the window's map panel and asks the panel's
     * manager whether it is selected; the find highlight and the selection are both checked this
     * way.
     */
    static boolean highlighted(SubmapFrame window, int symbol) {
        Object graphic = window.mapPanel.graphics.get(new Integer(symbol));
        return window.mapPanel.manager.isSelected((AbstractGraphic)graphic);
    }

    @Test
    public void actionsFollowTheirSelectionRulesAndLaunchTheirUrls() throws Exception {
        // ping: &&(isNode,isIP); routes: isRouter. gw1 (3) is a router, backup (4) a server,
        // demo-net (1) a network.
        SelectionRule ping = MenuManager.findAction("ovw#ping").selectRule;
        // gw1 and backup both meet the && rule, so it holds; once the network demo-net is in the
        // list, it fails.
        assertTrue(ping.evaluate(ids(new int[] {3, 4})));
        assertFalse(ping.evaluate(ids(new int[] {3, 1})));
        SelectionRule routes = MenuManager.findAction("ovw#routes").selectRule;
        assertTrue(routes.evaluate(ids(new int[] {3})));
        assertFalse(routes.evaluate(ids(new int[] {4})));

        // The popup entry "action routes" on gw1: enabled, and its URL gets gw1's IP Hostname.
        MenuEntry entry = new MenuEntry();
        entry.setLabel("Routing Table...");
        entry.action = "action routes";
        entry.app = "ovw";
        entry.fixedArg = true;
        // popupObjectId is set to the same id that is passed to getArguments before each evaluate,
        // so the hub and the arguments agree.
        frame.getHub().popupObjectId = 3;
        assertTrue(entry.evaluate(frame, entry.getArguments(frame, 3)));
        frame.getHub().popupObjectId = 4;
        assertFalse(entry.evaluate(frame, entry.getArguments(frame, 4)));
        frame.getHub().popupObjectId = 3;
        // The action command runs with the popup object back on gw1, and the launched URL is read
        // as the last element recorded in StandIns.shown.
        frame.getHub().findCommand("action").invoke(frame, entry);
        String url = (String)StandIns.shown.lastElement();
        // The routes URL is encoded once inside the ovlaunch URL, so its "?", "=" and "&" show up
        // encoded; indexOf > 0 needs the match past the first character.
        assertTrue(url, url.indexOf("/OvCgi/ovlaunch.exe?URL=" + URLEncoder.encode("/OvCgi/routes.exe?host=gw1.demo.lan&server="
                + Jovw.mapConnection.getServerName()) + "&Mode=Window&Window=ovwRoutes") > 0);

        // ping takes the address of the selection, and the session address encoded.
        entry.setLabel("Ping...");
        entry.action = "action ping";
        frame.getHub().findCommand("action").invoke(frame, entry);
        url = (String)StandIns.shown.lastElement();
        // The session address is encoded on its own and then again with the whole inner URL, so it
        // ends up encoded twice.
        assertTrue(url, url.indexOf("URL=" + URLEncoder.encode("/OvCgi/ping.exe?node=10.1.0.1&sess="
                + URLEncoder.encode(Jovw.mapConnection.getSessionAddress()))) > 0);
    }

    @Test
    public void findBySelectionNameTakesAPatternOrTheExactName() {
        // The constructor argument picks the search panel, and the casts in these tests show
        // which: 1 name, 2 attribute, 3 comment, 4 status, 5 symbol type, 6 label.
        FindDialog dialog = new FindDialog(1);
        SelectionNameSearch byName = (SelectionNameSearch)dialog.finder;
        // "^lab" matches names that begin with lab; an object is listed once for each of its
        // symbols, followed by the title of the submap in brackets.
        byName.nameField.setText("^lab");
        assertEquals("lab1 [ lab-net ]|lab2 [ lab-net ]|lab-net [ Root ]", apply(dialog));
        // With the exact checkbox on, gw1 is found on both submaps it has a symbol on.
        byName.searchTypeGroup.setSelectedCheckbox(byName.exactCheckbox);
        byName.nameField.setText("gw1");
        assertEquals("gw1 [ demo-net ]|gw1 [ seg1 ]", apply(dialog));
        // The count is of symbols, two here, although gw1 is a single object.
        assertTrue(dialog.resultText.getText().startsWith("2 symbol(s) representing objects found."));
        // every open window highlights the objects found: on demo-net, gw1 but not seg2
        assertTrue(highlighted(frame, 10103));
        assertFalse(highlighted(frame, 10102));
        dialog.dispose();
    }

    @Test
    public void findByAttributeMatchesTheFieldsValue() {
        FindDialog dialog = new FindDialog(2);
        AttributeSearchPanel byAttribute = (AttributeSearchPanel)dialog.finder;
        // The field is picked from the choice, and "Crit*" is matched against each object's value
        // of that field.
        byAttribute.fieldChoice.select("IP Status");
        byAttribute.valueField.setText("Crit*");
        assertEquals("backup [ demo-net ]|backup [ lab-net ]|db1 [ seg2 ]", apply(dialog));
        dialog.dispose();
    }

    @Test
    public void findByCommentFindsAWordInIt() {
        FindDialog dialog = new FindDialog(3);
        ((CommentSearchPanel)dialog.finder).commentField.setText("server");
        assertEquals("backup [ demo-net ]|backup [ lab-net ]|web1 [ seg2 ]", apply(dialog));
        dialog.dispose();
    }

    @Test
    public void findByStatusFindsTheSymbolsShowingIt() {
        FindDialog dialog = new FindDialog(4);
        ((SymbolStatusPanel)dialog.finder).statusList.select(4); // Critical
        // The list includes seg1, which the IP Status attribute search above does not find.
        assertEquals("backup [ demo-net ]|backup [ lab-net ]|db1 [ seg2 ]|seg1 [ demo-net ]", apply(dialog));
        dialog.dispose();
    }

    @Test
    public void findBySymbolTypeTakesAClassThenASubclass() {
        // Picking a class fills the subclass grid; class and subclass enable Apply.
        FindDialog dialog = new FindDialog(5);
        SymbolBrowserPanel byType = (SymbolBrowserPanel)dialog.finder;
        // Nothing is picked yet, so Apply starts disabled.
        assertFalse(dialog.applyButton.isEnabled());
        // cell finds the grid item whose label matches, and that item is what activateItem
        // receives.
        byType.classList.activateItem(cell(byType.classList, "Connector"), true);
        // Picking Connector fills the subclass grid with exactly these two labels, in this order.
        assertEquals(Arrays.asList(new String[] {"Hub", "Router"}), labels(byType.subclassList));
        byType.subclassList.activateItem(cell(byType.subclassList, "Router"), true);
        assertTrue(dialog.applyButton.isEnabled());
        assertEquals("gw1 [ demo-net ]|gw1 [ seg1 ]", apply(dialog));
        dialog.dispose();
    }

    @Test
    public void findBySymbolLabel() {
        FindDialog dialog = new FindDialog(6);
        ((SymbolLabelPanel)dialog.finder).labelField.setText("pc?");
        // "pc?" matches pc1 and pc2, each on its own segment submap.
        assertEquals("pc1 [ seg1 ]|pc2 [ seg2 ]", apply(dialog));
        dialog.dispose();
    }

    @Test
    public void findingNothingSaysSo() {
        FindDialog dialog = new FindDialog(6);
        ((SymbolLabelPanel)dialog.finder).labelField.setText("no-such-label");
        // With no match the list is empty, which apply returns as "", and the result text carries
        // no count.
        assertEquals("", apply(dialog));
        assertEquals("No symbols representing objects found.", dialog.resultText.getText());
        dialog.dispose();
    }

    @Test
    public void openShowsTheSubmapOfAnEntryOnce() {
        FindDialog dialog = new FindDialog(6);
        ((SymbolLabelPanel)dialog.finder).labelField.setText("ws1");
        assertEquals("ws1 [ seg1 ]", apply(dialog));
        // windows is not fetched again below, so these size checks count only if getWindows hands
        // back the list Jovw itself keeps.
        Vector windows = Jovw.instance.getWindows();
        int before = windows.size();
        dialog.resultList.select(0);
        press(dialog, dialog.openButton);
        assertEquals(before + 1, windows.size());
        SubmapFrame opened = (SubmapFrame)windows.lastElement();
        // ws1 sits on seg1's child submap, which opens as submap 1002 with ws1's symbol 10202
        // highlighted.
        assertEquals(1002, opened.getSubmapId());
        assertTrue(highlighted(opened, 10202));
        // its tree has one row for the root symbol, demo-net's
        TreeGridView tree = opened.getTree().grid;
        // Counts the tree rows that hold demo-net's symbol 10001.
        int rootRows = 0;
        for (int i = 0; i < tree.getRowCount(); i++)
            if (tree.getRowUserObject(i).row.getSymbolId() == 10001)
                rootRows++;
        assertEquals(1, rootRows);
        // a second Open raises that window instead
        press(dialog, dialog.openButton);
        assertEquals(before + 1, windows.size());
        // an entry on the root submap is refused
        ((SymbolLabelPanel)dialog.finder).labelField.setText("lab-net");
        assertEquals("lab-net [ Root ]", apply(dialog));
        dialog.resultList.select(0);
        press(dialog, dialog.openButton);
        assertEquals(before + 1, windows.size());
        // The opened window is removed so later tests start from the same window count.
        Jovw.instance.removeWindow(opened);
        dialog.dispose();
    }

    @Test
    public void selectPutsTheObjectsIntoTheSelectionOfTheirWindow() {
        FindDialog dialog = new FindDialog(1);
        ((SelectionNameSearch)dialog.finder).nameField.setText("^seg");
        assertEquals("seg1 [ demo-net ]|seg2 [ demo-net ]", apply(dialog));
        // Index 1 is seg2, so Select leaves its symbol 10102 alone in the selection of the shared
        // frame.
        dialog.resultList.select(1);
        press(dialog, dialog.selectButton);
        assertEquals(1, frame.getSelectedSymbols().size());
        assertEquals(10102, ((StateAccessor)frame.getSelectedSymbols().elementAt(0)).getSymbolId());
        frame.onSelectionCleared(); // the selection emptied again for the other tests
        dialog.dispose();
    }

    @Test
    public void clearHighlightLeavesTheFoundListToOpen() throws Exception {
        FindDialog dialog = new FindDialog(6);
        ((SymbolLabelPanel)dialog.finder).labelField.setText("ws1");
        assertEquals("ws1 [ seg1 ]", apply(dialog));
        // clear_highlighted empties the frame's hidden ids, but the dialog keeps its found list,
        // so Open still works afterwards.
        frame.getHub().findCommand("clear_highlighted").invoke(frame, null);
        assertTrue(frame.getHiddenIds().isEmpty());
        Vector windows = Jovw.instance.getWindows();
        int before = windows.size();
        dialog.resultList.select(0);
        press(dialog, dialog.openButton);
        assertEquals(before + 1, windows.size());
        final SubmapFrame opened = (SubmapFrame)windows.lastElement();
        // The window is removed on the event queue, and invokeAndWait waits until that is done.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                Jovw.instance.removeWindow(opened);
            }
        });
        dialog.dispose();
    }

    @Test
    public void clearHighlightTakesTheMarksOffEveryWindowAndKeepsTheSelection() throws Exception {
        FindDialog dialog = new FindDialog(6);
        ((SymbolLabelPanel)dialog.finder).labelField.setText("seg?");
        assertEquals("seg1 [ demo-net ]|seg2 [ demo-net ]", apply(dialog));
        // Clearing and then selecting through the graphic's painter leaves seg2's symbol 10102 as
        // the only selection.
        frame.onSelectionCleared(); // the selection seg2 alone
        frame.onSymbolSelected(((ImageLabelPainter)((SymbolNode)frame.mapPanel.graphics.get(new Integer(10102))).getRenderer()).getSymbol());
        // The clone runs on the event queue and becomes the newest window; it shows seg1's find
        // highlight, 10101, as well.
        EventQueue.invokeAndWait(() -> Jovw.instance.cloneSubmap(frame));
        SubmapFrame clone = (SubmapFrame)Jovw.instance.getWindows().lastElement();
        assertTrue(highlighted(clone, 10101));
        // Clearing on the frame takes seg1's mark off the clone as well, while seg2 keeps the mark
        // that comes from being selected.
        EventQueue.invokeAndWait(() -> frame.getHub().findCommand("clear_highlighted").invoke(frame, null));
        assertFalse(highlighted(frame, 10101));
        assertFalse(highlighted(clone, 10101));
        assertTrue(highlighted(frame, 10102)); // seg2 stays selected
        // With nothing highlighted any more, select_highlighted leaves the clone's selection empty
        // and the frame's at one.
        EventQueue.invokeAndWait(() -> frame.getHub().findCommand("select_highlighted").invoke(frame, null));
        assertEquals(0, clone.getSelectedSymbols().size());
        assertEquals(1, frame.getSelectedSymbols().size());
        // Clears the frame's selection and removes the clone, so later tests see the window as it
        // was.
        frame.onSelectionCleared();
        EventQueue.invokeAndWait(() -> Jovw.instance.removeWindow(clone));
        dialog.dispose();
    }

    /**
     * Linear search of the grid's items by label; it returns the first match, or null if no item
     * has that label.
     */
    static Object cell(SymbolGrid grid, String label) {
        for (int i = 0; i < grid.items.size(); i++)
            if (((Shape)grid.items.elementAt(i)).getLabel().equals(label))
                return grid.items.elementAt(i);
        return null;
    }

    /**
     * Collects the labels of all grid items in grid order, so an assertion can compare them with a
     * List.
     */
    static Vector labels(SymbolGrid grid) {
        Vector v = new Vector();
        for (int i = 0; i < grid.items.size(); i++)
            v.addElement(((Shape)grid.items.elementAt(i)).getLabel());
        return v;
    }

    @Test
    public void menuContextExpressionsParseToTheirEnd() {
        Vector tags = new Vector();
        tags.addElement("a");
        // Each setExpression replaces the tree built before; the tag vector holds only "a".
        ExpressionParser parser = new ExpressionParser();
        parser.setExpression("b && a"); // ends in a one-letter name
        // "b" is not a tag, so the && is false, and "a" alone is true.
        assertFalse(parser.evaluate(tags));
        parser.setExpression("a");
        assertTrue(parser.evaluate(tags));
        parser.setExpression(""); // keeps nothing of the rule before
        assertNull(parser.root);
        parser.setExpression("(1)"); // a digit is an error, not a loop
        assertNull(parser.root);
    }

    @Test
    public void selectionRulesTakeBlanksAfterAnOperandAndReportAnEarlyEnd() throws Exception {
        // The rule compares isRouter with the quoted string 'true', with a blank after the
        // operand; gw1 passes and backup fails.
        SelectionRule rule = SelectionRule.getInstance("==(isRouter, 'true' )");
        assertTrue(rule.evaluate(ids(new int[] {3})));
        assertFalse(rule.evaluate(ids(new int[] {4})));
        // A parenthesised operand followed by a blank before the comma is still parsed.
        assertTrue(SelectionRule.getInstance("&&((isNode) , isIP)").evaluate(ids(new int[] {3, 4})));
        assertTrue(SelectionRule.getInstance("-1").evaluate(ids(new int[] {3})));
        try {
            // Input that ends before the closing parenthesis must throw ExpressionException;
            // reaching the empty catch is the pass.
            new RuleParser("&&(isNode,isIP").parse();
            fail();
        } catch (ExpressionException e) {
        }
    }
}
