package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class for a drop menu for changing contexts.
 */
public class ContextChooser implements ValueListener, ItemListener
{
    public Jovw application;  // application that this chooser belongs to .


    public SubmapFrame controller; // submap window for this context chooser.


    public int sessionId; // session id associated to this contextChooser.


    public Choice chooser; // Choice element to this context chooser.


    public RowActionListener listener; // registered listener.


    // list of possible contexts.
    public ElementList entries;


    public StateAccessor lastContext; /* context before last context change   */
    public int lastSubmapId; /* submap id before last context change   */
    public StateAccessor lastSelection; /* last selection before last context change */


    // constructor(constructor for the normal case).
    public ContextChooser(Jovw application_, SubmapFrame controller_)
    {
        application = application_;
        controller = controller_;
        // This session id is the key for both register and unregister, so it must stay the same
        // between attach and detach.
        sessionId = Jovw.mapConnection.getRootSubmapId(); //main id

        // create items.
        chooser = new Choice();
        entries = new ElementList();

        lastContext = null; /* no last context */
        lastSubmapId = 0; /* no last context */
        lastSelection = null; /* no last context */
    }


    // set ActionListener.
    public void setListener(RowActionListener l_)
    {
        listener = l_;
    }


    public Component getComponent()
    {
        return chooser;
    }


    /**
     * The choices are filled and the first one selected before the item listener is added, so that
     * setup is not handled as a user choice.
     */
    public void attach()
    {
        populateChoices();
        selectIndex(0);
        chooser.addItemListener(this);
        Jovw.mapConnection.sessionListener.addListener(this, sessionId);
    }


    public void detach()
    {
        Jovw.mapConnection.sessionListener.removeListener(this, sessionId);
        chooser.removeItemListener(this);
    }


    /**
     * select index in context chooser.
     */
    public void selectIndex(int idx)
    {
        int preference = 0;
        if (idx > 0) {
            preference = indexOfContext(idx);
            if (preference < 0)
                preference = 0;
        }
        if (preference < chooser.countItems())
            chooser.select(preference);
    }


    /**
     * initialize list of possible contexts.
     */
    private void populateChoices()
    {
        boolean executableOK = true; // contexts permit executable.

        // list nodes in submap.
        ElementList r = controller.getSelectableSymbols(executableOK);
        if (r != null && !r.isEmpty()) {
            int n = r.size();
            for (int i = 0; i < n; i++) {
                StateAccessor e = r.get(i);
                chooser.addItem(e.getName());
                entries.add(e);
            }
        }

        // no symbols available: tell the user and exit.
        if (r == null || r.isEmpty()) {
            String s = Messages.getMessage(67,
                           "There is nothing to display because there are no \n"
                           + "non-executable symbols visible on the root submap.");
            MessageDialog dlg = null;
            dlg = new MessageDialog(new Frame(),
                                    Messages.getMessage(2, "Informational"),
                                    s);
            dlg.setVisible(true);
            Jovw.instance.cleanup();
        }
    }


    /**
     * find index of context selected.
     */
    private int indexOfContext(int idx)
    {
        // Returns the last position whose count equals idx, or -1 when none does.
        int i = -1;
        int m = entries.size();
        for (int j = 0; j < m; j++) {
            StateAccessor e = entries.get(j);
            if (e != null && e.getSymbolId() == idx) {
                i = j;
            }
        }
        return i;
    }


    /**
     * return the object-manager object for the given position.
     */
    private StateAccessor contextAt(int idx)
    {
        return entries.get(idx);
    }


    /**
     * return the object-manager object who's context id is the passed in id.
     */
    private StateAccessor contextFor(StatusRecord f)
    {
        StateAccessor i = null;
        // The submapId field is used as the registry id and the symbolId field as the entry id
        // within it.
        ContextRegistry d = ContextRegistry.findById(f.submapId);
        if (d != null)
            i = d.getNode(f.symbolId);
        return i;
    }


    /**
     * return posision of context.
     */
    private int indexOfEvent(StatusRecord f)
    {
        return indexOfContext(f.symbolId);
    }


    /**
     * remove context from the choice box.
     */
    private void removeContext(StatusRecord f)
    {
        int idx = indexOfContext(f.symbolId);
        if (idx < 0) {
            return;
        }

        // Removing the selected context forces a new choice. With a listener set, that is the
        // first remaining context, or an exit when none remain.
        if (chooser.getSelectedIndex() == idx) {
            chooser.remove(idx);
            entries.removeAt(idx);

            if (listener != null) {
                if (!entries.isEmpty()) {
                    selectIndex(0); // switch to first context.
                    StateAccessor e = contextAt(0);
                    new MessageDialog(new Frame(),
                                      Messages.getMessage(3, "Information"),
                                      Messages.getMessage(50,
                                          "Changed context since chosen context was hidden or deleted."))
                    .setVisible(true);

                    controller.setContextSymbol(e);
                }
                else {
                    new MessageDialog(new Frame(),
                                      Messages.getMessage(3, "Information"),
                                      Messages.getMessage(63,
                                          "Exiting the Network Presenter because the chosen context was hidden "
                                          + "\nor deleted and there are no other contexts to display."))
                    .setVisible(true);
                    Jovw.instance.cleanup();
                }
            }
        }
        else {
            try {
                // If the chooser rejects the position, entries is left as it is, so both lists
                // keep the same length.
                chooser.remove(idx);
            }
            catch (IllegalArgumentException e_) {
                return;
            }
            entries.removeAt(idx);
        }
    }


    /**
     * add an item to the context list.
     */
    private void addContext(StateAccessor e)
    {
        chooser.addItem(e.getName());
        entries.add(e);
    }


    /**
     * update context marker.
     */
    private void updateContext(StatusRecord e)
    {
        // A set enabled field means the context is removed; otherwise its StateAccessor is looked up and
        // appended under the record's label.
        if (e.enabled) {
            removeContext(e);
            return;
        }

        StateAccessor ie = contextFor(e);
        if (ie != null) {
            chooser.addItem(e.label);
            entries.add(ie);
        }
    }


    /**
     * update name of a context.
     * note: method sizes combo-boxes.  When things other than context name
     * can change name, need to resize again.  It should be ok to resize after
     * every event.
     */
    private void renameContext(StatusRecord f)
    {
        int idx = chooser.getSelectedIndex();
        idx = indexOfEvent(f);
        if (idx < 0) {
            return;
        }

        // Remove then insert at the same position renames in place, so entries needs no change.
        chooser.remove(idx);
        chooser.insert(f.label, idx);
        StateAccessor root = controller.getRootSymbol();
        // Choice.insert selects the first item when it lands at or above the selection, so the
        // current root symbol's entry is selected again.
        selectIndex(root.getSymbolId());
        Dimension d = chooser.size();
        // Width is fixed at 200 and the current height is kept, then the top panel is revalidated
        // to apply it.
        chooser.resize(200, d.height);
        controller.getTopPanel().validate();
    }


    /**
     * handler routine for map change events.
     */
    public void onDataEvent(MapChangeEvent h)
    {
        StateAccessor e;

        switch (h.getType()) {
        case 1: // context removed
            e = h.node;
            if (SubmapFrame.isSymbolSelectable(e, true)) {
                removeContext(e.target);
            }
            break;
        case 2: // context added
            e = h.node;
            if (SubmapFrame.isSymbolSelectable(e, true)) {
                addContext(e);
            }
            break;
        case 4:
            /* note:                                                             */
            /*  the event may carry a label flag (0x10) and an enabled flag      */
            /*  (0x100); each set flag is handled in turn.                       */

            StatusRecord f = h.symbol.record;
            int i = h.symbol.changeMask;
            // Both flags may be set in one event; the rename is handled before the update.
            boolean isLabel = ((i & 0x10) != 0),
                    isEnabled = ((i & 0x100) != 0);

            if (isLabel && SubmapFrame.isObjectSelectable(f, true)) {
                renameContext(f);
            }
            if (isEnabled && SubmapFrame.isObjectSelectable(f, false)) {
                updateContext(f);
            }
            break;
        default:
            break;
        }
    }


    /**
     * Selects by label, so with duplicate labels the first match wins. The chooser is attached
     * already, as every window's is.
     */
    public void restoreFrom(ContextChooser src)
    {
        chooser.select(src.chooser.getSelectedItem());
    }


    /**
     * item state has changed handler.
     */
    public void itemStateChanged(ItemEvent ie)
    {
        StateAccessor e = contextAt(chooser.getSelectedIndex());
        // Reselecting the previous context restores its saved submap and selection. The current
        // state is saved in its place, so switching back again also restores.
        if (lastContext != null && e.getSymbolId() == lastContext.getSymbolId()
                && lastSubmapId > 0) {
            // if user has reselected the context that he last had set once,
            // then lets go back to that context any selection he had in that
            // last context.
            StateAccessor previousRoot = controller.getRootSymbol();
            int previousSubmapId = controller.getSubmapId();
            StateAccessor previousSelection = controller.getTree().getSelectedSymbol();
            controller.setSymbolContext(e, lastSubmapId, lastSelection);
            lastContext = previousRoot;
            lastSubmapId = previousSubmapId;
            lastSelection = previousSelection;
        }
        else {
            // The controller is refreshed from the window holding this chooser before its state is
            // saved for a later return.
            controller = application.findWindow(getComponent());
            lastContext = controller.getRootSymbol();
            lastSubmapId = controller.getSubmapId();
            lastSelection = controller.getTree().getSelectedSymbol();
            controller.setContextSymbol(e);
        }
    }


}
