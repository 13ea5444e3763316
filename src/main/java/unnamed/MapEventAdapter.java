/*
 * Implements every MapEventListener callback with an empty body, so a subclass overrides only the
 * events it needs and the rest do nothing. SessionEventHandler extends it, and any callback it
 * leaves alone, such as the view, location, status and selection events, ends in one of these
 * empty methods and is dropped.
 */
package unnamed;

public class MapEventAdapter
    implements MapEventListener
{

    /**
     * SessionEventHandler overrides this to start shutdown, whatever the flag.
     */
    public void onSessionEnded(boolean flag)
    {
    }

    /**
     * SessionEventHandler does not override this or onObjectsCreated, so with that handler the
     * strings, records and ints passed here are discarded.
     */
    public void onMapLoaded(String s1, String s2, IndexListRecord indexlist, int i, StringArrayRecord stringarr, ItemRecord itemrecord, int j)
    {
    }

    public void onObjectsCreated(String s, IntArrayPacket intarrpkt, int i, int j, int k, ItemRecord itemrecord, int l)
    {
    }

    /**
     * The SessionEventHandler override re-enables windows only after onMapEvent left a reopen
     * pending, so otherwise resumption changes nothing.
     */
    public void onSessionResumed(ItemRecord itemrecord, FieldArrayRecord fieldarray, int i)
    {
    }

    /**
     * A subclass that must react when the map closes has to override this; the empty body ignores
     * both ints.
     */
    public void onMapEvent(ItemRecord itemrecord, int i, int j)
    {
    }

    /**
     * SessionEventHandler overrides the symbol and submap callbacks from here
     * through onSymbolsChanged.
     */
    public void onSymbolsDeleted(ItemRecord itemrecord, StatusArrayMessage stasarr, int i)
    {
    }

    public void onSubmapsDeleted(ItemRecord itemrecord, RecordArrayMessage submaps, int i)
    {
    }

    public void onSymbolsCreated(ItemRecord itemrecord, StatusArrayMessage stasarr, int i)
    {
    }

    public void onSubmapsCreated(ItemRecord itemrecord, RecordArrayMessage submaps, int i)
    {
    }

    /**
     * Although it sits among the batch callbacks, this takes a single StatusRecord;
     * SessionEventHandler overrides it too and sends one event with no batch start or end.
     */
    public void onItemUpdated(ItemRecord itemrecord, StatusRecord item, int i)
    {
    }

    public void onSubmapsChanged(ItemRecord itemrecord, KeyRangeListMessage keyrangelist, int i)
    {
    }

    public void onSymbolsChanged(ItemRecord itemrecord, ItemListMessage itemlist, int i)
    {
    }

    /**
     * SessionEventHandler overrides none of the callbacks from here to the end of the class, so
     * with that handler every argument they receive goes unused.
     */
    public void onMapOpened(ItemRecord itemrecord)
    {
    }

    public void onViewActivated(ItemRecord itemrecord, FieldArrayRecord fieldarray)
    {
    }

    public void onViewDeactivated(ItemRecord itemrecord, FieldArrayRecord fieldarray)
    {
    }

    public void onLocationChanged(ItemRecord itemrecord, HeaderRecord headerrecord, FieldArrayRecord fieldarray)
    {
    }

    public void onLocationReset(ItemRecord itemrecord, HeaderRecord headerrecord, FieldArrayRecord fieldarray)
    {
    }

    /**
     * The move and resize callbacks each take two FieldArrayRecords, and the resize ones also take
     * two HeaderRecords; an override must read both members of each pair.
     */
    public void onObjectMoved(ItemRecord itemrecord, RecordMessage recordmessage, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1)
    {
    }

    public void onItemMoved(ItemRecord itemrecord, StatusRecord item, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1)
    {
    }

    public void onObjectResized(ItemRecord itemrecord, RecordMessage recordmessage, HeaderRecord headerrecord, HeaderRecord headerrecord1, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1)
    {
    }

    public void onItemResized(ItemRecord itemrecord, StatusRecord item, HeaderRecord headerrecord, HeaderRecord headerrecord1, FieldArrayRecord fieldarray, FieldArrayRecord fieldarray1)
    {
    }

    public void onItemSelected(ItemRecord itemrecord, StatusRecord item)
    {
    }

    public void onGroupChanged(ItemRecord itemrecord, RectListMessage rectlist)
    {
    }

    public void onStatusChanged(ItemRecord itemrecord, StatusListMessage statuslist)
    {
    }

    public void onStatusCleared(ItemRecord itemrecord, StatusListMessage statuslist)
    {
    }

    public void onStatusUpdated(ItemRecord itemrecord, StatusListMessage statuslist)
    {
    }

    public void onStatusRemoved(ItemRecord itemrecord, StatusListMessage statuslist)
    {
    }

    public void onSubmapSelected(ItemRecord itemrecord, StatusArrayMessage stasarr)
    {
    }

    public void onSubmapDeselected(ItemRecord itemrecord, StatusArrayMessage stasarr)
    {
    }

    public void onSubmapRefreshed(ItemRecord itemrecord, StatusArrayMessage stasarr)
    {
    }

    public void onStatusFlagged(ItemRecord itemrecord, StatusListMessage statuslist)
    {
    }

    public void onStatusHidden(ItemRecord itemrecord, StatusListMessage statuslist)
    {
    }

    public void onStatusShown(ItemRecord itemrecord, StatusListMessage statuslist)
    {
    }

    /**
     * Link, add and remove events carry a RecordMessage next to the item; the empty bodies read
     * neither.
     */
    public void onItemLinked(ItemRecord itemrecord, StatusRecord item, RecordMessage recordmessage)
    {
    }

    public void onObjectAdded(ItemRecord itemrecord, RecordMessage recordmessage)
    {
    }

    public void onObjectRemoved(ItemRecord itemrecord, RecordMessage recordmessage)
    {
    }

    public void onAttributeChanged(ItemRecord itemrecord, int i, IndexListRecord indexlist)
    {
    }

    public void onFlagChanged(ItemRecord itemrecord, int i, int j)
    {
    }

    public void onLabelChanged(ItemRecord itemrecord, int i, String s)
    {
    }

    public void onNoteChanged(ItemRecord itemrecord, int i, String s)
    {
    }

    /**
     * A subclass that holds resources for an open view needs its own override here, because this
     * default does nothing.
     */
    public void onViewClosed(ItemRecord itemrecord)
    {
    }
}
