/*
 * Client session over two links: an event link (EventSource) read by a MessageDispatcher thread,
 * and a database link (NetConnection). connect must run first. It dials the event link, trades the
 * application and user names for the server's host name and version-dependent fields, then opens
 * the database link, and it sets connected and dbConnected only when both links are up. Every
 * query builds a Request with an opcode and arguments and runs one synchronized write-and-read
 * exchange. It then reads the reply's error code with firstInt and the result with nextValue or
 * nextInt. A failed exchange shuts down that link and clears its flag, so later queries on it
 * throw code 5 or 22 until the link is opened again.
 */
package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;

public class MapSession {

    /**
     * Database link. Each openDbConnection call puts a new NetConnection here, and the shutdown or
     * close helpers clear it when remove is true.
     */
    public NetConnection dbConnection;
    /**
     * Event link. Each connect call creates a new EventSource, and a failed exchange or a
     * disconnect clears it.
     */
    public EventSource connection;
    /**
     * Thread that reads from connection. connect starts it before dialing, and stopListener stops
     * and clears it.
     */
    public MessageDispatcher listener;
    /**
     * Becomes true only at the end of a successful connect. Event-link queries require true, and
     * connect requires false.
     */
    public boolean connected;
    /**
     * Set by openDbConnection and again at the end of connect. Database queries require true.
     */
    public boolean dbConnected;
    /**
     * Host name the server sends during connect, which connect may swap for the dialed host or the
     * alternate name. It is null before the first connect.
     */
    public String hostName = null;
    /**
     * Read once when the class loads, and stopListener checks its prefix.
     */
    public static String javaVersion = System.getProperty("java.version");

    public static String getJavaVersion() {
        return javaVersion;
    }

    public MapSession() {
    	connected = false;
    	dbConnected = false;
    }
    
    public MapSession(String encoding) {
    	this();
    	// The encoding is applied through a static call on TextValue, not stored in this
    	// session.
    	TextValue.setEncoding(encoding);
    }
    
    /**
     * Does nothing when listener is null, so extra calls after the dispatcher is gone have no
     * effect.
     */
    private void stopListener() {
    	if(listener != null) {
            listener.stopDispatcher();
            // Only when the version string begins with 1.1 is the thread's stop() called as well.
            // On other runtimes stopDispatcher runs alone.
            if(getJavaVersion().indexOf("1.1") == 0) {
            	listener.stop();
            }
            listener = null;
    	}
    }

    /**
     * The remove flag decides whether the field is cleared. disconnect shuts down with false and
     * then closes with true, so close still reaches the same EventSource.
     */
    private void closeConnection(boolean remove) {
    	if(connection != null)
            connection.close();
    	if(remove)
            connection = null;
    }

    private void shutdownConnection(boolean remove) {
    	if(connection != null)
            connection.shutdown();
    	if(remove)
            connection = null;
    }

    private void closeDbConnection(boolean remove) {
    	if(dbConnection != null)
            dbConnection.close();
    	if(remove)
            dbConnection = null;
    }

    private void shutdownDbConnection(boolean remove) {
    	if(dbConnection != null)
            dbConnection.shutdown();
    	if(remove)
            dbConnection = null;
    }

    // Sends the request and waits for its answer; a failure on either step drops the connection.
    private synchronized void exchangeOnConnection(Request r) throws SessionException {
    	if((connection != null) && r.write(connection) >= 0) {
            if((connection != null) && r.readReply(connection) >= 0) {
		return;
            }
	}
        // connected is cleared before the shutdown, so later queries fail at checkConnected with
        // code 5 instead of touching the dropped link.
        connected = false;
        shutdownConnection(true);
        throw new SessionException(6);
    }

    private synchronized void exchangeOnDbConnection(Request r) throws SessionException {
    	if((dbConnection != null) && r.write(dbConnection) >= 0) {
	    if((dbConnection != null) && r.readReply(dbConnection) >= 0) {
                 return;
            }
	}
        // Same teardown for the database link. Later database queries fail with code 22.
        dbConnected = false;
        shutdownDbConnection(true);
        throw new SessionException(23);
    }

    /**
     * Writes only and reads no reply, and setMapFlags uses it for each flag request. A failed
     * write drops the event link and raises code 6, as a failed exchange does.
     */
    private synchronized void verifyConnection(Request r) throws SessionException {
    	if((connection == null) || r.write(connection) < 0) {
            connected = false;
            shutdownConnection(true);
            throw new SessionException(6);
	}
    }

    /**
     * Callers pass code 2 with shouldBe false to block a second connect, and code 5 with shouldBe
     * true to require an open session.
     */
    private void checkConnected(boolean shouldBe, int error) throws SessionException {
    	if(connected != shouldBe)
            throw new SessionException(error);
    }

    /**
     * Database counterpart: code 20 blocks a second open, and code 22 requires an open database
     * link.
     */
    private void checkDbConnected(boolean shouldBe, int error) throws SessionException {
    	if(dbConnected != shouldBe)
            throw new SessionException(error);
    }

    public String getHostName() {
    	return hostName;
    }

    /**
     * Order matters here. The dispatcher starts before dialing, and the reply fields are read in
     * the order the server sends them. connected and dbConnected change only after both links
     * succeed.
     */
    public synchronized void connect(String appName, String server,
                                     int dbPort) throws SessionException {
        checkConnected(false, 2);
        connection = new EventSource();
        listener = new MessageDispatcher(connection);
        listener.start();
        // server must hold a colon followed by a decimal number, or substring or parseInt throws.
        // The port dialed is 3700 plus that number, so hostA:2 dials hostA at 3702.
        int colon = server.indexOf(':');
        String host = server.substring(0, colon);
        int port = Integer.parseInt(server.substring(colon+1));
        Request r = new Request(2);
        try {
            connection.connect(host, 3700+port);
        } catch(UnknownHostException e) {
            // An unknown host raises code 4 with the host. Any other I/O error raises 15 with the
            // whole server string.
            stopListener();
            throw new SessionException(4, host);
        } catch(IOException e) {
            stopListener();
            throw new SessionException(15, server);
        }
        r.addString(appName);
        String user;
        // When a security manager refuses user.name, the name sent is anonymous. The same name is
        // later passed to the database link.
        try {
            user = System.getProperty("user.name");
        } catch(SecurityException e) {
            user = "anonymous";
            System.out.println("Can not get user name, using anonymous");
        }
        r.addString(user);
        try {
            exchangeOnConnection(r);
        } catch(SessionException ex) {
            // exchangeOnConnection has already shut down the event link, so only the dispatcher is
            // left to stop.
            stopListener();
            throw ex;
        }
        // Reply layout: error code, status, host name, then the optional flags word and alternate
        // name. All of them are read before the status is checked.
        int e = r.firstInt();
        int i = r.nextInt();
        hostName = (String)(r.nextValue());
        int defaultFlags = 0;
        // Own version and capability come from Header, and the peer's come from the connected
        // EventSource.
        int ownVersion = Header.getCurrentVersion();
        int ownCapability = Header.getDefaultVersion();
        int peerVersion = connection.getMajorVersion();
        int peerCapability = connection.getMinorVersion();
        // The flags word is present only when both ownVersion and peerVersion are 6 or more.
        if((ownVersion >= 6) && (peerVersion >= 6)) {
            defaultFlags = r.nextInt();
        }
        String alternateName = null;
        // The alternate name is present when each side is above version 6, or at 6 with a
        // capability above 0. Own 6 with capability 1 and peer 7 reads it; own 6 with capability 0
        // does not.
        if(((ownVersion > 6) || ((ownVersion == 6) && (ownCapability > 0)))
           && ((peerVersion > 6) || ((peerVersion == 6) && (peerCapability > 0)))) {
            alternateName = (String)(r.nextValue());
        }
    	// Stored in a static field, so the flags word goes into every later Request in this JVM,
    	// whichever session builds it.
    	if((ownVersion >= 6) && (peerVersion >= 6)) {
            Request.setDefaultFlags(defaultFlags);
    	}
    	// A negative status closes the event link and raises the error code the server sent.
    	if(i < 0) {
            stopListener();
            closeConnection(true);
            throw new SessionException(e);
       	}
    	// When the reported name differs from the dialed host and its first dot-separated label is
    	// loopback, loghost or localhost, the dialed host takes its place. For example, reported
    	// localhost.domain with dialed hostA gives hostA, so the database link dials hostA.
    	if(hostName.compareTo(host) != 0) {
            String tempHost;
            int dot = hostName.indexOf(".");
            if(dot == -1) {
            	tempHost = hostName;
            } else {
            	tempHost = hostName.substring(0, dot);
            }
            if((tempHost.compareTo("loopback") == 0)
               || (tempHost.compareTo("loghost") == 0)
               || (tempHost.compareTo("localhost") == 0)) {
            	hostName = host;
            }
    	}
    	SessionException se = null;
    	try {
            // Code 20 means the database link is already open; it is rethrown at once and the
            // event link stays up. Other failures wait in se for the retry below, and a security
            // refusal becomes code 25.
            openDbConnection(hostName, user, dbPort);
    	} catch(SessionException ex) {
            if(ex.getErrorCode() == 20) {
            	throw ex;
            }
            se = ex;
    	} catch(SecurityException ex) {
            se = new SessionException(25, hostName);
        }
        // Retries with the alternate name only when the first try failed and the server sent one.
        // Success adopts that name. Failure keeps the first error code, or uses 25 on a security
        // refusal, with the detail naming both hosts, e.g. hostA (hostB).
        if(((se != null) && (alternateName != null))) {
            boolean failed = false;
            String combinedName = hostName+" ("+alternateName+")";
            try {
                openDbConnection(alternateName, user, dbPort);
                hostName = alternateName;
            } catch(SessionException ex) {
                failed = true;
                se = new SessionException(se.getErrorCode(), combinedName);
            } catch(SecurityException ex) {
                failed = true;
                se = new SessionException(25, combinedName);
            }
            if(!failed) {
            	se = null;
            }
        }
    	// A failure left after the retry tears down the event link and the dispatcher, and both
    	// flags end false.
    	if(se != null) {
            connected = false;
            dbConnected = false;
            stopListener();
            closeConnection(true);
            throw se;
    	}
    	connected = true;
    	dbConnected = true;
    }

    /**
     * Acts only when connected is true, and otherwise leaves both links alone. It shuts down then
     * closes the event link, drops the database link and stops the dispatcher last.
     */
    public synchronized void disconnect() {
    	if(connected) {
    	    connected = false;
    	    shutdownConnection(false);
            closeConnection(true);
    	    disconnectDb();
            stopListener();
    	}
    }

    /**
     * Does nothing unless dbConnected is true. Shutting down with remove set clears dbConnection.
     */
    public synchronized void disconnectDb() {
    	if(dbConnected) {
            shutdownDbConnection(true);
            dbConnected = false;
    	}
    }

    /**
     * Every event-link query below follows the same pattern. It requires connected (code 5), sends
     * the opcode and arguments, and reads the error code and then the result. A null result raises
     * the server's code.
     */
    public ItemRecord getMapRecord() throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(230);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	ItemRecord h = (ItemRecord)r.nextValue();
    	if(h == null) {
            throw new SessionException(e);
    	}
    	return h;
    }

    public RecordMessage getSubmap(ItemRecord o, int i) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(305);
    	r.addValue(o);
    	r.addUnsignedInt(i);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	RecordMessage p = (RecordMessage)r.nextValue();
    	if(p == null) {
            throw new SessionException(e);
    	}
    	return p;
    }

    public TripleListMessage getObjectByIndex(ItemRecord o, IntArrayPacket n, int t, int p) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(670);
    	r.addValue(o);
    	r.addValue(n);
    	r.addInt(t);
    	r.addInt(p);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	TripleListMessage p2 = (TripleListMessage)r.nextValue();
    	if(p2 == null) {
            throw new SessionException(e);
    	}
    	return p2;
    }

    public TripleListMessage getObjectByFilter(ItemRecord o, IntArrayFilter f) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(675);
    	r.addValue(o);
    	r.addValue(f);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	TripleListMessage p2 = (TripleListMessage)r.nextValue();
    	if(p2 == null) {
            throw new SessionException(e);
    	}
    	return p2;
    }

    public StatusRecord getSymbol(ItemRecord o, int p) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(310);
    	r.addValue(o);
    	r.addUnsignedInt(p);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	StatusRecord h = (StatusRecord)r.nextValue();
    	if(h == null) {
            throw new SessionException(e);
    	}
    	return h;
    }

    public StatusArrayMessage getSymbolByName(ItemRecord o, int t, int p, String n) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(340);
    	r.addValue(o);
    	r.addUnsignedInt(t);
    	r.addUnsignedInt(p);
    	r.addString(n);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	StatusArrayMessage s = (StatusArrayMessage)r.nextValue();
    	if(s == null) {
            throw new SessionException(e);
    	}
    	return s;
    }

    public StatusArrayMessage getSymbols(ItemRecord o, int t) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(315);
    	r.addValue(o);
    	r.addUnsignedInt(t);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	StatusArrayMessage s = (StatusArrayMessage)r.nextValue();
    	if(s == null) {
            throw new SessionException(e);
    	}
    	return s;
    }

    /**
     * Configures the dispatcher first, then walks bits 0 to 41 of flags and sends one request per
     * set bit, carrying that bit's index. For example, flags 5 (binary 101) sends indices 0 and 2.
     * clear() after each send leaves the Request holding only the next index. Bits above 41 are
     * ignored, and the result is always 0.
     */
    public int setMapFlags(long flags, MapEventListener l) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(6);
        listener.configure(flags, l);
        long mask = 1l;
        for(int i = 0; i <= 41; i++) {
            if((mask & flags) != 0l)
            {
            	r.addUnsignedInt(i);
                verifyConnection(r);
                r.clear();
            }
            mask <<= 1;
        }
        return 0;
    }

    public int getObjectStatus(ItemRecord o, int p) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(590);
    	r.addValue(o);
    	r.addUnsignedInt(p);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	// The result arrives as an IntValue. Only a negative value raises the server's code, so 0
    	// is a valid status.
    	int value = ((IntValue)r.nextValue()).value;
    	if(value < 0) {
            throw new SessionException(e);
    	}
    	return value;
    }

    public ChangeListMessage findObjectByName(ItemRecord o, String n, boolean r) throws SessionException {
    	checkConnected(true, 5);
    	Request r2 = new Request(650);
    	r2.addValue(o);
    	r2.addString(n);
    	// The boolean travels as int 1 or 0, as in findByAttributes and findBySelectionName.
    	if(r) {
            r2.addInt(1);
    	} else {
            r2.addInt(0);
    	}
    	exchangeOnConnection(r2);
    	int e = r2.firstInt();
    	ChangeListMessage c = (ChangeListMessage)r2.nextValue();
    	if(c == null) {
            throw new SessionException(e);
    	}
    	return c;
    }

    /**
     * Also called from connect, and it requires dbConnected false (code 20). An unknown host
     * raises 21 and other dial errors raise 25, both with the host. A negative reply status closes
     * the link and raises the server's code, and dbConnected is set only after that check.
     */
    public void openDbConnection(String host, String user, int port) throws SessionException {
        checkDbConnected(false, 20);
        dbConnection = new NetConnection();
        Request r = new Request(2000);
        try {
            dbConnection.connect(host, port);
        } catch(UnknownHostException e) {
            throw new SessionException(21, host);
        } catch(IOException e) {
            throw new SessionException(25, host);
        }
        // The first string is fixed, and the second is the user name passed in from connect.
        r.addString("openview");
        r.addString(user);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        if(r.nextInt() < 0) {
            closeDbConnection(true);
            throw new SessionException(e);
        }
        dbConnected = true;
    }

    /**
     * Every database request leads with an unsigned 0 before its own arguments. Here zero or less
     * is failure, while getEnumValue fails only below zero.
     */
    public int getObjectId(String name) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2150);
        r.addUnsignedInt(0);
        r.addString(name);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        int n = r.nextInt();
        if(n <= 0) {
            throw new SessionException(e);
        }
        return n;
    }

    /**
     * Database queries follow the event-link pattern, but they check dbConnected (code 22) and run
     * on the database link, where a failed exchange raises 23.
     */
    public FieldValueRecord getFieldValue(int i, int j) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2065);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        r.addUnsignedInt(j);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        FieldValueRecord p = (FieldValueRecord)r.nextValue();
        if(p == null) {
            throw new SessionException(e);
        }
        return p;
    }

    public FieldArrayRecord getFieldValues(int i) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2105);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        FieldArrayRecord f = (FieldArrayRecord)r.nextValue();
        if(f == null) {
            throw new SessionException(e);
        }
        return f;
    }

    public FieldArrayRecord getCapabilityValues(int i) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2095);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        FieldArrayRecord n = (FieldArrayRecord)r.nextValue();
        if(n == null) {
            throw new SessionException(e);
        }
        return n;
    }

    public AttributeArrayRecord getFieldTable(int i) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2030);
        r.addUnsignedInt(0);
        // The index goes out through addInt here, while the other database queries use
        // addUnsignedInt.
        r.addInt(i);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        AttributeArrayRecord a = (AttributeArrayRecord)r.nextValue();
        if(a == null) {
            throw new SessionException(e);
        }
        return a;
    }

    public int getFieldId(String field) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2035);
        r.addUnsignedInt(0);
        r.addString(field);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        int i = r.nextInt();
        // As in getObjectId, zero counts as failure.
        if(i <= 0) {
            throw new SessionException(e);
        }
        return i;
    }

    public NameListMessage getEnumNames(int i) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2045);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        NameListMessage b = (NameListMessage)r.nextValue();
        if(b == null) {
            throw new SessionException(e);
        }
        return b;
    }

    public int getEnumValue(int i, String v) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2050);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        r.addString(v);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        int n = r.nextInt();
        if(n < 0) {
            throw new SessionException(e);
        }
        return n;
    }

    public String getFieldText(int i, int j) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2080);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        r.addUnsignedInt(j);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        String s = (String)r.nextValue();
        if(s == null) {
            throw new SessionException(e);
        }
        return s;
    }

    public String getDbName(int i) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2155);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        String s = (String)r.nextValue();
        if(s == null) {
            throw new SessionException(e);
        }
        return s;
    }

    public String getDbDescription(int i) throws SessionException {
        checkDbConnected(true, 22);
        Request r = new Request(2165);
        r.addUnsignedInt(0);
        r.addUnsignedInt(i);
        exchangeOnDbConnection(r);
        int e = r.firstInt();
        String s = (String)r.nextValue();
        if(s == null) {
            throw new SessionException(e);
        }
        return s;
    }

    public HeaderRecord getObject(ItemRecord o, int p) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(290);
    	r.addValue(o);
    	r.addUnsignedInt(p);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	HeaderRecord h = (HeaderRecord)r.nextValue();
    	if(h == null) {
            throw new SessionException(e);
    	}
    	return h;
    }

    /**
     * Sends no arguments; the opcode alone selects the reply.
     */
    public StringListMessage getSymbolTypes() throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(345);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	StringListMessage l = (StringListMessage)r.nextValue();
    	if(l == null) {
            throw new SessionException(e);
    	}
    	return l;
    }

    public EntryListMessage findByAttributes(ItemRecord o, FieldArrayRecord n, boolean r) throws SessionException {
    	checkConnected(true, 5);
    	Request r2 = new Request(700);
    	r2.addValue(o);
    	r2.addValue(n);
    	r2.addInt(r ? 1 : 0);
    	exchangeOnConnection(r2);
    	int e = r2.firstInt();
    	EntryListMessage q = (EntryListMessage)r2.nextValue();
    	if(q == null) {
            throw new SessionException(e);
    	}
    	return q;
    }

    public EntryListMessage findByComment(ItemRecord o, String s) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(705);
    	r.addValue(o);
    	r.addString(s);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	EntryListMessage q = (EntryListMessage)r.nextValue();
    	if(q == null) {
            throw new SessionException(e);
    	}
    	return q;
    }

    public EntryListMessage findBySelectionName(ItemRecord o, String n, boolean r) throws SessionException {
    	checkConnected(true, 5);
    	Request r2 = new Request(710);
    	r2.addValue(o);
    	r2.addString(n);
    	r2.addInt(r ? 1 : 0);
    	exchangeOnConnection(r2);
    	int e = r2.firstInt();
    	EntryListMessage q = (EntryListMessage)r2.nextValue();
    	if(q == null) {
            throw new SessionException(e);
    	}
    	return q;
    }

    public EntryListMessage findByStatus(ItemRecord o, int i) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(720);
    	r.addValue(o);
    	// The status is sent signed through addInt.
    	r.addInt(i);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	EntryListMessage q = (EntryListMessage)r.nextValue();
    	if(q == null) {
            throw new SessionException(e);
    	}
    	return q;
    }

    public EntryListMessage findBySymbolType(ItemRecord o, String s) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(725);
    	r.addValue(o);
    	r.addString(s);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	EntryListMessage q = (EntryListMessage)r.nextValue();
    	if(q == null) {
            throw new SessionException(e);
    	}
    	return q;
    }

    public EntryListMessage findBySymbolLabel(ItemRecord o, String s) throws SessionException {
    	checkConnected(true, 5);
    	Request r = new Request(715);
    	r.addValue(o);
    	r.addString(s);
    	exchangeOnConnection(r);
    	int e = r.firstInt();
    	EntryListMessage q = (EntryListMessage)r.nextValue();
    	if(q == null) {
            throw new SessionException(e);
    	}
    	return q;
    }
}
