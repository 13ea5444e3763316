/*
 * Tests the wire protocol over real loopback sockets. Each test gets a new ServerSocket on a free
 * port, and accept wraps the accepted socket in the same length-prefixed framing streams the
 * client uses. Values sent with Request on one end are read back on the other and compared by
 * same, which walks public instance fields by reflection. The event-link test runs the server side
 * in its own thread and meets the dispatcher through a monitor on the seen array. close shuts the
 * server, and any accepted peer, after each test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The wire protocol across a real loopback socket: the framing streams, the value list and the
 * record classes on both ends, the event link, and the errors MapSession reports.
 */
public class ProtocolTest {
    /**
     * Recreated before each test, bound to loopback with a backlog of one.
     */
    ServerSocket server;
    /**
     * The accepted server end; it is set only by tests that accept and is closed in close when
     * present.
     */
    MsgChannel peer;

    @Before
    public void listen() throws IOException {
	server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    @After
    public void close() throws IOException {
	server.close();
	if (peer != null)
	    peer.close();
    }

    /** The server's end of the link, framed as the client's. */
    private MsgChannel accept() throws IOException {
	// Blocks until a client connects, so each test calls it after the client's connect; the fields
	// are assigned directly.
	MsgChannel ch = new MsgChannel();
	ch.socket = server.accept();
	ch.input = new DataInputStream(new LengthPrefixedInputStream(ch.socket.getInputStream()));
	ch.output = new DataOutputStream(new LengthPrefixedOutputStream(ch.socket.getOutputStream()));
	return ch;
    }

    /** Public instance fields compared in depth, arrays element by element. */
    private static void same(Object expected, Object actual) throws IllegalAccessException {
	// Leaves and nulls are compared with equals, so a null on either side must be matched exactly.
	if (expected == null || actual == null || expected instanceof String
	    || expected instanceof Number || expected instanceof Boolean) {
	    assertEquals(expected, actual);
	} else if (expected.getClass().isArray()) {
	    // Arrays must have the same length and are then compared element by element, recursively.
	    assertEquals(Array.getLength(expected), Array.getLength(actual));
	    for (int i = 0; i < Array.getLength(expected); i++)
		same(Array.get(expected, i), Array.get(actual, i));
	} else {
	    // Objects must be of the same class; getFields sees only public fields, and the static
	    // ones are skipped.
	    assertEquals(expected.getClass(), actual.getClass());
	    for (Field f : expected.getClass().getFields())
		if (!Modifier.isStatic(f.getModifiers()))
		    same(f.get(expected), f.get(actual));
	}
    }

    /**
     * Builds a new ItemRecord on each call, so the expected value and the one sent are never the
     * same instance.
     */
    private static ItemRecord map() {
	ItemRecord map = new ItemRecord();
	map.name = "Root map";
	map.firstValue = 1;
	map.secondValue = 2;
	map.thirdValue = 3;
	map.fourthValue = 4;
	return map;
    }

    private static StringArrayRecord strings(String... s) {
	StringArrayRecord r = new StringArrayRecord();
	r.values = s;
	return r;
    }

    /**
     * Covers an array value with one present and one null item, a scalar whose arrayValue is null,
     * and an entry with no value, so each nesting level sends a null.
     */
    private static FieldArrayRecord fields() {
	FieldValueRecord text = new FieldValueRecord();
	text.kind = 3;
	text.isArray = true;
	text.arrayValue.count = 2;
	text.arrayValue.items = new ValueItem[] {new ValueItem(), new ValueItem()};
	text.arrayValue.items[0].present = true;
	text.arrayValue.items[0].stringValue = "eth0";
	text.arrayValue.items[1].stringValue = null;
	FieldValueRecord number = new FieldValueRecord();
	number.kind = 1;
	number.flag = true;
	number.intValue = -42;
	number.arrayValue = null;
	FieldArrayRecord fields = new FieldArrayRecord();
	fields.count = 3;
	fields.entries = new FieldRecord[] {new FieldRecord(), new FieldRecord(), new FieldRecord()};
	fields.entries[0].id = 10;
	fields.entries[0].value = text;
	fields.entries[1].id = 11;
	fields.entries[1].value = number;
	fields.entries[2].id = 12;
	fields.entries[2].value = null;
	return fields;
    }

    /**
     * Mode 1 fills the variant payload; any other mode drops the payload and sets the limit
     * fields, so two symbols cover both layouts.
     */
    private static StatusRecord symbol(int id, int mode) {
	StatusRecord s = new StatusRecord();
	s.symbolId = id;
	s.submapId = 500;
	s.origin.objectId = 70;
	s.origin.childSubmapId = 501;
	s.origin.extension = fields();
	s.label = "router " + id;
	s.status = 4;
	s.enabled = true;
	s.description = "Connector:Router";
	s.mode = mode;
	s.owner = 2;
	s.address = strings("a", "b");
	s.payload = new VariantPayload();
	if (mode == 1) {
	    s.payload.variant = 1;
	    s.payload.valueB = 5;
	    s.payload.valueE = 8;
	} else {
	    s.payload = null;
	    s.lowLimit = 80;
	    s.highLimit = 81;
	    s.strict = true;
	}
	s.hostName = "host";
	s.codes = new int[] {3, 1};
	s.tagUrl = "http://x/y";
	s.locked = true;
	s.revision = 9;
	return s;
    }

    /** One value of each record family, with the nested records and optional fields set. */
    private static Value[] samples() {
	StatusArrayMessage symbols = new StatusArrayMessage();
	symbols.count = 2;
	symbols.items = new StatusRecord[] {symbol(600, 1), symbol(601, 2)};

	KeyRangeListMessage submaps = new KeyRangeListMessage();
	submaps.count = 1;
	submaps.ranges = new KeyRangeMessage[] {new KeyRangeMessage()};
	RecordMessage submap = submaps.ranges[0].key;
	submap.submapId = 501;
	submap.name = "Internet";
	submap.enabled = true;
	submap.address = strings("ctx");
	submap.parentObjectId = 70;
	submap.title = "v6 title";
	submap.active = true;
	submaps.ranges[0].changeMask = 0x30;
	submaps.ranges[0].end = 0x30;

	EntryListMessage found = new EntryListMessage();
	found.count = 2;
	found.entries = new EntryMessage[] {new EntryMessage(), new EntryMessage()};
	found.entries[0].name = "gw";
	found.entries[0].change.pair.first = 70;
	// The two entries null different nested parts of change, one its value and the other its pair.
	found.entries[0].change.value = null;
	found.entries[1].title = "sym";
	found.entries[1].change.type = 1;
	found.entries[1].change.value.type = 70;
	found.entries[1].change.value.value = 600;
	found.entries[1].change.pair = null;

	AttributeArrayRecord table = new AttributeArrayRecord();
	table.count = 1;
	table.attributes = new AttributeRecord[] {new AttributeRecord()};
	table.attributes[0].title = 10;
	table.attributes[0].name = "Selection Name";
	table.attributes[0].maximum = 255;

	SettingMessage setting = new SettingMessage();
	setting.kind = 3;
	setting.extra = 77;
	setting.type = 1;
	setting.name = "poll";
	// detail takes a FieldRecord from a separate fields() call.
	setting.detail = fields().entries[1];
	setting.payload = new VariantPayload();
	setting.payload.variant = 2;
	setting.payload.singleValue = 6;
	setting.extraNote = "note";

	TripleListMessage triples = new TripleListMessage();
	triples.count = 1;
	triples.triples = new TripleMessage[] {new TripleMessage()};
	triples.triples[0].high = 3;
	TripleEntryArrayMessage entries = new TripleEntryArrayMessage();
	entries.count = 1;
	entries.items = new IntTriple[] {new IntTriple()};
	entries.items[0].blue = 255;

	StatusListMessage objects = new StatusListMessage();
	objects.count = 1;
	// objects reuses the first symbol's origin header, so one instance appears in two values.
	objects.items = new HeaderRecord[] {symbols.items[0].origin};

	GroupRecord group = new GroupRecord();
	group.count = 2;
	group.items = new GroupItem[] {new GroupItem(), new GroupItem()};
	group.items[0].kind = 1;
	group.items[0].detail = fields().entries[1].value;
	group.items[1].detail = null;

	NameListMessage names = new NameListMessage();
	names.count = 2;
	names.names = new String[] {"Up", "Down"};
	IndexListRecord indices = new IndexListRecord();
	indices.count = 2;
	indices.values = new int[] {-1, 1 << 30};
	RectListMessage rects = new RectListMessage();
	rects.count = 1;
	rects.rects = new RectMessage[] {new RectMessage()};
	rects.rects[0].bottom = -9;

	return new Value[] {map(), symbols, submaps, found, fields(), table, setting, triples,
			    entries, objects, group, names, indices, rects};
    }

    /**
     * A request whose value list is larger than one 16 KiB frame reaches the other end whole, and
     * a reply carrying every record family, after an empty frame, is read back field for field.
     */
    @Test
    public void requestAndReplyCrossTheLinkFieldForField() throws Exception {
	NetConnection client = new NetConnection();
	client.connect("localhost", server.getLocalPort());
	peer = accept();

	IntArrayPacket big = new IntArrayPacket();
	// 5000 ints take 20000 bytes, more than one 16384-byte frame, so the request must span two
	// frames.
	big.length = 5000;
	big.values = new int[5000];
	for (int i = 0; i < 5000; i++)
	    big.values[i] = i * 7919 - 3;
	Request r = new Request(315);
	r.addString("Größe");
	r.addInt(-5);
	r.addUnsignedInt(7);
	r.addValue(map());
	r.addValue(big);
	// A null value is sent as well and is read back as null.
	r.addValue(null);
	assertEquals(0, r.write(client));

	Request got = new Request();
	got.read(peer);
	assertEquals(315, got.type);
	// A Request built with only a type carries defaultFlags in secondValue.
	assertEquals(Request.defaultFlags, got.secondValue);
	assertEquals("Größe", got.readObject());
	assertEquals(-5, got.readInt());
	assertEquals(7, got.nextInt());
	same(map(), got.nextValue());
	same(big, got.nextValue());
	assertNull(got.nextValue());
	// Once the list is used up, nextValue keeps returning null.
	assertNull(got.nextValue());
	// After reading, the peer's major version equals Header.getCurrentVersion().
	assertEquals(Header.getCurrentVersion(), peer.getMajorVersion());

	Value[] samples = samples();
	Request reply = new Request(got.type);
	reply.addInt(0);
	for (int i = 0; i < samples.length; i++)
	    reply.addValue(samples[i]);
	// Flushing before the reply puts the empty frame ahead of it, and readReply has to get past
	// that frame.
	peer.flush();
	reply.write(peer);

	// readReply returns 0 and ends the sending state; firstInt is the leading 0 the reply added.
	assertEquals(0, r.readReply(client));
	assertFalse(r.isSending());
	assertEquals(0, r.firstInt());
	for (int i = 0; i < samples.length; i++)
	    same(samples[i], r.nextValue());
	assertNull(r.nextValue());
    }

    /**
     * On the event link an event pushed before a reply goes to the dispatcher's listener and the
     * reply to the waiting request; once the server drops the link the next request fails with
     * code 6.
     */
    @Test
    public void eventLinkSortsEventsFromRepliesAndReportsADroppedLink() throws Exception {
	// A one-element array lets the anonymous adapter store into it, and it is also the monitor the
	// test waits on.
	final StatusArrayMessage[] seen = new StatusArrayMessage[1];
	EventSource events = new EventSource();
	MessageDispatcher dispatcher = new MessageDispatcher(events);
	dispatcher.start();
	MapSession session = new MapSession();
	session.connection = events;
	session.listener = dispatcher;
	// The session's fields are set directly to the connected state.
	session.connected = true;
	events.connect("localhost", server.getLocalPort());
	peer = accept();
	// Registers the adapter with bit 17 set, so the pushed event reaches onSymbolsCreated.
	session.setMapFlags(1L << 17, new MapEventAdapter() {
		public void onSymbolsCreated(ItemRecord item, StatusArrayMessage symbols, int code) {
		    synchronized (seen) {
			seen[0] = symbols;
			seen.notifyAll();
		    }
		}
	    });
	// Reads the registration and the first query, pushes an event and then the reply, reads a
	// second query, and closes without answering it.
	Thread mapServer = new Thread() {
		public void run() {
		    Request registration = new Request();
		    registration.read(peer);
		    Request query = new Request();
		    query.read(peer);
		    ValueResponse event = new ValueResponse();
		    event.addValue(map());
		    event.addValue(samples()[1]);
		    event.addInt(0);
		    event.write(peer);
		    peer.sendInt(17);
		    peer.flush();
		    Request reply = new Request(query.type);
		    reply.addInt(0);
		    reply.addValue(map());
		    reply.write(peer);
		    query.read(peer);
		    peer.close();
		}
	    };
	mapServer.start();

	// getMapRecord waits for its reply while the event that arrived before it goes to the
	// dispatcher.
	same(map(), session.getMapRecord());
	synchronized (seen) {
	    // The test waits only if the event has not arrived yet; the 5-second limit stops a hang,
	    // and a missed event leaves seen[0] null, so same fails.
	    if (seen[0] == null)
		seen.wait(5000);
	}
	same(samples()[1], seen[0]);

	try {
	    // The peer closes after reading this second query without answering, so the request fails
	    // with 6 and the session marks itself disconnected.
	    session.getMapRecord();
	    fail("a dropped link must fail the request");
	} catch (SessionException e) {
	    assertEquals(6, e.getErrorCode());
	}
	assertFalse(session.connected);
	mapServer.join(5000);
	// Stops and joins the dispatcher thread, then checks that it has ended.
	dispatcher.stopDispatcher();
	dispatcher.join(5000);
	assertFalse(dispatcher.isAlive());
    }

    /**
     * A reply element whose type code no record has leaves the stream out of step: the database
     * request fails with code 23 and the link is dropped.
     */
    @Test
    public void unknownTypeCodeFailsTheDatabaseRequest() throws Exception {
	MapSession session = new MapSession();
	session.dbConnection = new NetConnection();
	session.dbConnection.connect("localhost", server.getLocalPort());
	session.dbConnected = true;
	peer = accept();
	// The reply, with type 2035, is written before any request; its one value reports type code 99
	// and writes a single int.
	Request reply = new Request(2035);
	reply.addInt(0);
	reply.addValue(new Value() {
		public int getType() {
		    return 99;
		}

		public void write(MsgChannel channel) {
		    channel.sendInt(12);
		}
	    });
	reply.write(peer);

	try {
	    // getFieldId reads the queued reply on the database link and meets type code 99.
	    session.getFieldId("Selection Name");
	    fail("an unknown type code must fail the request");
	} catch (SessionException e) {
	    assertEquals(23, e.getErrorCode());
	}
	// On this failure the database link is dropped: the flag is cleared and the connection set to
	// null.
	assertFalse(session.dbConnected);
	assertNull(session.dbConnection);
    }

    /** Two frames, "ab" and "cde", as the link delivers them. */
    private static LengthPrefixedInputStream frames() {
	// Each frame is a four-byte big-endian length followed by that many bytes.
	return new LengthPrefixedInputStream(new ByteArrayInputStream(new byte[] {
		    0, 0, 0, 2, 'a', 'b', 0, 0, 0, 3, 'c', 'd', 'e'}));
    }

    /**
     * The framed stream keeps its frames apart through a mark whose reads cross into the next
     * frame, a reset with no mark, available and skip, and a bulk read at the end gives -1.
     */
    @Test
    public void framedStreamKeepsFramesThroughMarkSkipAndEnd() throws IOException {
	byte[] b = new byte[8];
	LengthPrefixedInputStream in = frames();
	assertEquals('a', in.read());
	// With the mark set after "a", the reads of "b" and "c" cross into the second frame, and reset
	// returns to "b".
	in.mark(16);
	assertEquals('b', in.read());
	assertEquals('c', in.read());
	in.reset();
	// A bulk read stops at the frame's end: only "b" is left in the first frame, so 1, and the
	// next read gets all 3 bytes of the second frame.
	assertEquals(1, in.read(b, 0, 8));
	assertEquals(3, in.read(b, 1, 7));
	assertEquals("bcde", new String(b, 0, 4, "US-ASCII"));
	// At the end of the stream a bulk read returns -1.
	assertEquals(-1, in.read(b, 0, 8));

	in = frames();
	assertEquals('a', in.read());
	// available counts only what is left of the current frame: 1 byte, "b".
	assertEquals(1, in.available());
	try {
	    in.reset();
	    fail("a reset with no mark must fail");
	} catch (IOException e) {
	}
	// skip also stops at the frame's end, skipping 1 of the 5 asked; then 2 of "cde" are skipped,
	// which leaves "e".
	assertEquals(1, in.skip(5));
	assertEquals(2, in.skip(2));
	assertEquals('e', in.read());
	assertEquals(-1, in.read(b, 0, 8));
    }

    /** A value-change event of the given type, 34 to 37, for the root map and key 4. */
    private static ValueResponse change(int type) {
	// After the map record and key 4, type 34 carries an index list, 35 an int, and 36 and 37 a
	// string.
	ValueResponse r = new ValueResponse();
	r.eventType = type;
	r.addValue(map());
	r.addInt(4);
	if (type == 34) {
	    IndexListRecord indices = new IndexListRecord();
	    indices.count = 1;
	    indices.values = new int[] {9};
	    r.addValue(indices);
	} else if (type == 35) {
	    r.addInt(7);
	} else {
	    r.addString("text " + type);
	}
	return r;
    }

    /** Events 34 to 37 reach the callback of their own type, and only when its bit is set. */
    @Test
    public void valueChangeEventsReachOnlyTheirOwnCallback() {
	final Vector<String> seen = new Vector<String>();
	final ValueResponse[] changes = {change(34), change(35), change(36), change(37)};
	final MessageDispatcher[] dispatcher = new MessageDispatcher[1];
	// Hands out the four events in order; once all are given it stops the dispatcher and returns
	// null, which ends run.
	dispatcher[0] = new MessageDispatcher(new EventSource() {
		int next;

		public ValueResponse nextResponse() {
		    if (next == changes.length)
			dispatcher[0].stopDispatcher();
		    return next < changes.length ? changes[next++] : null;
		}
	    });
	// Only bits 34 and 36 are set, so the events of types 35 and 37 reach no callback.
	dispatcher[0].configure((1L << 34) | (1L << 36), new MapEventAdapter() {
		public void onAttributeChanged(ItemRecord item, int key, IndexListRecord indices) {
		    seen.addElement("attribute " + key + " " + (indices == null ? null : indices.values[0]));
		}

		public void onFlagChanged(ItemRecord item, int key, int flag) {
		    seen.addElement("flag " + key + " " + flag);
		}

		public void onLabelChanged(ItemRecord item, int key, String text) {
		    seen.addElement("label " + key + " " + text);
		}

		public void onNoteChanged(ItemRecord item, int key, String text) {
		    seen.addElement("note " + key + " " + text);
		}
	    });
	// run is called on this thread rather than started, so seen is complete when it returns.
	dispatcher[0].run();
	assertEquals(Arrays.asList("attribute 4 9", "label 4 text 36"), seen);
    }
}
