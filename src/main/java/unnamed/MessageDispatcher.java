/*
 * Runs a daemon thread that pulls responses from an EventSource and turns each one into a call on
 * a single MapEventListener. run loops until stopDispatcher is called and hands each non-null
 * response to dispatch, which chooses a handler by message type. Each handler decodes the payload
 * fields in a fixed order and calls the listener only if the event passes a filter. Types 1 to 39
 * are filtered by bits of eventMask; types 10001 and 10004 are filtered by whether their first
 * string is in sourceNames or targetNames. A listener must be set, normally through configure,
 * before any filter lets an event through, because handlers call it without a null check.
 */
package unnamed;

import java.util.Vector;

public class MessageDispatcher extends Thread {
    /**
     * Polled by run for every response; set once in the constructor.
     */
    public EventSource source;
    /**
     * Volatile, so a write from stopDispatcher on another thread is seen at the run loop's next
     * check.
     */
    public volatile boolean stopped;
    /**
     * Bit N admits message type N; e.g. 6L admits types 1 and 2 and drops every other numbered
     * type. The highest bit checked is 39, so the mask must be a long.
     */
    public long eventMask;
    /**
     * Receives every admitted event; configure sets it only while it is still null.
     */
    public MapEventListener listener;
    /**
     * Names accepted for type 10001 events; Vector.contains compares them with equals.
     */
    public Vector sourceNames;
    /**
     * Names accepted for type 10004 events, matched the same way.
     */
    public Vector targetNames;
    /**
     * True only while run is inside dispatch for one response.
     */
    public boolean dispatching;

    /**
     * Numbers dispatcher threads in creation order; each constructor call increments it once.
     */
    public static int count = 0;
    /**
     * Combined with count, so the first threads are named ovDispatcher-0, ovDispatcher-1 and so
     * on.
     */
    public static String threadNamePrefix = "ovDispatcher-";

    public MessageDispatcher(EventSource source) {
        super(threadNamePrefix + count++);
        this.source = source;
        // A daemon thread, so a dispatcher waiting in run does not keep the JVM alive once all
        // other threads have ended.
        this.setDaemon(true);
        this.stopped = false;
        this.sourceNames = new Vector();
        this.targetNames = new Vector();
    }

    public void run() {
        // stopped is checked before each poll, so after stopDispatcher the loop ends once the
        // current nextResponse returns; a response obtained by that call is still dispatched.
        while (!stopped) {
            ValueResponse response = this.source.nextResponse();
            // A null response is skipped and the loop polls again.
            if (response != null) {
                this.dispatching = true;
                this.dispatch(response);
                this.dispatching = false;
            }
        }
    }

    /**
     * Only raises the flag; it neither interrupts the thread nor waits for it to finish.
     */
    public void stopDispatcher() {
        stopped = true;
    }

    /**
     * Reads seven fields in order: name, detail, index list, flags, string array, item and status.
     * The first object comes from readObject and later ones from readNextObject, with ints read
     * between them. All fields are decoded whether or not the event is delivered.
     */
    private int dispatchNamedEvent(ValueResponse response) {
        String name = (String) response.readObject();
        String detail = (String) response.readNextObject();
        IndexListRecord indexList = (IndexListRecord) response.readNextObject();
        int flags = response.readInt();
        StringArrayRecord strings = (StringArrayRecord) response.readNextObject();
        ItemRecord item = (ItemRecord) response.readNextObject();
        int status = response.readInt();
        // Delivery depends only on the name being in sourceNames; eventMask plays no part for this
        // type.
        if (this.sourceNames.contains(name))
            this.listener.onMapLoaded(name, detail, indexList, flags, strings, item, status);
        return 0;
    }

    /**
     * Same scheme as the named event: name, id array, three ints, item and status, delivered only
     * when targetNames holds the name.
     */
    private int dispatchTargetedEvent(ValueResponse response) {
        String name = (String) response.readObject();
        IntArrayPacket ids = (IntArrayPacket) response.readNextObject();
        int first = response.readInt();
        int second = response.readInt();
        int third = response.readInt();
        ItemRecord item = (ItemRecord) response.readNextObject();
        int status = response.readInt();
        if (this.targetNames.contains(name))
            this.listener.onObjectsCreated(name, ids, first, second, third, item,
                    status);
        return 0;
    }

    private int handleSessionEnded(ValueResponse response) {
        boolean enabled;
        // A flag of 0 gives false and any other value, such as 1 or -1, gives true; bit 1 (value
        // 2) admits this type 1 event.
        if (response.readFlag() == 0)
            enabled = false;
        else
            enabled = true;
        if ((this.eventMask & 2L) != 0L)
            this.listener.onSessionEnded(enabled);
        return 0;
    }

    private int handleSessionResumed(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        FieldArrayRecord fields = (FieldArrayRecord) response.readNextObject();
        // Type 3 carries an item, a field array and a code; bit 3 (value 8) admits it.
        int code = response.readInt();
        if ((this.eventMask & 8L) != 0L)
            this.listener.onSessionResumed(item, fields, code);
        return 0;
    }

    private int handleMapEvent(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        // Type 4 carries an item and two plain ints that are passed on in the order read; bit 4
        // (value 16).
        int first = response.readInt();
        int second = response.readInt();
        if ((this.eventMask & 16L) != 0L)
            this.listener.onMapEvent(item, first, second);
        return 0;
    }

    private int handleSymbolsDeleted(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusArrayMessage statuses = (StatusArrayMessage) response.readNextObject();
        int code = response.readInt();
        // Same payload as handleSymbolsCreated (item, status array, code), but filtered by bit 14
        // (16384) instead of bit 17 (131072).
        if ((this.eventMask & 16384L) != 0L)
            this.listener.onSymbolsDeleted(item, statuses, code);
        return 0;
    }

    private int handleSymbolsCreated(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusArrayMessage statuses = (StatusArrayMessage) response.readNextObject();
        int code = response.readInt();
        if ((this.eventMask & 131072L) != 0L)
            this.listener.onSymbolsCreated(item, statuses, code);
        return 0;
    }

    private int handleItemUpdated(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusRecord status = (StatusRecord) response.readNextObject();
        int code = response.readInt();
        // Type 20, bit 20 (1048576); the status here is a single StatusRecord, not an array.
        if ((this.eventMask & 1048576L) != 0L)
            this.listener.onItemUpdated(item, status, code);
        return 0;
    }

    private int handleSubmapsCreated(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        RecordArrayMessage records = (RecordArrayMessage) response.readNextObject();
        int code = response.readInt();
        // Submaps created (type 19, bit 19) and deleted (type 16, bit 16) share the record-array
        // payload and differ only in bit and callback.
        if ((this.eventMask & 524288L) != 0L)
            this.listener.onSubmapsCreated(item, records, code);
        return 0;
    }

    private int handleSubmapsDeleted(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        RecordArrayMessage records = (RecordArrayMessage) response.readNextObject();
        int code = response.readInt();
        if ((this.eventMask & 65536L) != 0L)
            this.listener.onSubmapsDeleted(item, records, code);
        return 0;
    }

    private int handleSubmapsChanged(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        KeyRangeListMessage ranges = (KeyRangeListMessage) response.readNextObject();
        int code = response.readInt();
        // Type 32 needs bit 32, the value 4294967296, which does not fit in an int; the long
        // literal and long mask keep it from overlapping a lower bit.
        if ((this.eventMask & 4294967296L) != 0L)
            this.listener.onSubmapsChanged(item, ranges, code);
        return 0;
    }

    private int handleSymbolsChanged(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        ItemListMessage items = (ItemListMessage) response.readNextObject();
        int code = response.readInt();
        // Type 33, bit 33 (8589934592), with an item list in place of the key ranges of type 32.
        if ((this.eventMask & 8589934592L) != 0L)
            this.listener.onSymbolsChanged(item, items, code);
        return 0;
    }

    private int handleMapOpened(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        // Only an item is read for type 2; bit 2 (value 4) admits it.
        if ((this.eventMask & 4L) != 0L)
            this.listener.onMapOpened(item);
        return 0;
    }

    private int handleViewActivated(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        FieldArrayRecord fields = (FieldArrayRecord) response.readNextObject();
        // Activation (type 5, bit value 32) and deactivation (type 6, bit value 64) read the same
        // item and field array.
        if ((this.eventMask & 32L) != 0L)
            this.listener.onViewActivated(item, fields);
        return 0;
    }

    private int handleViewDeactivated(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        FieldArrayRecord fields = (FieldArrayRecord) response.readNextObject();
        if ((this.eventMask & 64L) != 0L)
            this.listener.onViewDeactivated(item, fields);
        return 0;
    }

    private int handleLocationChanged(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        HeaderRecord header = (HeaderRecord) response.readNextObject();
        FieldArrayRecord fields = (FieldArrayRecord) response.readNextObject();
        // Changed (type 7, bit value 128) and reset (type 8, bit value 256) both read an item, a
        // header and a field array, in that order.
        if ((this.eventMask & 128L) != 0L)
            this.listener.onLocationChanged(item, header, fields);
        return 0;
    }

    private int handleLocationReset(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        HeaderRecord header = (HeaderRecord) response.readNextObject();
        FieldArrayRecord fields = (FieldArrayRecord) response.readNextObject();
        if ((this.eventMask & 256L) != 0L)
            this.listener.onLocationReset(item, header, fields);
        return 0;
    }

    private int handleObjectMoved(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        RecordMessage record = (RecordMessage) response.readNextObject();
        FieldArrayRecord oldFields = (FieldArrayRecord) response.readNextObject();
        FieldArrayRecord newFields = (FieldArrayRecord) response.readNextObject();
        // The fields before and after the move are read in that order and passed to the listener
        // in the same order.
        if ((this.eventMask & 512L) != 0L)
            this.listener.onObjectMoved(item, record, oldFields, newFields);
        return 0;
    }

    private int handleItemMoved(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusRecord status = (StatusRecord) response.readNextObject();
        FieldArrayRecord oldFields = (FieldArrayRecord) response.readNextObject();
        FieldArrayRecord newFields = (FieldArrayRecord) response.readNextObject();
        if ((this.eventMask & 1024L) != 0L)
            this.listener.onItemMoved(item, status, oldFields, newFields);
        return 0;
    }

    private int handleObjectResized(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        RecordMessage record = (RecordMessage) response.readNextObject();
        HeaderRecord oldHeader = (HeaderRecord) response.readNextObject();
        HeaderRecord newHeader = (HeaderRecord) response.readNextObject();
        FieldArrayRecord oldFields = (FieldArrayRecord) response.readNextObject();
        FieldArrayRecord newFields = (FieldArrayRecord) response.readNextObject();
        // Six objects are read: item, record, old and new header, then old and new fields; type 11
        // needs bit 11 (2048).
        if ((this.eventMask & 2048L) != 0L)
            this.listener.onObjectResized(item, record, oldHeader, newHeader, oldFields, newFields);
        return 0;
    }

    private int handleItemResized(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusRecord status = (StatusRecord) response.readNextObject();
        HeaderRecord oldHeader = (HeaderRecord) response.readNextObject();
        HeaderRecord newHeader = (HeaderRecord) response.readNextObject();
        FieldArrayRecord oldFields = (FieldArrayRecord) response.readNextObject();
        FieldArrayRecord newFields = (FieldArrayRecord) response.readNextObject();
        // Mirrors handleObjectResized with a StatusRecord in place of the record; type 12, bit 12
        // (4096).
        if ((this.eventMask & 4096L) != 0L)
            this.listener.onItemResized(item, status, oldHeader, newHeader, oldFields, newFields);
        return 0;
    }

    private int handleItemSelected(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusRecord status = (StatusRecord) response.readNextObject();
        // Type 38 is filtered by bit 38 (274877906944); it comes after the value-change group 34
        // to 37 in dispatch.
        if ((this.eventMask & 274877906944L) != 0L)
            this.listener.onItemSelected(item, status);
        return 0;
    }

    private int handleGroupChanged(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        RectListMessage rects = (RectListMessage) response.readNextObject();
        // Type 13, bit 13 (8192); the payload is an item and a rectangle list.
        if ((this.eventMask & 8192L) != 0L)
            this.listener.onGroupChanged(item, rects);
        return 0;
    }

    private int handleStatusChanged(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusListMessage statuses = (StatusListMessage) response.readNextObject();
        // Types 15, 18, 21, 22, 26, 27 and 28 all read an item and a StatusListMessage and differ
        // only in mask bit and callback; this one is type 15, bit 15 (32768).
        if ((this.eventMask & 32768L) != 0L)
            this.listener.onStatusChanged(item, statuses);
        return 0;
    }

    private int handleStatusCleared(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusListMessage statuses = (StatusListMessage) response.readNextObject();
        if ((this.eventMask & 262144L) != 0L)
            this.listener.onStatusCleared(item, statuses);
        return 0;
    }

    private int handleStatusUpdated(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusListMessage statuses = (StatusListMessage) response.readNextObject();
        if ((this.eventMask & 2097152L) != 0L)
            this.listener.onStatusUpdated(item, statuses);
        return 0;
    }

    private int handleStatusRemoved(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusListMessage statuses = (StatusListMessage) response.readNextObject();
        if ((this.eventMask & 4194304L) != 0L)
            this.listener.onStatusRemoved(item, statuses);
        return 0;
    }

    private int handleSubmapSelected(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusArrayMessage statuses = (StatusArrayMessage) response.readNextObject();
        // Submap selected, deselected and refreshed (types 23 to 25, bits 8388608, 16777216 and
        // 33554432) read an item and a status array.
        if ((this.eventMask & 8388608L) != 0L)
            this.listener.onSubmapSelected(item, statuses);
        return 0;
    }

    private int handleSubmapDeselected(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusArrayMessage statuses = (StatusArrayMessage) response.readNextObject();
        if ((this.eventMask & 16777216L) != 0L)
            this.listener.onSubmapDeselected(item, statuses);
        return 0;
    }

    private int handleSubmapRefreshed(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusArrayMessage statuses = (StatusArrayMessage) response.readNextObject();
        if ((this.eventMask & 33554432L) != 0L)
            this.listener.onSubmapRefreshed(item, statuses);
        return 0;
    }

    private int handleStatusFlagged(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusListMessage statuses = (StatusListMessage) response.readNextObject();
        if ((this.eventMask & 67108864L) != 0L)
            this.listener.onStatusFlagged(item, statuses);
        return 0;
    }

    private int handleStatusHidden(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusListMessage statuses = (StatusListMessage) response.readNextObject();
        if ((this.eventMask & 134217728L) != 0L)
            this.listener.onStatusHidden(item, statuses);
        return 0;
    }

    private int handleStatusShown(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusListMessage statuses = (StatusListMessage) response.readNextObject();
        if ((this.eventMask & 268435456L) != 0L)
            this.listener.onStatusShown(item, statuses);
        return 0;
    }

    private int handleItemLinked(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        StatusRecord status = (StatusRecord) response.readNextObject();
        RecordMessage record = (RecordMessage) response.readNextObject();
        // Type 29 reads three objects: item, status and record; bit 29 (536870912).
        if ((this.eventMask & 536870912L) != 0L)
            this.listener.onItemLinked(item, status, record);
        return 0;
    }

    private int handleObjectAdded(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        RecordMessage record = (RecordMessage) response.readNextObject();
        if ((this.eventMask & 1073741824L) != 0L)
            this.listener.onObjectAdded(item, record);
        return 0;
    }

    private int handleObjectRemoved(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        RecordMessage record = (RecordMessage) response.readNextObject();
        // Type 31 needs bit 31, the value 2147483648, one more than Integer.MAX_VALUE, so it is
        // checked against the long mask.
        if ((this.eventMask & 2147483648L) != 0L)
            this.listener.onObjectRemoved(item, record);
        return 0;
    }

    // Message types 34..37 carry an index list, an int or a string payload;
    // the listener callback is chosen by the type, when its bit is set in the event mask.
    private int handleValueChange(ValueResponse response) {
        // These defaults stay in place for the payloads a given type does not read; e.g. a type 35
        // event leaves indexList null and text null.
        IndexListRecord indexList = null;
        int flag = 0;
        String text = null;
        ItemRecord item = (ItemRecord) response.readObject();
        // The key is read for all four types before the payload branch, so it always precedes the
        // type-specific field.
        int key = response.readInt();
        if (response.getEventType() == 34) {
            indexList = (IndexListRecord) response.readNextObject();
        } else if (response.getEventType() == 35) {
            flag = response.readInt();
        } else {
            // Types 36 and 37 both read a string here; dispatch routes only 34 to 37 to this
            // method, so no other type reaches this branch.
            text = (String) response.readNextObject();
        }
        // Type N reaches its callback only when bit 1L << N is set, as in every other handler.
        if (response.getEventType() == 34 && (this.eventMask & 17179869184L) != 0L)
            this.listener.onAttributeChanged(item, key, indexList);
        else if (response.getEventType() == 35 && (this.eventMask & 34359738368L) != 0L)
            this.listener.onFlagChanged(item, key, flag);
        else if (response.getEventType() == 36 && (this.eventMask & 68719476736L) != 0L)
            this.listener.onLabelChanged(item, key, text);
        else if (response.getEventType() == 37 && (this.eventMask & 137438953472L) != 0L)
            this.listener.onNoteChanged(item, key, text);
        return 0;
    }

    private int handleViewClosed(ValueResponse response) {
        ItemRecord item = (ItemRecord) response.readObject();
        // Type 39 uses bit 39 (549755813888), the highest bit any handler checks.
        if ((this.eventMask & 549755813888L) != 0L)
            this.listener.onViewClosed(item);
        return 0;
    }

    // Routes a response by its message type; unknown types yield -1.
    private int dispatch(ValueResponse response) {
        int result = 0;
        // Each handler returns 0, so the result is 0 for every routed type.
        switch (response.getEventType()) {
            case 1:
                result = this.handleSessionEnded(response);
                break;
            case 2:
                result = this.handleMapOpened(response);
                break;
            case 3:
                result = this.handleSessionResumed(response);
                break;
            case 4:
                result = this.handleMapEvent(response);
                break;
            case 5:
                result = this.handleViewActivated(response);
                break;
            case 6:
                result = this.handleViewDeactivated(response);
                break;
            case 7:
                result = this.handleLocationChanged(response);
                break;
            case 8:
                result = this.handleLocationReset(response);
                break;
            case 9:
                result = this.handleObjectMoved(response);
                break;
            case 10:
                result = this.handleItemMoved(response);
                break;
            case 11:
                result = this.handleObjectResized(response);
                break;
            case 12:
                result = this.handleItemResized(response);
                break;
            case 13:
                result = this.handleGroupChanged(response);
                break;
            case 14:
                result = this.handleSymbolsDeleted(response);
                break;
            case 15:
                result = this.handleStatusChanged(response);
                break;
            case 16:
                result = this.handleSubmapsDeleted(response);
                break;
            case 17:
                result = this.handleSymbolsCreated(response);
                break;
            case 18:
                result = this.handleStatusCleared(response);
                break;
            case 19:
                result = this.handleSubmapsCreated(response);
                break;
            case 20:
                result = this.handleItemUpdated(response);
                break;
            case 21:
                result = this.handleStatusUpdated(response);
                break;
            case 22:
                result = this.handleStatusRemoved(response);
                break;
            case 23:
                result = this.handleSubmapSelected(response);
                break;
            case 24:
                result = this.handleSubmapDeselected(response);
                break;
            case 25:
                result = this.handleSubmapRefreshed(response);
                break;
            case 26:
                result = this.handleStatusFlagged(response);
                break;
            case 27:
                result = this.handleStatusHidden(response);
                break;
            case 28:
                result = this.handleStatusShown(response);
                break;
            case 29:
                result = this.handleItemLinked(response);
                break;
            case 30:
                result = this.handleObjectAdded(response);
                break;
            case 31:
                result = this.handleObjectRemoved(response);
                break;
            case 32:
                result = this.handleSubmapsChanged(response);
                break;
            case 33:
                result = this.handleSymbolsChanged(response);
                break;
            case 34:
            case 35:
            case 36:
            case 37:
                result = this.handleValueChange(response);
                break;
            case 38:
                result = this.handleItemSelected(response);
                break;
            case 39:
                result = this.handleViewClosed(response);
                break;
            // The two named event types bypass eventMask and are filtered by the name vectors
            // instead.
            case 10001:
                result = this.dispatchNamedEvent(response);
                break;
            case 10004:
                result = this.dispatchTargetedEvent(response);
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * The listener is taken only while none is set, so a later call cannot replace it, and a zero
     * mask leaves the current mask in place. E.g. configure(6L, a) then configure(0L, b) keeps
     * mask 6 and listener a; configure(48L, b) would change the mask to 48 but still keep a.
     */
    public void configure(long mask, MapEventListener listener) {
        if (this.listener == null)
            this.listener = listener;
        // Because zero is ignored, configure cannot clear the mask once it is set.
        if (mask != 0L)
            this.eventMask = mask;
    }
}
