package unnamed;

import hp.ov.jovw.Jovw;
import hp.ov.session.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The map as the applet sees it: the MapSession link to the map server, the map handle, the event
 * handler, and the cache of loaded submaps (one ContextRegistry per submap, holding its symbols as
 * StateAccessors). Each query is one MapSession request; the ids are symbol, submap or object ids
 * as the method names them.
 */
public class OvwSessionManager {

    /**
     * The event types the client handles: 1, 3, 4 (session end and reopen), 14, 16, 17, 19, 20,
     * 32 and 33 (symbols and submaps deleted, created and changed). Bit n stands for type n.
     */
    public static final long EVENT_MASK = 0x3001B401AL;

    public MapSession session;
    public SessionEventHandler sessionListener;
    public ItemRecord mapRecord;
    public String sessionAddress;

    /**
     * Opens the session. The map server's session number N is not given anywhere the applet can
     * read it, so N is 0: the event link is port 3700 of mapServer. Returns 0, or -1 after showing
     * why the connect failed.
     */
    public int connect(Jovw applet, String mapServer, String mapName, int ovwdbPort) {
        sessionAddress = mapServer + ":0";
        session = new MapSession(Session.getJavaConverter());
        try {
            session.connect("jovw", sessionAddress, ovwdbPort);
            mapRecord = session.getMapRecord();
            sessionListener = new SessionEventHandler();
            session.setMapFlags(EVENT_MASK, sessionListener);
        } catch (SessionException e) {
            session.disconnect();
            MessageDialogs.showMessage(e.toString(), Messages.getMessage(15, "Error"));
            return -1;
        }
        return 0;
    }

    public MapSession getSession() {
        return session;
    }

    /**
     * The map handle every map request carries.
     */
    public ItemRecord getRecord() {
        return mapRecord;
    }

    public String getMapName() {
        return mapRecord.name;
    }

    /**
     * The root submap's id.
     */
    public int getRootSubmapId() {
        return mapRecord.firstValue;
    }

    /**
     * "host:N", the address the session was opened on.
     */
    public String getSessionAddress() {
        return sessionAddress;
    }

    /**
     * The host the server named in its connect reply.
     */
    public String getServerName() {
        return session.getHostName();
    }

    /**
     * Negative once the event link is down.
     */
    public int getStatus() {
        return (session != null && session.connected) ? 0 : -1;
    }

    public void cleanup() {
        if (session != null)
            session.disconnect();
    }

    /**
     * The registry of a submap, loaded from the server (submap record and its symbols) on first
     * use. Null if the server doesn't know the submap.
     */
    public synchronized ContextRegistry getSubmap(int submapId) {
        ContextRegistry node = ContextRegistry.findById(submapId);
        if (node == null && submapId > 0) {
            try {
                RecordMessage record = session.getSubmap(mapRecord, submapId);
                StatusArrayMessage symbols = session.getSymbols(mapRecord, submapId);
                node = new ContextRegistry(record);
                for (int i = 0; i < symbols.count; i++) {
                    node.addNode(new StateAccessor(symbols.items[i]));
                }
            } catch (SessionException e) {
                System.out.println("Submap " + submapId + ": " + e.toString());
            }
        }
        return node;
    }

    /**
     * The symbols of a submap keyed by symbol id, or null.
     */
    public Hashtable getSymbols(int submapId) {
        ContextRegistry node = getSubmap(submapId);
        return (node == null) ? null : node.getSymbols();
    }

    public boolean isSubmapLoaded(int submapId) {
        return ContextRegistry.findById(submapId) != null;
    }

    public void unloadSubmap(int submapId) {
        ContextRegistry.removeById(submapId);
    }

    public void unloadSubmaps() {
        ContextRegistry.clearAll();
    }

    /**
     * Loads the child submap of a symbol and returns its id, or 0 when the symbol has none. A
     * symbol that knows no child submap is read again from the server first. The two ints the
     * callers pass (0, 1) are not used: the code shows no meaning for them.
     */
    public int loadChildSubmap(StateAccessor symbol, int unused1, int unused2) {
        int id = symbol.getChildSubmapId();
        if (id == 0) {
            try {
                symbol.setTarget(session.getSymbol(mapRecord, symbol.getSymbolId()));
            } catch (SessionException e) {
                return 0;
            }
            id = symbol.getChildSubmapId();
        }
        if (id != 0 && getSubmap(id) == null)
            id = 0;
        return id;
    }

    /**
     * The submap record, fetched again. Runs on the event thread; if the fetch fails, the
     * record already held for the submap is returned.
     */
    public RecordMessage fetchSubmapRecord(int submapId) {
        try {
            return session.getSubmap(mapRecord, submapId);
        } catch (SessionException e) {
            ContextRegistry node = ContextRegistry.findById(submapId);
            return (node == null) ? null : node.source;
        }
    }

    /**
     * A symbol by id: the loaded one if its submap is loaded, else read from the server.
     */
    public StateAccessor getSymbol(int symbolId) throws SessionException {
        Vector registries;
        synchronized (ContextRegistry.instances) {
            registries = (Vector)ContextRegistry.instances.clone();
        }
        for (Enumeration e = registries.elements(); e.hasMoreElements(); ) {
            StateAccessor item = ((ContextRegistry)e.nextElement()).getNode(symbolId);
            if (item != null)
                return item;
        }
        return new StateAccessor(session.getSymbol(mapRecord, symbolId));
    }

    /**
     * The symbols that stand for an object, on whatever submaps they are.
     */
    public StatusArrayMessage getObjectSymbols(int objectId) throws SessionException {
        return session.getSymbols(mapRecord, objectId);
    }

    /**
     * An object id by selection name, 0 if there is none.
     */
    public int lookupObjectId(String selectionName) {
        try {
            return session.getObjectId(selectionName);
        } catch (SessionException e) {
            return 0;
        }
    }

    /**
     * An object id by selection name; with parent set, the id of the object whose child submap
     * shows that object instead (0 at the root submap), which is how SubmapFrame climbs from an
     * object to the root.
     */
    public int lookupId(String selectionName, boolean parent) {
        int id = lookupObjectId(selectionName);
        if (!parent || id == 0)
            return id;
        StatusArrayMessage symbols;
        try {
            symbols = getObjectSymbols(id);
        } catch (SessionException e) {
            return 0;
        }
        if (symbols.count == 0)
            return 0;
        ContextRegistry node = getSubmap(symbols.items[0].submapId);
        return (node == null) ? 0 : node.getParentObjectId();
    }

    public boolean exists(int objectId) {
        if (objectId <= 0)
            return false;
        try {
            session.getObject(mapRecord, objectId);
            return true;
        } catch (SessionException e) {
            return false;
        }
    }

    /**
     * A field id by field name, 0 if there is none.
     */
    public int lookupFieldId(String fieldName) {
        try {
            return session.getFieldId(fieldName);
        } catch (SessionException e) {
            return 0;
        }
    }

    /**
     * One field value of an object as text; the value is null if the object has none.
     */
    public SymbolRecord getFieldValue(int objectId, int fieldId) {
        SymbolRecord record = new SymbolRecord();
        try {
            record.value = session.getFieldText(objectId, fieldId);
        } catch (SessionException e) {
        }
        return record;
    }

    /**
     * An object's name from the named fields: the first field that has a value, or with
     * firstOnly false every value found, space separated. Null if none has one.
     */
    public String getNameFromFields(int objectId, Vector fieldNames, boolean firstOnly) {
        String name = null;
        for (int i = 0; i < fieldNames.size(); i++) {
            int fieldId = lookupFieldId((String)fieldNames.elementAt(i));
            String value = (fieldId == 0) ? null : getFieldValue(objectId, fieldId).value;
            if (value == null || value.length() == 0)
                continue;
            if (firstOnly)
                return value;
            name = (name == null) ? value : name + " " + value;
        }
        return name;
    }

    /**
     * The object's name as the server holds it, or null.
     */
    public String getObjectName(int objectId) {
        try {
            return session.getDbName(objectId);
        } catch (SessionException e) {
            return null;
        }
    }

    /**
     * All field values of an object, or null.
     */
    public FieldArrayRecord getFieldValues(int objectId) {
        try {
            return session.getFieldValues(objectId);
        } catch (SessionException e) {
            return null;
        }
    }

    /**
     * The capability field values of an object, or null.
     */
    public FieldArrayRecord getCapabilityValues(int objectId) {
        try {
            return session.getCapabilityValues(objectId);
        } catch (SessionException e) {
            return null;
        }
    }

    /**
     * A field table (4 capabilities, 16 general), or null.
     */
    public AttributeArrayRecord getFieldTable(int tableId) {
        try {
            return session.getFieldTable(tableId);
        } catch (SessionException e) {
            return null;
        }
    }

    public String[] getEnumNames(int fieldId) throws SessionException {
        return session.getEnumNames(fieldId).names;
    }

    /**
     * The value of an enumeration name for a field, -1 if the field has no such name.
     */
    public int resolveEnumValue(int fieldId, String name) {
        try {
            return session.getEnumValue(fieldId, name);
        } catch (SessionException e) {
            return -1;
        }
    }
}
