package unnamed;

import hp.ov.session.Session;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.text.Collator;
import java.util.Vector;

/**
    FindPanelBase represents the actual object required for maintaining state 
	for a particular type of search
    panel, and for performing each of the searches. 
	Objects derived from it provide the GUI required, the actual searches,
    and data maintenance, necessary for initiating and maintaining 
	a particular search. They share some call-backs
    to the object initiating the search for access to things like the 'found' list.
 */

public abstract class FindPanelBase {

    public String name;
    public FindDialog owner;

    /**
        The entries found by the last search, in display order, 
		and the object ids extracted from them.
     */

    public Vector entries; // EntryMessage objects
    public Vector objectIds; // object Ids, extracted from the entries array
    public Collator collator; // Collator for the current Session's locale

    /**
     * The collator uses the session's locale. TERTIARY strength makes case and accent differences
     * count when results are sorted.
     */
    public FindPanelBase(String nam, FindDialog dlg) {

        name = nam;
        owner = dlg;

        objectIds = new Vector();
        entries = new Vector();

        collator = Collator.getInstance( Session.getLocale() );
        collator.setStrength( Collator.TERTIARY );

    }

    public String getName() {

        return name;

    }

    public Vector getObjectIds() {

        return objectIds;

    }

    /**
     * index must be within objectIds, or elementAt throws ArrayIndexOutOfBoundsException. A null
     * element yields 0.
     */
    public int objectIdAt(int index) {

        int id = 0;
        Integer value = (Integer) objectIds.elementAt(index);

        if (value != null) {

            id = value.intValue();

        }

        return id;

    }

    /**
     * index must be in range, as in objectIdAt. A null entry yields null.
     */
    public ChangeMessage getEntry(int index) {

        ChangeMessage changed = null;
        EntryMessage entryMessage = (EntryMessage) entries.elementAt(index);

        if (entryMessage != null) {

            changed = entryMessage.change;

        }

        return changed;

    }

    public abstract void search(FindDialog dialog);

    public void attach(Component owner) {
    }

    public abstract void layoutControls(Panel panel, GridBagLayout gbl, 
		GridBagConstraints gbc);

    public abstract void setApplyEnabled(int posIndex);

	//	Found entries are paired with their display strings, sorted with the 
	//	collator, and then stored together with their object ids.

    public Vector populate(EntryListMessage list, FindDialog dialog) {

        if (list == null)
            return null;

        // A null list returns above before this point, so the previous results stay in place.
        objectIds.removeAllElements();
        entries.removeAllElements();

        entries = new Vector(list.count);

        int count = list.count;
        CollatedEntry[] collated = new CollatedEntry[ count ];

        for ( int i = 0 ; i < count ; i++ ) {

            collated[ i ] = new CollatedEntry( list.entries [ i ], collator );

        }

        // Sorted before copying, so row i of the strings, entries and objectIds all describe the
        // same found entry.
        CollationSort.sort( collated, new CollatedEntryComparator() );

        Vector strings = new Vector(list.count);

        for ( int i = 0 ; i < count ; i++ ) {

            entries.addElement( collated[ i ].entry );
            strings.addElement( collated[ i ].displayText );

            EntryMessage e = collated[ i ].entry;

            // Entries of type 0 contribute pair.first as the object id; all other types contribute
            // value.type.
            if (e.change.type == 0) {

                objectIds.addElement(new Integer(e.change.pair.first));

            } else {

                objectIds.addElement(new Integer(e.change.value.type));

            }

        }

        return strings;

    }

    public void logException(SessionException se) {

        if (Assert.enabled)
            System.out.println(se.toString());

    }

}
