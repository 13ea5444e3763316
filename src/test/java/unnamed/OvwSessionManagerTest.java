/*
 * Connects one OvwSessionManager for the whole class and reads the demo map through it: the root
 * submap's symbols, a child submap, object and field lookups, and a status change delivered to a
 * listener. The servers are started first, and the connect gets the database port from
 * StandIns.server. cleanup runs before StandIns.stop. A second manager aimed at a closed port
 * checks that a failed connect returns a negative value and records a negative status.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The map model against the map-server stand-in serving the demo map: the event link on port
 * 3700 (session 0, as the model dials it), the database link on a free port.
 */
public class OvwSessionManagerTest {
    static OvwSessionManager model;

    @BeforeClass
    public static void connect() throws Exception {
        StandIns.startServers();
        model = new OvwSessionManager();
        // 0 is the success result here; a refused connect gives a negative value, as
        // aFailedConnectReturnsNegative checks.
        assertEquals(0, model.connect(null, "localhost", "default", StandIns.server.dbSocket.getLocalPort()));
    }

    @AfterClass
    public static void disconnect() throws Exception {
        model.cleanup();
        StandIns.stop(); // the failed connect's message too
    }

    @Test
    public void readsTheRootSubmapsSymbols() {
        assertEquals("Demo Network", model.getMapName());
        assertEquals("localhost:0", model.getSessionAddress());
        Hashtable symbols = model.getSymbols(model.getRootSubmapId());
        // The root submap holds three symbols, keyed by their Integer symbol ids.
        assertEquals(3, symbols.size());
        StateAccessor demoNet = (StateAccessor)symbols.get(new Integer(10001));
        assertEquals("demo-net", demoNet.getName());
        assertEquals("Network:IP Network", demoNet.getSymbolType());
        assertEquals(1, demoNet.getObjectId());
        assertEquals("Root", model.getSubmap(1000).getName());
        // An unknown submap id gives null.
        assertNull(model.getSubmap(9999));
    }

    @Test
    public void opensAChildSubmap() {
        StateAccessor labNet = (StateAccessor)model.getSymbols(1000).get(new Integer(10002));
        // Loading lab-net's child submap returns its id, 1004; the symbol 10003 below has no child
        // submap and gives 0.
        assertEquals(1004, model.loadChildSubmap(labNet, 0, 1));
        assertTrue(model.isSubmapLoaded(1004));
        assertEquals(3, model.getSymbols(1004).size());
        // The child submap records lab-net's object id, 2, as its parent.
        assertEquals(2, model.getSubmap(1004).getParentObjectId());
        StateAccessor link = (StateAccessor)model.getSymbols(1000).get(new Integer(10003));
        assertEquals(0, model.loadChildSubmap(link, 0, 1));
    }

    @Test
    public void looksUpObjectsAndFieldValues() {
        assertEquals(11, model.lookupObjectId("db1"));
        assertTrue(model.exists(11));
        // An unknown name gives object id 0, and no object 0 exists.
        assertEquals(0, model.lookupObjectId("nothing"));
        assertTrue(!model.exists(0));
        int hostname = model.lookupFieldId("IP Hostname");
        assertEquals("db1.demo.lan", model.getFieldValue(11, hostname).value);
        // An object without the field still gives a record, and that record's value is null.
        assertNull(model.getFieldValue(9, hostname).value);
        // An unknown field name also gives 0.
        assertEquals(0, model.lookupFieldId("No Such Field"));
        // ws1 is on seg1's child submap; seg1 is on demo-net's, which is on the root.
        assertEquals(5, model.lookupId("ws1", true));
        assertEquals(1, model.lookupId("seg1", true));
        assertEquals(0, model.lookupId("demo-net", true));
    }

    @Test
    public void aFailedConnectReturnsNegative() throws Exception {
        // Binding to port 0 and closing the socket leaves a free port with nothing listening, so
        // the connect is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        OvwSessionManager other = new OvwSessionManager();
        assertTrue(other.connect(null, "localhost", "default", port) < 0);
        assertTrue(other.getStatus() < 0);
    }

    @Test
    public void aStatusChangeReachesAListener() throws Exception {
        final ArrayBlockingQueue events = new ArrayBlockingQueue(10);
        model.getSubmap(1003);
        model.sessionListener.addListener(new ValueListener() {
            public void onDataEvent(MapChangeEvent event) {
                events.add(new Object[] {new Integer(event.getType()), new Integer(event.node.getStatus())});
            }
        }, 1003);
        // The server sets symbol 10302 to status 7; poll waits up to ten seconds and returns null
        // if no event arrives.
        StandIns.server.command("status 10302 7");
        Object[] event = (Object[])events.poll(10, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals(new Integer(4), event[0]);
        assertEquals(new Integer(7), event[1]);
    }
}
