/*
 * Callback contract for map session notifications: session end and resume, map loads and map
 * events, batched creation, deletion and change of symbols and submaps, and per-item changes such
 * as location, size, selection, status, links, attributes, flags, labels and notes.
 * MapEventAdapter implements every method with an empty body, and SessionEventHandler extends it
 * to keep ContextRegistry in step and forward MapChangeEvents to listeners registered per submap.
 */
package unnamed;

public interface MapEventListener
{

    /**
     * SessionEventHandler ignores the flag and runs Jovw cleanup.
     */
    public abstract void onSessionEnded(boolean flag);

    public abstract void onMapLoaded(String s1, String s2, IndexListRecord indexlist, int i, StringArrayRecord stringarr, ItemRecord itemrecord, int j);

    public abstract void onObjectsCreated(String s, IntArrayPacket intarrpkt, int i, int j, int k, ItemRecord itemrecord, int l);

    /**
     * SessionEventHandler re-enables windows here only when onMapEvent left a reopen pending.
     */
    public abstract void onSessionResumed(ItemRecord itemrecord, FieldArrayRecord fieldarray, int i);

    /**
     * In SessionEventHandler, j equal to 7 disables windows until a resume or a negative
     * connection status; any other j shows a closed-map dialog and cleans up.
     */
    public abstract void onMapEvent(ItemRecord itemrecord, int i, int j);

    /**
     * The message carries count items. SessionEventHandler looks each one up by its submapId as
     * registry id and batches ids when count is above 1.
     */
    public abstract void onSymbolsDeleted(ItemRecord itemrecord, StatusArrayMessage stasarr, int i);

    /**
     * SessionEventHandler drops each record's submapId from the registry before notifying its
     * listeners.
     */
    public abstract void onSubmapsDeleted(ItemRecord itemrecord, RecordArrayMessage submaps, int i);

    /**
     * SessionEventHandler adds one node per item to the registry of its submapId. A node that
     * already has the same symbol id is replaced without notifying listeners.
     */
    public abstract void onSymbolsCreated(ItemRecord itemrecord, StatusArrayMessage stasarr, int i);

    /**
     * SessionEventHandler sends an event built with 7 only to SymbolTreeController listeners, once
     * for each node that ContextRegistry.remapAndCollect returns.
     */
    public abstract void onSubmapsCreated(ItemRecord itemrecord, RecordArrayMessage submaps, int i);

    /**
     * Single item: SessionEventHandler retargets the node it finds and sends an event built with
     * 3, with no batching.
     */
    public abstract void onItemUpdated(ItemRecord itemrecord, StatusRecord item, int i);

    /**
     * SessionEventHandler may rewrite each range key's address through fetchSubmapRecord before
     * the registry takes that key as its source.
     */
    public abstract void onSubmapsChanged(ItemRecord itemrecord, KeyRangeListMessage keyrangelist, int i);

    /**
     * SessionEventHandler retargets each found node to its item's record and sends an event built
     * with 4.
     */
    public abstract void onSymbolsChanged(ItemRecord itemrecord, ItemListMessage itemlist, int i);

    /**
     * SessionEventHandler overrides none of the callbacks from here on and inherits
     * MapEventAdapter's empty bodies.
     */
    public abstract void onMapOpened(ItemRecord itemrecord);

    public abstract void onViewActivated(ItemRecord itemrecord, FieldArrayRecord fieldarray);

    public abstract void onViewDeactivated(ItemRecord itemrecord, FieldArrayRecord fieldarray);

    public abstract void onLocationChanged(ItemRecord itemrecord, HeaderRecord headerrecord, FieldArrayRecord fieldarray);

    public abstract void onLocationReset(ItemRecord itemrecord, HeaderRecord headerrecord, FieldArrayRecord fieldarray);

    public abstract void onObjectMoved(ItemRecord itemrecord, RecordMessage recordmessage, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1);

    public abstract void onItemMoved(ItemRecord itemrecord, StatusRecord item, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1);

    public abstract void onObjectResized(ItemRecord itemrecord, RecordMessage recordmessage, HeaderRecord headerrecord, HeaderRecord headerrecord1, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1);

    public abstract void onItemResized(ItemRecord itemrecord, StatusRecord item, HeaderRecord headerrecord, HeaderRecord headerrecord1, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1);

    public abstract void onItemSelected(ItemRecord itemrecord, StatusRecord item);

    public abstract void onGroupChanged(ItemRecord itemrecord, RectListMessage rectlist);

    public abstract void onStatusChanged(ItemRecord itemrecord, StatusListMessage statuslist);

    public abstract void onStatusCleared(ItemRecord itemrecord, StatusListMessage statuslist);

    public abstract void onStatusUpdated(ItemRecord itemrecord, StatusListMessage statuslist);

    public abstract void onStatusRemoved(ItemRecord itemrecord, StatusListMessage statuslist);

    public abstract void onSubmapSelected(ItemRecord itemrecord, StatusArrayMessage stasarr);

    public abstract void onSubmapDeselected(ItemRecord itemrecord, StatusArrayMessage stasarr);

    public abstract void onSubmapRefreshed(ItemRecord itemrecord, StatusArrayMessage stasarr);

    public abstract void onStatusFlagged(ItemRecord itemrecord, StatusListMessage statuslist);

    public abstract void onStatusHidden(ItemRecord itemrecord, StatusListMessage statuslist);

    public abstract void onStatusShown(ItemRecord itemrecord, StatusListMessage statuslist);

    public abstract void onItemLinked(ItemRecord itemrecord, StatusRecord item, RecordMessage recordmessage);

    public abstract void onObjectAdded(ItemRecord itemrecord, RecordMessage recordmessage);

    public abstract void onObjectRemoved(ItemRecord itemrecord, RecordMessage recordmessage);

    public abstract void onAttributeChanged(ItemRecord itemrecord, int i, IndexListRecord indexlist);

    public abstract void onFlagChanged(ItemRecord itemrecord, int i, int j);

    public abstract void onLabelChanged(ItemRecord itemrecord, int i, String s);

    public abstract void onNoteChanged(ItemRecord itemrecord, int i, String s);

    public abstract void onViewClosed(ItemRecord itemrecord);

}
