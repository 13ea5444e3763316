package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple list for entries.
 * The registry stores the RecordMessage associated to each context,
 * together with the entries of that context keyed by id.
 */
public class ContextRegistry
{
    public RecordMessage source; /* the RecordMessage itself */


    /* entries of this context, keyed by id.                                    */
    public Hashtable entriesById;


    /* all current registries.                                                  */
    public static Vector instances = new Vector();


    // constructor.
    public ContextRegistry(RecordMessage s)
    {
        source = s;
        entriesById = new Hashtable();
        synchronized (instances) {
            instances.addElement(this);
        }
    }


    // clearAll.
    public static void clearAll()
    {
        instances.removeAllElements();
    }


    /* join values of the vector together into a string, separated by spaces.   */
    public static String join(Vector name)
    {
        // A null vector gives "default"; otherwise elements are joined with single spaces, for
        // example ["a", "b"] gives "a b".
        String s = "default";
        if (name != null) { // find the name, otherwise pick default name
            // find the concatenation of the sequence of strings
            StringBuffer sb = new StringBuffer();
            int nn = name.size();
            for (int i = 0; i < nn; i++) {
                if (i != 0)
                    sb.append(" ");
                sb.append(name.elementAt(i));
            }
            s = new String(sb);
        }
        return s;
    }


    // convert String[] array to Vector array.
    public static Vector toVector(StringArrayRecord a)
    {
        // A null record gives null, not an empty Vector.
        Vector v = null;
        if (a != null) {
            v = new Vector(a.values.length);
            for (int i = 0; i < a.values.length; i++) {
                v.addElement(a.values[i]);
            }
        }
        return v;
    }


    public void setSource(RecordMessage s)
    {
        source = s;
    }


    public Hashtable getSymbols()
    {
        return entriesById;
    }


    public static ContextRegistry findById(int value_)
    {
        Vector v;
        ContextRegistry d;
        synchronized (instances) {
            // Scans a copy, so the lock is not held during the search; the first registry whose
            // source id matches is returned.
            v = (Vector)instances.clone();
        }
        for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
            d = (ContextRegistry)e.nextElement();
            if (d != null && d.getId() == value_)
                return d;
        }
        return null;
    }


    /**
     * Removes only the first registry with that id.
     */
    public static synchronized void removeById(int value_)
    {
        ContextRegistry d = findById(value_);
        if (d != null)
            instances.removeElement(d);
    }


    /**
     * add a new directory entry to the registry.
     */
    public synchronized void addNode(StateAccessor e)
    {
        if (e != null) {
            // Keyed by getSymbolId, so a second entry with the same id replaces the first.
            Integer n = new Integer(e.getSymbolId());
            entriesById.put(n, e);
        }
    }


    /**
     * remove directory entry by entry id.
     */
    public synchronized void removeNode(StateAccessor e)
    {
        Integer n = new Integer(e.getSymbolId());
        entriesById.remove(n);
    }


    /**
     * retrieve an entry by entry id (via hashtable).
     */
    public synchronized StateAccessor getNode(int id)
    {
        Integer n = new Integer(id);
        return (StateAccessor)entriesById.get(n);
    }


    /**
     * set the value of every entry whose object id matches one of the ids,
     * and collect those entries.
     */
    public static synchronized Vector remapAndCollect(int ids[], int coords[])
    {
        Vector v = new Vector();
        StateAccessor e;
        for (Enumeration e2 = instances.elements(); e2.hasMoreElements(); ) {
            ContextRegistry d = (ContextRegistry)e2.nextElement();
            for (Enumeration e3 = d.entriesById.elements(); e3.hasMoreElements(); ) {
                e = (StateAccessor)e3.nextElement();
                for (int i = 0; i < ids.length; i++) {
                    if (e.getObjectId() == ids[i]) {
                        e.target.origin.childSubmapId = coords[i];
                        v.addElement(e);
                    }
                }
            }
        }
        return v;
    }


    /**
     * set the value of every entry whose child submap id matches one of the ids.
     */
    public static synchronized void setValueForIds(int ids[], int value)
    {
        // Same scan as remapAndCollect, but matches the child submap id, sets one shared value and
        // collects nothing.
        StateAccessor e;
        for (Enumeration e2 = instances.elements(); e2.hasMoreElements(); ) {
            ContextRegistry d = (ContextRegistry)e2.nextElement();
            for (Enumeration e3 = d.entriesById.elements(); e3.hasMoreElements(); ) {
                e = (StateAccessor)e3.nextElement();
                for (int i = 0; i < ids.length; i++) {
                    if (e.getChildSubmapId() == ids[i]) {
                        e.target.origin.childSubmapId = value;
                    }
                }
            }
        }
    }


    /**
     * The submap is laid out automatically.
     */
    public boolean isAutoLayout()
    {
        return source.enabled;
    }


    public String getName()
    {
        return source.name;
    }


    public int getId()
    {
        return source.submapId;
    }


    public String getLabel()
    {
        return source.label;
    }


    /**
     * The submap's layout (see SubmapViewer).
     */
    public int getLayout()
    {
        return source.mode;
    }


    /**
     * The submap's flags; 0x100 is transient.
     */
    public int getFlags()
    {
        return source.flags;
    }


    /**
     * The submap's kind; 3 is a meta-connection submap.
     */
    public int getKind()
    {
        return source.priority;
    }


    /**
     * The id of the object whose child submap this is, 0 for the root submap.
     */
    public int getParentObjectId()
    {
        return source.parentObjectId;
    }


    public StringArrayRecord getContexts()
    {
        return source.address;
    }


    /**
     * check if entry is special (kind 3) or not.
     */
    public boolean isSpecial()
    {
        return source.priority == 3;
    }


}
