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
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.Browser;
import stubs.MapServer;
import stubs.WebServer;

/**
 * The object properties dialog, opened by the obj_desc menu command of the running applet (opened
 * at demo-net), with the map and web stand-ins serving the demo map (event link on port 3700, as
 * the model dials it).
 */
public class AttributesDialogTest {
    static MapServer map;
    static WebServer web;
    static Jovw jovw;
    static SubmapFrame frame;
    static Vector shown = new Vector();
    static String encoding; // the wire encoding, which the applet's session sets for the whole VM

    @BeforeClass
    public static void start() throws Exception {
        encoding = StringValue2.encoding;
        map = new MapServer("stubs/map/demo.map", "localhost", 3700, 0);
        web = new WebServer("localhost", 0, new File("stubs/www"));
        Hashtable params = new Hashtable();
        params.put("OvwdbPort", Integer.toString(map.dbSocket.getLocalPort()));
        params.put("ObjectName", "demo-net");
        Browser browser = new Browser(new URL("http://localhost:" + web.getPort() + "/OvDocs/jovw.html"), params) {
            public void showDocument(URL url, String target) {
                shown.addElement(url + " " + target);
            }
        };
        jovw = new Jovw();
        browser.applet = jovw;
        jovw.setStub(browser);
        jovw.init();
        jovw.thread.join();
        frame = (SubmapFrame)Jovw.windows.elementAt(0);
    }

    @AfterClass
    public static void stop() throws Exception {
        jovw.cleanup();
        web.stop();
        map.eventSocket.close();
        map.dbSocket.close();
        StringValue2.setEncoding(encoding);
    }

    /** Chooses Edit > Object Properties... in the window. */
    static void chooseObjectProperties() {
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
        for (int i = windows.length - 1; i >= 0; i--)
            if (type.isInstance(windows[i]) && windows[i].isShowing())
                return windows[i];
        return null;
    }

    static void push(Button button) {
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
    }

    @Test
    public void showsTheSelectedObjectsNameAndAttributes() {
        // backup's symbol on demo-net's submap, which the window shows
        StateAccessor backup = (StateAccessor)Jovw.mapConnection.getAttributes(frame.getSubmapId()).get(new Integer(10104));
        ElementList selection = new ElementList(1);
        selection.add(backup);
        frame.onDisconnect();
        frame.onReply(selection);
        chooseObjectProperties();
        AttributesDialog dialog = (AttributesDialog)shownWindow(AttributesDialog.class);
        assertNotNull(dialog);
        assertEquals("backup Properties", dialog.getTitle());
        assertEquals("backup", dialog.nameField.getText());
        assertTrue(dialog.generalPanel.isVisible());

        Rectangle tab = dialog.tabs.getTabBounds(1);
        dialog.tabs.dispatchEvent(new MouseEvent(dialog.tabs, MouseEvent.MOUSE_PRESSED, 0, 0,
                                                 tab.x + 4, tab.y + 4, 1, false, MouseEvent.BUTTON1));
        assertTrue(dialog.attributesPanel.isVisible());
        assertTrue(!dialog.generalPanel.isVisible());

        dialog.attributeList.select(1);
        push(dialog.viewButton);
        GridCore grid = dialog.attributeTable;
        // Selection Name, IP Hostname, IP Address, Comment, IP Status, Interface Count,
        // SNMP Agent, and the two items of Interface Addresses
        assertEquals(9, grid.getIntProperty("rows"));
        assertEquals("Host Name", grid.getCellProperty(1, 0, "cellString"));
        assertEquals("Critical", grid.getCellProperty(4, 1, "cellString"));
        assertEquals("false", grid.getCellProperty(6, 1, "cellString"));
        assertEquals("Interface Addresses", grid.getCellProperty(7, 0, "cellString"));
        assertEquals("10.2.0.9", grid.getCellProperty(7, 1, "cellString"));
        assertEquals("10.2.0.10", grid.getCellProperty(8, 1, "cellString"));

        push(dialog.helpButton);
        assertEquals("http://localhost:" + web.getPort() + "/OvCgi/OvWebHelp.exe?Context=cxtref&Content=cntref"
                     + "&Scope=scpref&Topic=Object_Properties_Attributes_Tab OvWwwHelpWindow", shown.lastElement());
        push(dialog.closeButton);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void noSelectionGivesTheMessage() {
        frame.onDisconnect();
        chooseObjectProperties();
        MessageDialog message = (MessageDialog)shownWindow(MessageDialog.class);
        assertNotNull(message);
        MultiLineLabel label = (MultiLineLabel)((BorderLayout)message.getLayout()).getLayoutComponent("Center");
        assertEquals("At least 1 symbol must be selected.", label.lines[0]);
        push(message.okButton);
    }
}
