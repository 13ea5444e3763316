/*
 * STAND-IN for the map server the applet connects to (not part of the program).
 * It loads a map from a text file (default stubs/map/demo.map, whose top describes the format)
 * and answers the applet's requests from it, reading and writing them with the program's own
 * protocol classes (framing streams, Request, ValueResponse and the record classes):
 *   event link     localhost port 3700+N: session (2), event registration (6, no reply), map,
 *                  submap, symbol and object requests, find requests, and the pushed events
 *   database link  localhost port OvwdbPort: login (2000) and the object-database requests 2030-2165
 * Ids: objects 1-999, submaps 1000-9999, symbols 10000 and up. A symbol is a StatusRecord (symbolId,
 * submapId its submap, origin.objectId the object, origin.childSubmapId the object's child submap,
 * label, status, description "Class:Subclass"; an icon has mode 1 and its position in
 * payload valueB/valueC, variant 1; a connection has mode 2 and the symbol ids of its ends in
 * lowLimit/highLimit). A submap is a RecordMessage (submapId, name, parentObjectId the parent object,
 * mode the layout: 0 none, 1 bus, 2 star, 3 ring, 4 rowcol; enabled when laid out). The map handle
 * is an ItemRecord: the map name, firstValue the root submap. An object is a HeaderRecord (tag and
 * objectId its id, childSubmapId its child submap, extension its field values).
 * Find answers: one EntryMessage per symbol found, named by the object's Selection Name (for 700,
 * 705 and 710: change type 0, pair = object id and the parent object of the symbol's submap) or by
 * the symbol's label (715, 720, 725: change type 1, value = object id and symbol id), titled with
 * the submap's name. A selection name pattern (710, 650) is a regular expression found anywhere in
 * the name, or else a plain substring; label and attribute patterns take * for any text and ? for
 * any character. 700 matches each given field's value as text (string values as patterns), all of
 * them when its flag is 1, any one when 0; 705 finds the objects whose Comment contains the text;
 * 340 is 315 limited to the symbols whose label matches the name (its other int has no use the
 * client shows). 670 answers a triple (symbol, object, submap) for every
 * symbol of the listed objects. 2095 and 2105 give all field values of an object, 2155 its IP
 * Address, 2165 its Comment. 675 can't be read: its IntArrayFilter has no reading form.
 * Errors: 80 object, 102 submap, 141 symbol, 62 field, 69 no value, 11 name not found,
 * 12 no such table, 7 unknown request.
 * Map changes are typed on standard input, one a line, applied to the map and then pushed to the
 * clients that registered the event:
 *   status SYMBOL N              symbol status (event 33, mask 0x20)
 *   label SYMBOL TEXT            symbol label (event 33, mask 0x10)
 *   move SYMBOL X Y              symbol position (event 20)
 *   add SYMBOL SUBMAP OBJECT CLASS:SUB LABEL X Y   new icon symbol, and new object if needed (17)
 *   remove SYMBOL                delete a symbol (event 14)
 *   addsubmap SUBMAP NAME PARENT LAYOUT [CONTEXT...] new submap, child of object PARENT (event 19)
 *   removesubmap SUBMAP          delete a submap and its symbols (event 16)
 *   rename SUBMAP NAME           submap name (event 32, mask 1)
 *   backup start|end             map paused for backup (event 4, 7) / resumed (event 3)
 *   close                        map closed (event 4)
 *   end                          session ended (event 1)
 * Start: java -cp target/classes stubs.MapServer [dbPort [N [host [mapFile]]]]
 *        (defaults 3800, 0, localhost, stubs/map/demo.map; dbPort 0 picks a free port)
 */
package stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.*;

public class MapServer {
    public static final String[] KINDS = {"", "int", "bool", "string", "enum"};
    public static final String[] LAYOUTS = {"none", "bus", "star", "ring", "rowcol"};
    public static final String[] SYMBOL_COMMANDS = {"remove", "move", "status", "label"};

    public ItemRecord map = new ItemRecord();
    public Hashtable fields = new Hashtable();    // field id -> AttributeRecord
    public Hashtable kinds = new Hashtable();     // field id -> kind (1 int, 2 bool, 3 string, 4 enum)
    public Hashtable tables = new Hashtable();    // field id -> table (4 or 16)
    public Hashtable enums = new Hashtable();     // field id -> String[] names
    public Vector arrays = new Vector();          // ids of the array fields
    public Hashtable objects = new Hashtable();   // object id -> Vector of FieldRecord
    public Hashtable submaps = new Hashtable();   // submap id -> RecordMessage
    public Hashtable symbols = new Hashtable();   // symbol id -> StatusRecord
    public Vector links = new Vector();
    public String host;
    public ServerSocket eventSocket, dbSocket;
    public Acceptor[] acceptors;

    public MapServer(String mapFile, String host, int eventPort, int dbPort) throws IOException {
        this.host = host;
        load(mapFile);
        eventSocket = new ServerSocket(eventPort, 50, InetAddress.getByName(host));
        dbSocket = new ServerSocket(dbPort, 50, InetAddress.getByName(host));
        acceptors = new Acceptor[] {new Acceptor(eventSocket), new Acceptor(dbSocket)};
        acceptors[0].start();
        acceptors[1].start();
    }

    /**
     * Stops serving: closes both ports and every link. A port stays bound until the thread
     * blocked in its accept has left it, so the acceptors are awaited.
     */
    public void close() throws IOException, InterruptedException {
        for (int i = 0; i < acceptors.length; i++) {
            acceptors[i].socket.close();
            acceptors[i].join();
        }
        Vector all = (Vector) links.clone();
        for (int i = 0; i < all.size(); i++)
            ((Link) all.elementAt(i)).channel.close();
    }

    public static void main(String[] args) throws Exception {
        int dbPort = args.length > 0 ? Integer.parseInt(args[0]) : 3800;
        int n = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        MapServer server = new MapServer(args.length > 3 ? args[3] : "stubs/map/demo.map",
                                         args.length > 2 ? args[2] : "localhost", 3700 + n, dbPort);
        System.out.println("Map \"" + server.map.name + "\": event link on port "
                           + server.eventSocket.getLocalPort() + ", database link on port "
                           + server.dbSocket.getLocalPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null)
            System.out.println(server.command(line));
        // Without input the server keeps serving.
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ the map file

    /** The words of a line: split at blanks, a quoted word kept whole. */
    public static Vector words(String line) {
        StreamTokenizer t = new StreamTokenizer(new StringReader(line));
        t.resetSyntax();
        t.wordChars(33, 255);
        t.whitespaceChars(0, 32);
        t.quoteChar('"');
        Vector v = new Vector();
        try {
            while (t.nextToken() != StreamTokenizer.TT_EOF)
                v.addElement(t.sval);
        } catch (IOException e) {
        }
        return v;
    }

    public static int index(String[] names, String name) {
        for (int i = 0; i < names.length; i++)
            if (names[i].equals(name))
                return i;
        return -1;
    }

    public void load(String mapFile) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(mapFile), "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            Vector w = words(line);
            if (w.size() == 0 || line.trim().startsWith("#"))
                continue;
            String k = (String) w.elementAt(0);
            if (k.equals("map")) {
                map.name = (String) w.elementAt(1);
            } else if (k.equals("field")) {
                AttributeRecord a = new AttributeRecord();
                a.title = number(w, 1);
                a.name = (String) w.elementAt(4);
                fields.put(a.title, a);
                String kind = (String) w.elementAt(2);
                if (kind.endsWith("[]")) {
                    arrays.addElement(a.title);
                    kind = kind.substring(0, kind.length() - 2);
                }
                kinds.put(a.title, index(KINDS, kind));
                tables.put(a.title, number(w, 3));
            } else if (k.equals("enum")) {
                String[] names = new String[w.size() - 2];
                for (int i = 0; i < names.length; i++)
                    names[i] = (String) w.elementAt(i + 2);
                enums.put(number(w, 1), names);
            } else if (k.equals("object")) {
                int id = number(w, 1);
                addObject(id, (String) w.elementAt(2));
                for (int i = 3; i < w.size(); i++) {
                    String s = (String) w.elementAt(i);
                    int eq = s.indexOf('=');
                    setValue(id, fieldId(s.substring(0, eq)), s.substring(eq + 1));
                }
            } else if (k.equals("submap")) {
                addSubmap(w);
            } else if (k.equals("symbol") || k.equals("connection")) {
                addSymbol(w);
            }
        }
        in.close();
        refresh();
    }

    public static int number(Vector w, int i) {
        return Integer.parseInt((String) w.elementAt(i));
    }

    public void addObject(int id, String selectionName) {
        objects.put(id, new Vector());
        setValue(id, fieldId("Selection Name"), selectionName);
    }

    /**
     * Sets an object's field from its text: a number, true/false, a string or an enum name; for
     * an array field, its items separated by commas.
     */
    public void setValue(int objectId, int fieldId, String text) {
        FieldRecord f = new FieldRecord();
        f.id = fieldId;
        f.value.kind = ((Integer) kinds.get(fieldId)).intValue();
        if (arrays.contains(fieldId)) {
            String[] items = text.split(",");
            f.value.isArray = true;
            f.value.arrayValue.count = items.length;
            f.value.arrayValue.items = new ValueItem[items.length];
            for (int i = 0; i < items.length; i++) {
                FieldValueRecord one = parse(fieldId, f.value.kind, items[i]);
                ValueItem item = f.value.arrayValue.items[i] = new ValueItem();
                item.present = true;
                item.intValue = one.intValue;
                item.boolValue = one.boolValue;
                item.stringValue = one.stringValue;
                item.numValue = one.numValue;
            }
        } else {
            f.value = parse(fieldId, f.value.kind, text);
        }
        Vector values = (Vector) objects.get(objectId);
        FieldRecord old = field(objectId, fieldId);
        if (old != null)
            values.removeElement(old);
        values.addElement(f);
    }

    public FieldValueRecord parse(int fieldId, int kind, String text) {
        FieldValueRecord v = new FieldValueRecord();
        v.kind = kind;
        if (kind == 1)
            v.intValue = Integer.parseInt(text);
        else if (kind == 2)
            v.boolValue = text.equals("true");
        else if (kind == 3)
            v.stringValue = text;
        else
            v.numValue = index((String[]) enums.get(fieldId), text);
        return v;
    }

    /** submap ID NAME PARENT LAYOUT; the first submap is the root. */
    public RecordMessage addSubmap(Vector w) {
        RecordMessage m = new RecordMessage();
        m.submapId = number(w, 1);
        m.name = m.title = (String) w.elementAt(2);
        m.parentObjectId = number(w, 3);
        m.mode = Math.max(0, index(LAYOUTS, (String) w.elementAt(4)));
        m.enabled = m.mode != 0;
        m.address = new StringArrayRecord();
        m.address.values = new String[Math.max(0, w.size() - 5)];
        for (int i = 5; i < w.size(); i++)
            m.address.values[i - 5] = (String) w.elementAt(i);
        if (map.firstValue == 0)
            map.firstValue = m.submapId;
        submaps.put(m.submapId, m);
        return m;
    }

    /** symbol ID SUBMAP OBJECT TYPE LABEL STATUS X Y, or connection ... STATUS FROM TO. */
    public StatusRecord addSymbol(Vector w) {
        StatusRecord s = new StatusRecord();
        s.symbolId = number(w, 1);
        s.submapId = number(w, 2);
        s.origin.tag = s.origin.objectId = number(w, 3);
        s.origin.childSubmapId = childOf(s.origin.objectId);
        s.description = (String) w.elementAt(4);
        s.label = (String) w.elementAt(5);
        s.status = number(w, 6);
        if (w.elementAt(0).equals("connection")) {
            s.mode = 2;
            s.lowLimit = number(w, 7);
            s.highLimit = number(w, 8);
        } else {
            s.mode = 1;
            s.payload.variant = 1;
            s.payload.valueB = number(w, 7);
            s.payload.valueC = number(w, 8);
        }
        symbols.put(s.symbolId, s);
        return s;
    }

    /** Points every symbol at its object's child submap. */
    public void refresh() {
        for (Enumeration e = symbols.elements(); e.hasMoreElements(); ) {
            StatusRecord s = (StatusRecord) e.nextElement();
            s.origin.childSubmapId = childOf(s.origin.objectId);
        }
    }

    // ------------------------------------------------------------------ queries on the map

    /** The values of a table, in id order. */
    public static Vector sorted(Hashtable table) {
        Vector keys = new Vector(table.keySet());
        Collections.sort(keys);
        Vector v = new Vector();
        for (int i = 0; i < keys.size(); i++)
            v.addElement(table.get(keys.elementAt(i)));
        return v;
    }

    public int childOf(int objectId) {
        for (Enumeration e = submaps.elements(); e.hasMoreElements(); ) {
            RecordMessage m = (RecordMessage) e.nextElement();
            if (objectId != 0 && m.parentObjectId == objectId)
                return m.submapId;
        }
        return 0;
    }

    public int fieldId(String name) {
        for (Enumeration e = fields.elements(); e.hasMoreElements(); ) {
            AttributeRecord a = (AttributeRecord) e.nextElement();
            if (a.name.equals(name))
                return a.title;
        }
        return 0;
    }

    public FieldRecord field(int objectId, int fieldId) {
        Vector values = (Vector) objects.get(objectId);
        for (int i = 0; values != null && i < values.size(); i++)
            if (((FieldRecord) values.elementAt(i)).id == fieldId)
                return (FieldRecord) values.elementAt(i);
        return null;
    }

    /** A field value as text (an enum as its name), or null if the object has none. */
    public String text(int objectId, int fieldId) {
        return text(field(objectId, fieldId));
    }

    /** An array's items are separated by commas. */
    public String text(FieldRecord f) {
        if (f == null || f.value == null)
            return null;
        FieldValueRecord v = f.value;
        if (!v.isArray)
            return text(f.id, v.kind, v.intValue, v.boolValue, v.stringValue, v.numValue);
        String s = null;
        for (int i = 0; i < v.arrayValue.count; i++) {
            ValueItem t = v.arrayValue.items[i];
            s = (s == null ? "" : s + ",") + text(f.id, v.kind, t.intValue, t.boolValue, t.stringValue, t.numValue);
        }
        return s;
    }

    public String text(int fieldId, int kind, int intValue, boolean boolValue, String stringValue, int numValue) {
        if (kind == 1)
            return Integer.toString(intValue);
        if (kind == 2)
            return boolValue ? "true" : "false";
        if (kind == 4)
            return ((String[]) enums.get(fieldId))[numValue];
        return stringValue;
    }

    public String selectionName(int objectId) {
        return text(objectId, fieldId("Selection Name"));
    }

    /** Finds a regular expression in text, or the pattern as a substring if it is not one. */
    public static boolean contains(String pattern, String text) {
        if (pattern == null || text == null)
            return false;
        try {
            return Pattern.compile(pattern).matcher(text).find();
        } catch (PatternSyntaxException e) {
            return text.indexOf(pattern) >= 0;
        }
    }

    /** Matches text against a pattern: * any text, ? any character. */
    public static boolean matches(String pattern, String text) {
        if (pattern == null || text == null)
            return false;
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*')
                re.append(".*");
            else if (c == '?')
                re.append('.');
            else
                re.append(Pattern.quote(String.valueOf(c)));
        }
        return text.matches(re.toString());
    }

    /** The symbols on a submap, or of an object, in id order; null if the id is neither. */
    public Vector symbolsOf(int id) {
        if (submaps.get(id) == null && objects.get(id) == null)
            return null;
        Vector v = new Vector();
        for (Enumeration e = sorted(symbols).elements(); e.hasMoreElements(); ) {
            StatusRecord s = (StatusRecord) e.nextElement();
            if ((submaps.get(id) != null && s.submapId == id) || (objects.get(id) != null && s.origin.objectId == id))
                v.addElement(s);
        }
        return v;
    }

    public static StatusArrayMessage statusArray(Vector v) {
        StatusArrayMessage a = new StatusArrayMessage();
        a.count = v.size();
        a.items = new StatusRecord[a.count];
        v.copyInto(a.items);
        return a;
    }

    public FieldArrayRecord fieldArray(int objectId) {
        Vector values = (Vector) objects.get(objectId);
        if (values == null)
            return null;
        FieldArrayRecord a = new FieldArrayRecord();
        a.count = values.size();
        a.entries = new FieldRecord[a.count];
        values.copyInto(a.entries);
        return a;
    }

    /** A find result for a symbol: by object (type 0) or by symbol (type 1). */
    public EntryMessage entry(StatusRecord s, boolean byObject) {
        RecordMessage m = (RecordMessage) submaps.get(s.submapId);
        EntryMessage e = new EntryMessage();
        e.title = m.name;
        e.change.type = byObject ? 0 : 1;
        if (byObject) {
            e.name = selectionName(s.origin.objectId);
            e.change.pair.first = s.origin.objectId;
            e.change.pair.second = m.parentObjectId;
        } else {
            e.name = s.label;
            e.change.value.type = s.origin.objectId;
            e.change.value.value = s.symbolId;
        }
        return e;
    }

    public static EntryListMessage entryList(Vector v) {
        EntryListMessage l = new EntryListMessage();
        l.count = v.size();
        l.entries = new EntryMessage[l.count];
        v.copyInto(l.entries);
        return l;
    }

    /**
     * The find requests. how: 700 attributes, 705 comment, 710 selection name (exact or pattern),
     * 715 label, 720 status, 725 symbol type.
     */
    public EntryListMessage find(int how, Request q) {
        Object arg = q.nextValue();
        boolean flag = q.nextInt() == 1;
        Vector found = new Vector();
        for (Enumeration e = sorted(symbols).elements(); e.hasMoreElements(); ) {
            StatusRecord s = (StatusRecord) e.nextElement();
            int o = s.origin.objectId;
            boolean hit;
            if (how == 700) {
                FieldArrayRecord given = (FieldArrayRecord) arg;
                int matched = 0;
                for (int i = 0; i < given.count; i++) {
                    FieldRecord g = given.entries[i];
                    String want = text(g);
                    String have = text(o, g.id);
                    if (have != null && want != null && (g.value.kind == 3 ? matches(want, have) : have.equals(want)))
                        matched++;
                }
                hit = flag ? matched == given.count : matched > 0;
            } else if (how == 705) {
                String comment = text(o, fieldId("Comment"));
                hit = comment != null && comment.indexOf((String) arg) >= 0;
            } else if (how == 710) {
                hit = flag ? ((String) arg).equals(selectionName(o)) : contains((String) arg, selectionName(o));
            } else if (how == 715) {
                hit = matches((String) arg, s.label);
            } else if (how == 720) {
                hit = ((IntValue) arg).value == s.status;
            } else {
                hit = arg.equals(s.description);
            }
            if (hit)
                found.addElement(entry(s, how <= 710));
        }
        return entryList(found);
    }

    // ------------------------------------------------------------------ requests

    /** Adds the error code and the value, or the code when there is no value. */
    public static Request result(Request r, int error, Object v) {
        r.addInt(v == null ? error : 0);
        if (v instanceof String || v == null)
            r.addString((String) v);
        else
            r.addValue((Value) v);
        return r;
    }

    /** The reply to a request, computed from the map; null for a registration (6). */
    public Request answer(Link link, Request q) {
        Request r = new Request(q.type);
        int op = q.type;
        if (op == 6) {
            link.events |= 1L << q.firstInt();
            return null;
        }
        if (op == 2 || op == 2000) {
            r.addInt(0);
            r.addInt(0);
            MsgChannel c = link.channel;
            if (op == 2) {
                r.addString(host);
                if (Header.getCurrentVersion() >= 6 && c.getMajorVersion() >= 6)
                    r.addInt(links.indexOf(link) + 1);
                if ((Header.getCurrentVersion() > 6 || (Header.getCurrentVersion() == 6 && Header.getDefaultVersion() > 0))
                    && (c.getMajorVersion() > 6 || (c.getMajorVersion() == 6 && c.getMinorVersion() > 0)))
                    r.addString(host);
            }
            return r;
        }
        if (op == 230)
            return result(r, 91, map);
        if (op == 345) {
            Vector types = new Vector();
            for (Enumeration e = symbols.elements(); e.hasMoreElements(); ) {
                String t = ((StatusRecord) e.nextElement()).description;
                if (!types.contains(t))
                    types.addElement(t);
            }
            Collections.sort(types);
            StringListMessage l = new StringListMessage();
            l.count = types.size();
            l.names = new String[l.count];
            types.copyInto(l.names);
            return result(r, 0, l);
        }
        q.readObject();                      // the map handle, or the database requests' 0
        if (op >= 700 && op <= 725)
            return result(r, 0, find(op, q));
        if (op == 670) {
            IntArrayPacket ids = (IntArrayPacket) q.nextValue();
            Vector triples = new Vector();
            for (int i = 0; i < ids.length; i++) {
                Vector v = symbolsOf(ids.values[i]);
                for (int j = 0; v != null && j < v.size(); j++) {
                    StatusRecord s = (StatusRecord) v.elementAt(j);
                    TripleMessage t = new TripleMessage();
                    t.id = s.symbolId;
                    t.low = s.origin.objectId;
                    t.high = s.submapId;
                    triples.addElement(t);
                }
            }
            TripleListMessage l = new TripleListMessage();
            l.count = triples.size();
            l.triples = new TripleMessage[l.count];
            triples.copyInto(l.triples);
            return result(r, 0, l);
        }
        if (op == 650) {
            String name = (String) q.nextValue();
            boolean exact = q.nextInt() == 1;
            Vector v = new Vector();
            for (Enumeration e = sorted(symbols).elements(); e.hasMoreElements(); ) {
                StatusRecord s = (StatusRecord) e.nextElement();
                String n = selectionName(s.origin.objectId);
                if (exact ? name.equals(n) : contains(name, n))
                    v.addElement(entry(s, true).change);
            }
            ChangeListMessage l = new ChangeListMessage();
            l.count = v.size();
            l.changes = new ChangeMessage[l.count];
            v.copyInto(l.changes);
            return result(r, 0, l);
        }
        Object a = q.nextValue();
        int id = (a instanceof IntValue) ? ((IntValue) a).value : 0;
        Vector v;
        switch (op) {
        case 305:
            return result(r, 102, submaps.get(id));
        case 310:
            return result(r, 141, symbols.get(id));
        case 290:
            if (objects.get(id) == null)
                return result(r, 80, null);
            HeaderRecord h = new HeaderRecord();
            h.tag = h.objectId = id;
            h.childSubmapId = childOf(id);
            h.extension = fieldArray(id);
            return result(r, 0, h);
        case 315:
        case 340:
            v = symbolsOf(id);
            if (v == null)
                return result(r, id >= 1000 ? 102 : 80, null);
            if (op == 340) {
                q.nextInt();
                String label = (String) q.nextValue();
                for (int i = v.size() - 1; i >= 0; i--)
                    if (label != null && label.length() > 0 && !matches(label, ((StatusRecord) v.elementAt(i)).label))
                        v.removeElementAt(i);
            }
            return result(r, 0, statusArray(v));
        case 590:
            v = symbolsOf(id);
            r.addInt(objects.get(id) == null ? 80 : 0);
            r.addInt(objects.get(id) == null ? -1 : (v.size() == 0 ? 0 : ((StatusRecord) v.elementAt(0)).status));
            return r;
        case 2150:
        case 2035:
            String name = (String) a;
            int found = 0;
            if (op == 2035) {
                found = fieldId(name);
            } else {
                Vector ids = new Vector(objects.keySet());
                Collections.sort(ids);
                for (int i = 0; found == 0 && i < ids.size(); i++)
                    if (name.equals(selectionName(((Integer) ids.elementAt(i)).intValue())))
                        found = ((Integer) ids.elementAt(i)).intValue();
            }
            r.addInt(found == 0 ? (op == 2035 ? 62 : 11) : 0);
            r.addInt(found);
            return r;
        case 2030:
            v = new Vector();
            for (Enumeration e = sorted(fields).elements(); e.hasMoreElements(); ) {
                AttributeRecord f = (AttributeRecord) e.nextElement();
                if (tables.get(f.title).equals(id))
                    v.addElement(f);
            }
            AttributeArrayRecord t = new AttributeArrayRecord();
            t.count = v.size();
            t.attributes = new AttributeRecord[t.count];
            v.copyInto(t.attributes);
            return result(r, 12, t.count == 0 ? null : t);
        case 2045:
            String[] names = (String[]) enums.get(id);
            NameListMessage l = null;
            if (names != null) {
                l = new NameListMessage();
                l.count = names.length;
                l.names = names;
            }
            return result(r, 62, l);
        case 2050:
            names = (String[]) enums.get(id);
            int value = names == null ? -1 : index(names, (String) q.nextValue());
            r.addInt(value < 0 ? 11 : 0);
            r.addInt(value);
            return r;
        case 2065:
        case 2080:
            int fieldId = q.nextInt();
            FieldRecord f = field(id, fieldId);
            int error = objects.get(id) == null ? 80 : (fields.get(fieldId) == null ? 62 : 69);
            return result(r, error, f == null ? null : (op == 2065 ? (Object) f.value : text(id, fieldId)));
        case 2095:
        case 2105:
            return result(r, 80, fieldArray(id));
        case 2155:
        case 2165:
            return result(r, objects.get(id) == null ? 80 : 69, text(id, fieldId(op == 2155 ? "IP Address" : "Comment")));
        }
        return result(r, 7, null);
    }

    // ------------------------------------------------------------------ map changes and events

    /**
     * Pushes an event to every link that registered its type: the map handle (except for event 1),
     * the payload if any, and the int code.
     */
    public void announce(int type, Value payload, int code) {
        ValueResponse event = new ValueResponse();
        if (type != 1)
            event.addValue(map);
        if (payload != null)
            event.addValue(payload);
        event.addInt(code);
        Vector all = (Vector) links.clone();
        for (int i = 0; i < all.size(); i++) {
            Link link = (Link) all.elementAt(i);
            if ((link.events & (1L << type)) != 0) {
                synchronized (link.channel) {
                    event.write(link.channel);
                    link.channel.sendInt(type);
                    link.channel.flush();
                }
            }
        }
    }

    public static RecordArrayMessage recordArray(RecordMessage m) {
        RecordArrayMessage a = new RecordArrayMessage();
        a.count = 1;
        a.records = new RecordMessage[] {m};
        return a;
    }

    /** Applies one line command to the map and announces it; returns what it did. */
    public synchronized String command(String line) {
        Vector w = words(line);
        if (w.size() == 0)
            return "";
        String c = (String) w.elementAt(0);
        try {
            if (c.equals("add") || c.equals("addsubmap")) {
                if (c.equals("add")) {
                    // add SYMBOL SUBMAP OBJECT CLASS:SUB LABEL X Y, read as a symbol line
                    w.insertElementAt("2", 6);
                    if (submaps.get(number(w, 2)) == null)
                        return "no submap " + w.elementAt(2);
                    if (objects.get(number(w, 3)) == null)
                        addObject(number(w, 3), (String) w.elementAt(5));
                    announce(17, statusArray(new Vector(Collections.singleton(addSymbol(w)))), 0);
                } else {
                    RecordMessage m = addSubmap(w);
                    refresh();
                    announce(19, recordArray(m), 0);
                }
            } else if (c.equals("removesubmap") || c.equals("rename")) {
                RecordMessage m = (RecordMessage) submaps.get(number(w, 1));
                if (m == null || m.submapId == map.firstValue)
                    return "no submap " + w.elementAt(1) + " to change";
                if (c.equals("rename")) {
                    m.name = m.title = (String) w.elementAt(2);
                    KeyRangeListMessage l = new KeyRangeListMessage();
                    l.count = 1;
                    l.ranges = new KeyRangeMessage[] {new KeyRangeMessage()};
                    l.ranges[0].key = m;
                    l.ranges[0].changeMask = l.ranges[0].end = 1;
                    announce(32, l, 0);
                } else {
                    Vector v = symbolsOf(m.submapId);
                    submaps.remove(m.submapId);
                    for (int i = 0; i < v.size(); i++)
                        symbols.remove(((StatusRecord) v.elementAt(i)).symbolId);
                    refresh();
                    announce(16, recordArray(m), 0);
                }
            } else if (c.equals("backup") || c.equals("close")) {
                if (c.equals("backup") && w.elementAt(1).equals("end"))
                    announce(3, new FieldArrayRecord(), 0);
                else
                    announce(4, new IntValue(0, 1), c.equals("backup") ? 7 : 0);
            } else if (c.equals("end")) {
                announce(1, null, 0);
            } else if (index(SYMBOL_COMMANDS, c) < 0) {
                return "unknown command: " + c;
            } else {
                StatusRecord s = (StatusRecord) symbols.get(number(w, 1));
                if (s == null)
                    return "no symbol " + w.elementAt(1);
                if (c.equals("remove")) {
                    symbols.remove(s.symbolId);
                    announce(14, statusArray(new Vector(Collections.singleton(s))), 0);
                } else if (c.equals("move")) {
                    s.payload.variant = 1;
                    s.payload.valueB = number(w, 2);
                    s.payload.valueC = number(w, 3);
                    announce(20, s, 0);
                } else {
                    ItemListMessage l = new ItemListMessage();
                    l.count = 1;
                    l.items = new ItemRecordMessage[] {new ItemRecordMessage()};
                    l.items[0].record = s;
                    if (c.equals("status"))
                        s.status = number(w, 2);
                    else
                        s.label = (String) w.elementAt(2);
                    l.items[0].changeMask = l.items[0].priority = c.equals("status") ? 0x20 : 0x10;
                    announce(33, l, 0);
                }
            }
        } catch (RuntimeException e) {
            return "bad command: " + line + " (" + e + ")";
        }
        return "done: " + line;
    }

    // ------------------------------------------------------------------ links

    /** Accepts the connections of one port. */
    public class Acceptor extends Thread {
        public ServerSocket socket;

        public Acceptor(ServerSocket socket) {
            this.socket = socket;
            setDaemon(true);
        }

        public void run() {
            try {
                while (true)
                    new Link(socket.accept()).start();
            } catch (IOException e) {
            }
        }
    }

    /** One client connection: reads its requests and writes the replies, in the program's framing. */
    public class Link extends Thread {
        public MsgChannel channel = new MsgChannel();
        public long events;

        public Link(Socket socket) throws IOException {
            channel.socket = socket;
            channel.input = new DataInputStream(new LengthPrefixedInputStream(socket.getInputStream()));
            channel.output = new DataOutputStream(new LengthPrefixedOutputStream(socket.getOutputStream()));
            setDaemon(true);
            links.addElement(this);
        }

        public void run() {
            while (true) {
                Request q = new Request();
                q.read(channel);
                if (channel.failed)
                    break;
                synchronized (MapServer.this) {
                    Request r;
                    try {
                        r = answer(this, q);
                    } catch (RuntimeException e) {
                        // a request whose arguments don't fit its opcode
                        r = result(new Request(q.type), 7, null);
                    }
                    if (r != null) {
                        synchronized (channel) {
                            r.write(channel);
                        }
                    }
                }
            }
            links.removeElement(this);
            channel.close();
        }
    }
}
