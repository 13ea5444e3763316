/*
 * Turns map session callbacks into MapChangeEvents for ValueListeners registered per submap id,
 * and keeps ContextRegistry in step with created, deleted and changed symbols and submaps.
 * Registrations live in listenersById under the handler's monitor; each dispatch copies one id's
 * list under that monitor and calls the listeners outside it. A message with more than one entry
 * gets a SubmapBatcher, which sends an event built with 8 to each distinct submap when it is first
 * touched and one built with 9 to each after the loop. With dispatchEnabled false no events go
 * out, but registry updates still happen.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

public class SessionEventHandler extends MapEventAdapter
{
    
    /**
     * Collects the distinct submap ids touched while one multi-entry message is processed. add can
     * announce an id once with addEvent, and flush sends flushEvent to every collected id in the
     * order the ids were first added.
     */
    class SubmapBatcher
    {
        
        /**
         * Integer ids in first-seen order; contains compares with Integer.equals, so a repeated id
         * is ignored.
         */
        public Vector ids = new Vector();
        /**
         * Both events are reused for every id, and notifyListeners overwrites their index before
         * each dispatch.
         */
        public MapChangeEvent addEvent = new MapChangeEvent(SessionEventHandler.this, 8);
        public MapChangeEvent flushEvent = new MapChangeEvent(SessionEventHandler.this, 9);
        
        public void dispatchAll(MapChangeEvent event)
        {
            if(ids != null) {
                for(int i = 0; i < ids.size(); i++)
                {
                    Integer idObj = (Integer)ids.elementAt(i);
                    // Each id gets its own dispatch, in insertion order.
                    dispatchTo(SessionEventHandler.this, event, idObj.intValue());
                }
            }
        }

        public void flush()
        {
            dispatchAll(flushEvent);
        }

        public void add(int id, boolean dispatch)
        {
            Integer idObj = new Integer(id);
            // Example: add(5,true), add(5,true), add(9,true) stores [5, 9] and sends addEvent once
            // to the listeners of 5 and once to those of 9.
            if(ids.contains(idObj))
                return;
            ids.addElement(idObj);
            if(Assert.enabled)
            {
                int index = ids.indexOf(idObj);
                System.out.println((new StringBuffer()).append("## SubmapBatcher.add(id=").append(id).append(") index=").append(index).toString());
            }
            if(dispatch)
                dispatchTo(SessionEventHandler.this, addEvent, id);
        }

    }
    
    /**
     * One registered listener with a reference count. Registering the same listener again raises
     * count instead of adding a second entry.
     */
    static class ListenerEntry
    {

        public final SessionEventHandler owner;
        public ValueListener listener;
        public int count;

        public ListenerEntry(SessionEventHandler owner1, ValueListener listener1)
        {
            owner = owner1;
            listener = listener1;
            count = 0;
        }
    }

    /**
     * Listeners for one submap id in registration order, matched by identity (==); addListener
     * keeps each listener to a single entry.
     */
    class ListenerList extends Vector implements Cloneable
    {
        public final SessionEventHandler owner;
        public int id;

        private int indexOfListener(ValueListener listener)
        {
            int size = size();
            int index = -1;
            for(int i = 0; i < size; i++)
            {
                ListenerEntry entry = (ListenerEntry)elementAt(i);
                if(entry != null && listener == entry.listener)
                {
                    index = i;
                    break;
                }
            }

            return index;
        }

        private ListenerEntry findEntry(ValueListener listener)
        {
            ListenerEntry entry = null;
            int index = indexOfListener(listener);
            if(index >= 0)
                entry = (ListenerEntry)elementAt(index);
            return entry;
        }

        /**
         * Example: adding L twice leaves one entry with count 2. One removeListener lowers it to
         * 1, and L still receives events.
         */
        public void addListener(ValueListener listener)
        {
            ListenerEntry entry = findEntry(listener);
            if(entry == null)
            {
                entry = new ListenerEntry(owner, listener);
                addElement(entry);
            }
            entry.count++;
        }

        /**
         * Unknown listeners are ignored; an entry is dropped only when its count reaches zero.
         */
        public void removeListener(ValueListener listener)
        {
            int index = indexOfListener(listener);
            if(index >= 0)
            {
                ListenerEntry entry = (ListenerEntry)elementAt(index);
                entry.count--;
                if(entry.count == 0)
                    removeElementAt(index);
            }
        }

        public boolean hasListener(ValueListener listener)
        {
            int index = indexOfListener(listener);
            return index >= 0;
        }

        public ValueListener getListener(int index)
        {
            ValueListener valuelistener = null;
            ListenerEntry entry = (ListenerEntry)elementAt(index);
            if(entry != null)
                valuelistener = entry.listener;
            return valuelistener;
        }

        /**
         * Copies the id, the order and the listeners into fresh entries whose counts start at
         * zero. notifyListeners uses the copy only to iterate, so the counts there don't matter.
         */
        public Object clone()
        {
            int size = size();
            ListenerList list = owner.new ListenerList(id, size);
            for(int i = 0; i < size; i++)
            {
                ListenerEntry entry = (ListenerEntry)elementAt(i);
                list.addElement(new ListenerEntry(owner, entry.listener));
            }

            return list;
        }

        public ListenerList(int id, int n)
        {
            super(n);
            owner = SessionEventHandler.this;
            this.id = id;
        }

        public ListenerList(int id)
        {
            owner = SessionEventHandler.this;
            this.id = id;
        }
    }

    /**
     * Maps each Integer submap id to its ListenerList. addListener, removeListener and the copy
     * step of dispatch touch it only under this handler's monitor.
     */
    public Hashtable listenersById;
    /**
     * Set when onMapEvent disables the windows; cleared when onSessionResumed or a negative
     * connection status re-enables them.
     */
    public boolean reopenPending;
    /**
     * Set by the map-closed branch of onMapEvent and read through getMapClosed.
     */
    public boolean mapClosed;
    /**
     * When false, notifyListeners and notifySubmapTree return at once, so listeners miss those
     * events while registry changes still apply.
     */
    public boolean dispatchEnabled;

    public SessionEventHandler()
    {
        listenersById = new Hashtable();
        reopenPending = false;
        mapClosed = false;
        dispatchEnabled = true;
    }

    /**
     * Creates the id's ListenerList on first use. Either branch below raises the listener's count,
     * so each call needs one matching removeListener before the listener stops receiving events.
     */
    public synchronized void addListener(ValueListener listener, int id)
    {
        Integer idObj = new Integer(id);
        ListenerList list = (ListenerList)listenersById.get(idObj);
        if(list == null)
        {
            list = new ListenerList(id);
            listenersById.put(idObj, list);
        }
        if(!list.hasListener(listener))
        {
            list.addListener(listener);
        } 
        else
        {
            list.addListener(listener);
        }
    }

    /**
     * When the last registration for an id goes away, the submap is unloaded if its registry
     * exists and the connection reports it loaded, and then the registry entry is removed.
     * findById must run before removeById because the unload check needs the registry. The empty
     * ListenerList stays in listenersById and is reused by a later addListener.
     */
    public synchronized void removeListener(ValueListener listener, int id)
    {
        Integer idObj = new Integer(id);
        ListenerList list = (ListenerList)listenersById.get(idObj);
        if(list == null)
            return;
        list.removeListener(listener);
        if(list.isEmpty())
        {
            ContextRegistry registry = ContextRegistry.findById(id);
            if(registry != null && Jovw.mapConnection.isSubmapLoaded(id))
                Jovw.mapConnection.unloadSubmap(id);
            ContextRegistry.removeById(id);
        }
    }

    /**
     * Uses the same copy-then-dispatch as notifyListeners, but only listeners that are
     * SymbolTreeController instances receive the event; other listeners for the id are skipped.
     */
    private void notifySubmapTree(MapChangeEvent event, int id)
    {
        if(!dispatchEnabled)
            return;
        ListenerList listenerlist = null;
        Integer idObj = new Integer(id);
        event.index = id;
        synchronized(this)
        {
            ListenerList list = (ListenerList)listenersById.get(idObj);
            if(list != null)
                listenerlist = (ListenerList)list.clone();
        }
        if(listenerlist == null)
            return;
        int size = listenerlist.size();
        for(int i = 0; i < size; i++)
        {
            ValueListener listener = listenerlist.getListener(i);
            if(listener instanceof SymbolTreeController)
            {
                if(Assert.enabled)
                    System.out.println("sending special event to SubmapTree");
                listener.onDataEvent(event);
            }
        }

    }

    private void notifyListeners(MapChangeEvent event, int id)
    {
        if(!dispatchEnabled)
            return;
        ListenerList listenerlist = null;
        Integer idObj = new Integer(id);
        // Callers reuse one event object for a whole message, so a listener that keeps the event
        // will see later items' node and index.
        event.index = id;
        // Only the copy is made under the lock. Listeners run unlocked on the copy, so they can
        // add or remove listeners during dispatch without changing the current pass.
        synchronized(this)
        {
            ListenerList list = (ListenerList)listenersById.get(idObj);
            if(list != null)
                listenerlist = (ListenerList)list.clone();
        }
        if(listenerlist == null)
            return;
        int size = listenerlist.size();
        for(int i = 0; i < size; i++)
        {
            ValueListener listener = listenerlist.getListener(i);
            listener.onDataEvent(event);
        }

    }

    /**
     * Hands all shutdown to Jovw.instance.cleanup; the boolean is not read.
     */
    public void onSessionEnded(boolean bool)
    {
        if(Assert.enabled)
            System.out.println("ovw session ended");
        Jovw.instance.cleanup();
    }

    public void onMapEvent(ItemRecord itemrecord, int i, int j)
    {
        // j equal to 7 disables the windows and leaves them for onSessionResumed to re-enable,
        // unless getStatus is already negative, in which case they are re-enabled at once. Any
        // other j shows the closed-map dialog, sets mapClosed and cleans up.
        if(j == 7)
        {
            Jovw.instance.disableWindows();
            reopenPending = true;
            if(Jovw.mapConnection.getStatus() < 0)
            {
                Jovw.instance.enableWindows();
                reopenPending = false;
            }
        } 
        else
        {
            // Messages.getMessage falls back to the given English text when no bundle is loaded or
            // the key lookup throws.
            BaseDialog dialog = new MessageDialog(new Frame(), Messages.getMessage(2, "Informational"), Messages.getMessage(52, "The Network Presenter has terminated because the OVw session to which it was connected closed the map."));
            // mapClosed is set before the dialog is shown and before cleanup runs.
            mapClosed = true;
            dialog.setVisible(true);
            Jovw.instance.cleanup();
        }
    }

    public void onSessionResumed(ItemRecord itemrecord, FieldArrayRecord fieldarray, int i)
    {
        // Without a pending reopen, a resumed session leaves the window state as it is.
        if(reopenPending)
        {
            Jovw.instance.enableWindows();
            reopenPending = false;
        }
    }

    /**
     * The item's submapId is used as the registry id and symbolId as the node key. Returns null if
     * either lookup fails.
     */
    private StateAccessor findItem(StatusRecord item)
    {
        StateAccessor node = null;
        ContextRegistry registry = ContextRegistry.findById(item.submapId);
        if(registry != null)
            node = registry.getNode(item.symbolId);
        return node;
    }

    public void onSubmapsDeleted(ItemRecord itemrecord, RecordArrayMessage submaps, int i)
    {
        MapChangeEvent mapchangeevent = new MapChangeEvent(this, 6);
        // Example: records with submapIds 4 and 7 give id = {4, 7}. Each registry is removed and
        // its listeners get an event built with 6, and then setValueForIds is called once with
        // both ids.
        int[] id = new int[submaps.count];
        for(int j = 0; j < submaps.count; j++)
        {
            int k = submaps.records[j].submapId;
            id[j] = k;
        }

        for(int l = 0; l < submaps.count; l++)
        {
            ContextRegistry.removeById(submaps.records[l].submapId);
            notifyListeners(mapchangeevent, submaps.records[l].submapId);
        }

        ContextRegistry.setValueForIds(id, 0);
    }

    public void onSymbolsDeleted(ItemRecord itemrecord, StatusArrayMessage stasarr, int i)
    {
        MapChangeEvent mapchangeevent = new MapChangeEvent(this, 1);
        SubmapBatcher submapbatcher = null;
        // Example: items in submaps 5, 5 and 9 send 5 an 8 and a 1, then another 1, send 9 an 8
        // and a 1, and after the loop send a 9 to both 5 and 9. A single item gets only its event
        // built with 1.
        if(stasarr.count > 1)
            submapbatcher = new SubmapBatcher();
        for(int j = 0; j < stasarr.count; j++)
        {
            // Items whose registry or node can't be found are skipped without any event.
            mapchangeevent.node = findItem(stasarr.items[j]);
            if(mapchangeevent.node != null)
            {
                int k = stasarr.items[j].submapId;
                ContextRegistry contextregistry = ContextRegistry.findById(k);
                if(contextregistry != null)
                {
                    // The batcher announces the submap before the node is removed, so listeners
                    // get the event built with 8 while the node is still registered.
                    if(submapbatcher != null)
                        submapbatcher.add(k, true);
                    // The node leaves the registry before the event built with 1 goes out;
                    // event.node still holds it for listeners.
                    contextregistry.removeNode(mapchangeevent.node);
                    notifyListeners(mapchangeevent, k);
                }
            }
        }

        if(submapbatcher != null)
            submapbatcher.flush();
    }

    public void onSubmapsCreated(ItemRecord itemrecord, RecordArrayMessage submaps, int i)
    {
        // The two arrays pair each record's parentObjectId and submapId at the same index for
        // remapAndCollect.
        int parentObjectIds[] = new int[submaps.count];
        int submapIds[] = new int[submaps.count];
        for(int j = 0; j < submaps.count; j++)
        {
            parentObjectIds[j] = submaps.records[j].parentObjectId;
            submapIds[j] = submaps.records[j].submapId;
        }

        Vector vec = ContextRegistry.remapAndCollect(parentObjectIds, submapIds);
        MapChangeEvent mapchangeevent = new MapChangeEvent(this, 7);
        for(int k = 0; k < vec.size(); k++)
        {
            mapchangeevent.node = (StateAccessor)vec.elementAt(k);
            // Each node is sent to the tree listeners of its own submap id, which can differ from
            // node to node.
            notifySubmapTree(mapchangeevent, mapchangeevent.node.getSubmapId());
        }

    }

    public void onSymbolsCreated(ItemRecord itemrecord, StatusArrayMessage stasarr, int i)
    {
        MapChangeEvent mapchangeevent = new MapChangeEvent(this, 2);
        SubmapBatcher submapbatcher = null;
        if(stasarr.count > 1)
            submapbatcher = new SubmapBatcher();
        for(int j = 0; j < stasarr.count; j++)
        {
            ContextRegistry contextregistry = ContextRegistry.findById(stasarr.items[j].submapId);
            if(contextregistry != null)
            {
                int k = stasarr.items[j].submapId;
                if(submapbatcher != null)
                    submapbatcher.add(k, true);
                // Each item gets a new StateAccessor, so the shared event's node changes from item
                // to item.
                mapchangeevent.node = new StateAccessor(stasarr.items[j]);
                StateAccessor componentrecord = null;
                // A symbol id already in the registry is replaced without an event built with 2.
                // In a multi-item message, though, the batcher has already sent its 8 and will
                // still send its 9.
                if((componentrecord = contextregistry.getNode(mapchangeevent.node.getSymbolId())) != null)
                {
                    contextregistry.removeNode(componentrecord);
                    contextregistry.addNode(mapchangeevent.node);
                } 
                else
                {
                    contextregistry.addNode(mapchangeevent.node);
                    notifyListeners(mapchangeevent, k);
                }
            }
        }

        if(submapbatcher != null)
            submapbatcher.flush();
    }

    private void applyContextWorkaround(ContextRegistry contextregistry, RecordMessage recordmessage, int i)
    {
        // Only masks with 0x10 or 0x20 set are checked; for example 0x14 is checked and 0x08 is
        // skipped. On a match, the message's address is replaced in place, so later readers of
        // this RecordMessage see the fetched address.
        if((i & 0x30) != 0)
        {
            // When the context is reported unchanged, take the context from a fresh fetch of the object info
            String previousContext = ContextRegistry.join(ContextRegistry.toVector(contextregistry.getContexts()));
            if(ContextRegistry.join(ContextRegistry.toVector(recordmessage.address)).equals(previousContext))
            {
                RecordMessage fetched = Jovw.mapConnection.fetchSubmapRecord(recordmessage.submapId);
                recordmessage.address = fetched.address;
                if(Assert.enabled)
                {
                    String serverContext = ContextRegistry.join(ContextRegistry.toVector(fetched.address));
                    System.out.println((new StringBuffer()).append("## Workaround in place: Notify.updateContextInfoForSubmap(").append(recordmessage.submapId).append(", prevCtxt='").append(previousContext).append("' serverCtxt='").append(serverContext).append("')").toString());
                }
            }
        }
    }

    public void onSubmapsChanged(ItemRecord itemrecord, KeyRangeListMessage keyrangelist, int i)
    {
        MapChangeEvent mapchangeevent = new MapChangeEvent(this, 5);
        SubmapBatcher submapbatcher = null;
        if(keyrangelist.count > 1)
            submapbatcher = new SubmapBatcher();
        for(int j = 0; j < keyrangelist.count; j++)
        {
            int k = keyrangelist.ranges[j].changeMask;
            RecordMessage recordmessage = keyrangelist.ranges[j].key;
            int l = recordmessage.submapId;
            ContextRegistry contextregistry = ContextRegistry.findById(l);
            // Ranges for submaps without a registry are skipped entirely, including the workaround
            // fetch.
            if(contextregistry != null)
            {
                // Must run before setSource so the registry takes the fetched address.
                applyContextWorkaround(contextregistry, recordmessage, k);
                if(submapbatcher != null)
                    submapbatcher.add(l, true);
                // event.submap is the whole range, whose key is the same RecordMessage the
                // workaround may have just rewritten.
                mapchangeevent.submap = keyrangelist.ranges[j];
                contextregistry.setSource(recordmessage);
                notifyListeners(mapchangeevent, l);
            }
        }

        if(submapbatcher != null)
            submapbatcher.flush();
    }

    public void onSymbolsChanged(ItemRecord itemrecord, ItemListMessage itemlist, int i)
    {
        MapChangeEvent mapchangeevent = new MapChangeEvent(this, 4);
        SubmapBatcher submapbatcher = null;
        if(itemlist.count > 1)
            submapbatcher = new SubmapBatcher();
        for(int j = 0; j < itemlist.count; j++)
        {
            mapchangeevent.node = findItem(itemlist.items[j].record);
            if(mapchangeevent.node != null)
            {
                int k = itemlist.items[j].record.submapId;
                if(submapbatcher != null)
                    submapbatcher.add(k, true);
                mapchangeevent.symbol = itemlist.items[j];
                // The node is retargeted to the new record before dispatch, so listeners get the
                // already-updated node; event.symbol carries the whole list item.
                mapchangeevent.node.setTarget(itemlist.items[j].record);
                notifyListeners(mapchangeevent, k);
            }
        }

        if(submapbatcher != null)
            submapbatcher.flush();
    }

    public void onItemUpdated(ItemRecord itemrecord, StatusRecord item, int i)
    {
        // A single update with no batcher, so only the event built with 3 goes out; items whose
        // registry or node is missing are ignored.
        MapChangeEvent mapchangeevent = new MapChangeEvent(this, 3);
        mapchangeevent.node = findItem(item);
        if(mapchangeevent.node != null)
        {
            mapchangeevent.node.setTarget(item);
            notifyListeners(mapchangeevent, item.submapId);
        }
    }

    public boolean getMapClosed()
    {
        return mapClosed;
    }

    public boolean getDispatchEnabled()
    {
        return dispatchEnabled;
    }

    /**
     * This takes effect at the next notify call; a dispatch that has already passed its check runs
     * to the end.
     */
    public void setDispatchEnabled(boolean flag)
    {
        dispatchEnabled = flag;
    }

    /**
     * Static route into the private notifyListeners, so SubmapBatcher's events go through the same
     * dispatchEnabled check and listener copy.
     */
    public static void dispatchTo(SessionEventHandler seshandler, MapChangeEvent mapchangeevent, int id)
    {
        seshandler.notifyListeners(mapchangeevent, id);
    }
    
}
