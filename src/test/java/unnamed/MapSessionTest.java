/*
 * Connects one MapSession to a MapServer serving stubs/map/demo.map for the whole class, and
 * checks its queries against the values in that map. The queries cover the map record, submaps,
 * symbols, objects, searches, the object database, error codes and events pushed on the event
 * link. The server binds both sockets to free ports by asking for port 0, and connect is handed
 * the ports it actually got. Every test shares the session and the map record read in connect, and
 * only the event test registers a listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.MapServer;

/** MapSession against the map-server stand-in serving the demo map, both links on free ports. */
public class MapSessionTest {
    static MapServer server;
    static MapSession session;
    static ItemRecord map;

    @BeforeClass
    public static void connect() throws Exception {
        server = new MapServer("stubs/map/demo.map", "localhost", 0, 0);
        session = new MapSession(null);
        // The number after the host is the event socket's port less 3700, which the session turns
        // back into that port. The db link's port is passed as its own argument.
        session.connect("jovw", "localhost:" + (server.eventSocket.getLocalPort() - 3700),
                        server.dbSocket.getLocalPort());
        map = session.getMapRecord();
    }

    @AfterClass
    public static void disconnect() throws Exception {
        session.disconnect();
        server.close();
    }

    @Test
    public void connectsBothLinksAndGetsTheMap() {
        assertTrue(session.connected && session.dbConnected);
        assertEquals("localhost", session.getHostName());
        // Connecting leaves a positive default flag value in Request.
        assertTrue(Request.defaultFlags > 0);
        assertEquals("Demo Network", map.name);
        assertEquals(1000, map.firstValue);
    }

    @Test
    public void readsSubmapsSymbolsAndObjects() {
        RecordMessage submap = session.getSubmap(map, 1002);
        assertEquals("seg1", submap.name);
        assertEquals(5, submap.parentObjectId);
        assertEquals(2, submap.mode);

        StatusArrayMessage onSubmap = session.getSymbols(map, 1002);
        assertEquals(7, onSubmap.count);
        StatusRecord ws1 = onSubmap.items[1];
        assertEquals(10202, ws1.symbolId);
        assertEquals(1002, ws1.submapId);
        assertEquals(8, ws1.origin.objectId);
        assertEquals("Computer:Workstation", ws1.description);
        assertEquals(1, ws1.mode);
        assertEquals(100, ws1.payload.valueB);
        StatusRecord link = onSubmap.items[5];
        assertEquals(2, link.mode);
        assertEquals(10201, link.lowLimit);
        assertEquals(10203, link.highLimit);
        assertEquals(1, link.status);

        StatusArrayMessage ofObject = session.getSymbols(map, 3);
        assertEquals(2, ofObject.count);
        assertEquals(1002, ofObject.items[1].submapId);
        assertEquals(1001, session.getSymbol(map, 10001).origin.childSubmapId);
        assertEquals(1001, session.getObject(map, 1).childSubmapId);
        assertEquals(3, session.getSymbolByName(map, 1002, 0, "hub1/*").count);

        String[] types = session.getSymbolTypes().names;
        assertEquals("Computer:PC", types[0]);
        assertEquals(8, types.length);
    }

    @Test
    public void findsByEachCriterion() {
        // With true the name is matched whole: gw1 finds 2 entries and "lab*" none. With false it
        // is searched as a pattern, where "^lab" finds 3 and "lab" finds 4.
        EntryListMessage byName = session.findBySelectionName(map, "gw1", true);
        assertEquals(2, byName.count);
        assertEquals(0, byName.entries[0].change.type);
        assertEquals(3, byName.entries[0].change.pair.first);
        assertEquals(1, byName.entries[0].change.pair.second);
        assertEquals("demo-net", byName.entries[0].title);
        assertEquals(5, byName.entries[1].change.pair.second);
        assertEquals(0, session.findBySelectionName(map, "demo-net", true).entries[0].change.pair.second);
        assertEquals(3, session.findBySelectionName(map, "^lab", false).count);
        assertEquals(4, session.findBySelectionName(map, "lab", false).count);
        assertEquals(0, session.findBySelectionName(map, "lab*", true).count);

        EntryListMessage byLabel = session.findBySymbolLabel(map, "ws?");
        assertEquals(1, byLabel.count);
        assertEquals(1, byLabel.entries[0].change.type);
        assertEquals(8, byLabel.entries[0].change.value.type);
        assertEquals(10202, byLabel.entries[0].change.value.value);
        assertEquals("ws1", byLabel.entries[0].name);

        assertEquals(4, session.findByStatus(map, 4).count);
        assertEquals(4, session.findBySymbolType(map, "Computer:Server").count);
        assertEquals(2, session.findByComment(map, "disk").count);

        // Two criteria: field 12 set to boolean true, and field 2, the IP Hostname field as the
        // database test shows, with the text "db*". The same pair gives 0 results with true and 3
        // with false.
        FieldArrayRecord router = new FieldArrayRecord();
        router.count = 2;
        router.entries = new FieldRecord[] {new FieldRecord(), new FieldRecord()};
        router.entries[0].id = 12;
        router.entries[0].value.kind = 2;
        router.entries[0].value.boolValue = true;
        router.entries[1].id = 2;
        router.entries[1].value.kind = 3;
        router.entries[1].value.stringValue = "db*";
        assertEquals(0, session.findByAttributes(map, router, true).count);
        assertEquals(3, session.findByAttributes(map, router, false).count);
    }

    @Test
    public void readsTheObjectDatabase() {
        assertEquals(2, session.getFieldId("IP Hostname"));
        assertEquals(11, session.getObjectId("db1"));
        AttributeArrayRecord capabilities = session.getFieldTable(4);
        assertEquals(5, capabilities.count);
        assertEquals("isRouter", capabilities.attributes[2].name);
        assertEquals("Marginal", session.getEnumNames(5).names[2]);
        assertEquals(3, session.getEnumValue(5, "Critical"));
        // Field 2 is IP Hostname, so object 3's text for it is its host name.
        assertEquals("gw1.demo.lan", session.getFieldText(3, 2));
        assertEquals("Critical", session.getFieldText(11, 5));
        assertTrue(session.getFieldValue(3, 12).boolValue);
        FieldArrayRecord fields = session.getFieldValues(3);
        assertEquals(9, fields.count);
        // Object 3 has as many capability values as field values, nine.
        assertEquals(session.getCapabilityValues(3).count, fields.count);
        assertEquals("10.1.0.1", session.getDbName(3));
        assertEquals("Backup server, disk failing", session.getDbDescription(4));
    }

    @Test
    public void errorRepliesThrowTheServersCode() {
        // Each id or name is absent from the demo map, and the server's error code must come back
        // in the SessionException. getSymbols and getObjectStatus share code 80.
        assertErrorCode(141, () -> session.getSymbol(map, 99999));
        assertErrorCode(102, () -> session.getSubmap(map, 1999));
        assertErrorCode(80, () -> session.getSymbols(map, 999));
        assertErrorCode(11, () -> session.getObjectId("nobody"));
        assertErrorCode(69, () -> session.getFieldText(9, 2));
        assertErrorCode(62, () -> session.getFieldId("No Such Field"));
        assertErrorCode(80, () -> session.getObjectStatus(map, 998));
    }

    /**
     * Fails if the call returns normally. Any exception other than SessionException propagates and
     * errors the test.
     */
    static void assertErrorCode(int code, Runnable call) {
        try {
            call.run();
            fail("no SessionException");
        } catch (SessionException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    @Test
    public void pushedEventReachesTheListener() throws Exception {
        // Capacity 1: add throws IllegalStateException if a second event arrives before the poll.
        final ArrayBlockingQueue changed = new ArrayBlockingQueue(1);
        // Bit 33 lies beyond int range, hence the long shift.
        session.setMapFlags(1L << 33, new MapEventAdapter() {
            public void onSymbolsChanged(ItemRecord item, ItemListMessage items, int code) {
                changed.add(items);
            }
        });
        // A reply on the event link means the server has taken the registration sent before it.
        session.getMapRecord();
        // The quotes keep "pc2 spare", with its space, as one label.
        server.command("label 10303 \"pc2 spare\"");
        // Waits up to ten seconds. On timeout poll returns null, and the next line fails with a
        // NullPointerException.
        ItemListMessage items = (ItemListMessage) changed.poll(10, TimeUnit.SECONDS);
        assertEquals(1, items.count);
        assertEquals(10303, items.items[0].record.symbolId);
        assertEquals("pc2 spare", items.items[0].record.label);
        // A label change is expected to set change mask 0x10.
        assertEquals(0x10, items.items[0].changeMask);
    }
}
