/*
 * Drives the object properties dialog through the menu of the single frame that StandIns.open
 * returns for the whole class, checking its title, tabs, attribute grid and buttons, and the
 * message shown when nothing is selected. The command acts on the frame's current selection, so
 * each test sets that selection on the frame before choosing the menu item. Windows are found by
 * class among those showing, searching from the end of the list, so the dialog just opened is the
 * one examined.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hp.ov.jovw.Jovw;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object properties dialog, opened by the obj_desc menu command of the running applet (opened
 * at demo-net), with the map and web stand-ins serving the demo map (event link on port 3700, as
 * the model dials it).
 */
public class AttributesDialogTest {
    static SubmapFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = StandIns.open();
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIns.stop();
    }

    /** Chooses Edit > Object Properties... in the window. */
    static void chooseObjectProperties() {
        // The item is matched by label and an ActionEvent is sent straight to it, so no menu has
        // to be posted; if no menu holds the item, the test fails.
        MenuBar bar = frame.getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            Menu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                MenuItem item = menu.getItem(j);
                if (item.getLabel().equals("Object Properties...")) {
                    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
                    return;
                }
            }
        }
        throw new AssertionError("no Object Properties item");
    }

    static Window shownWindow(Class type) {
        Window[] windows = Window.getWindows();
        // Searches backwards from the last window in the list and returns null if none of the
        // given class is showing.
        for (int i = windows.length - 1; i >= 0; i--)
            if (type.isInstance(windows[i]) && windows[i].isShowing())
                return windows[i];
        return null;
    }

    static void push(Button button) {
        // Dispatching the ActionEvent reaches the button's listeners as a real press would, with
        // no mouse involved.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
    }

    @Test
    public void showsTheSelectedObjectsNameAndAttributes() {
        // backup's symbol on demo-net's submap, which the window shows
        StateAccessor backup = (StateAccessor)Jovw.mapConnection.getSymbols(frame.getSubmapId()).get(new Integer(10104));
        ElementList selection = new ElementList(1);
        selection.add(backup);
        // Cleared first so a selection left by the other test cannot add to the one symbol.
        frame.onSelectionCleared();
        frame.onSymbolsSelected(selection);
        chooseObjectProperties();
        AttributesDialog dialog = (AttributesDialog)shownWindow(AttributesDialog.class);
        assertNotNull(dialog);
        assertEquals("backup Properties", dialog.getTitle());
        assertEquals("backup", dialog.nameField.getText());
        assertTrue(dialog.generalPanel.isVisible());

        // The tab strip switches on a mouse press inside a tab's bounds; pressing 4 pixels inside
        // tab 1 opens the attributes page.
        Rectangle tab = dialog.tabs.getTabBounds(1);
        dialog.tabs.dispatchEvent(new MouseEvent(dialog.tabs, MouseEvent.MOUSE_PRESSED, 0, 0,
                                                 tab.x + 4, tab.y + 4, 1, false, MouseEvent.BUTTON1));
        assertTrue(dialog.attributesPanel.isVisible());
        assertTrue(!dialog.generalPanel.isVisible());

        // Selecting list item 1 and pushing View fills attributeTable; the list-valued Interface
        // Addresses takes two rows, which is why there are nine.
        dialog.attributeList.select(1);
        push(dialog.viewButton);
        GridCore grid = dialog.attributeTable;
        // Selection Name, IP Hostname, IP Address, Comment, IP Status, Interface Count,
        // SNMP Agent, and the two items of Interface Addresses
        assertEquals(9, grid.getIntProperty("rows"));
        // Column 0 holds the field's label and column 1 its value as text, with the boolean shown
        // as false.
        assertEquals("Host Name", grid.getCellProperty(1, 0, "cellString"));
        assertEquals("Critical", grid.getCellProperty(4, 1, "cellString"));
        assertEquals("false", grid.getCellProperty(6, 1, "cellString"));
        assertEquals("Interface Addresses", grid.getCellProperty(7, 0, "cellString"));
        assertEquals("10.2.0.9", grid.getCellProperty(7, 1, "cellString"));
        assertEquals("10.2.0.10", grid.getCellProperty(8, 1, "cellString"));

        // an enrolled app's group, chosen in the list: only its fields
        dialog.actionPerformed(new ActionEvent(dialog.attributeList, ActionEvent.ACTION_PERFORMED, "IP Map"));
        Vector names = new Vector();
        Vector values = new Vector();
        // Rows are walked until the first row whose name cell has no string, which collects the
        // group's four fields.
        for (int row = 0; grid.getCellProperty(row, 0, "cellString") != null; row++) {
            names.addElement(grid.getCellProperty(row, 0, "cellString"));
            values.addElement(grid.getCellProperty(row, 1, "cellString"));
        }
        assertEquals(Arrays.asList(new String[] {"Host Name", "IP Address", "IP Status", "Number of Interfaces"}), names);
        assertEquals(Arrays.asList(new String[] {"backup.demo.lan", "10.2.0.9", "Critical", "2"}), values);

        push(dialog.helpButton);
        // Help builds a URL on the web server from the tab's topic; the last entry of the shown
        // list is that URL followed by the target window name.
        assertEquals("http://localhost:" + StandIns.web.getPort() + "/OvCgi/OvWebHelp.exe?Context=cxtref&Content=cntref"
                     + "&Scope=scpref&Topic=Object_Properties_Attributes_Tab OvWwwHelpWindow", StandIns.shown.lastElement());
        push(dialog.closeButton);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void noSelectionGivesTheMessage() {
        frame.onSelectionCleared();
        chooseObjectProperties();
        // With an empty selection the command shows a MessageDialog instead, whose text is in a
        // MultiLineLabel at the centre of its BorderLayout.
        MessageDialog message = (MessageDialog)shownWindow(MessageDialog.class);
        assertNotNull(message);
        MultiLineLabel label = (MultiLineLabel)((BorderLayout)message.getLayout()).getLayoutComponent("Center");
        assertEquals("At least 1 symbol must be selected.", label.lines[0]);
        // Dismissed so it is not left showing when the other test looks for windows.
        push(message.okButton);
    }
}
