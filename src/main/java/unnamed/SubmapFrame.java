/*
 * Shows one submap of the map session at a time in an AWT window: a context chooser sits in the
 * top bar, a symbol tree on the left, a swappable right-hand view (graph map, table or applet
 * holder) in the centre, and two labels at the bottom. The frame is the listener for rows, values
 * and symbol selections from the tree, table and map view. Selection events update the
 * selectedSymbols vector, the tree marks, the current view and menu greying through the
 * MenuManager hub. Navigation (row actions, context changes, enterSubmap, popHistory) funnels into
 * changeSubmap, which moves the session listener registration to the new submapId, refreshes menus
 * and status text and reloads the view. onDataEvent receives session changes and keeps the hidden
 * and holding-area counts, status line and title in step, falling back to a root symbol when the
 * viewed context disappears. Both public constructors go through the private one that builds the
 * widgets before any session state is set.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Implements all four listener interfaces itself, so the chooser, tree, table and map view built
 * in the private constructor call back into this one frame, and the frame also watches the
 * optional submapPanel for resizes.
 */
public class SubmapFrame extends Frame implements
        RowActionListener, ValueListener, SymbolSelectionListener,
        ComponentListener
{
    /**
     * Host component: it is the MediaTracker target for the window icon, windowClosing asks it to
     * remove this frame, and a ctrl row action asks it to create another window.
     */
    public Jovw jovw;
    /**
     * Menu manager that greys items and fills toolbars for this frame; the copy constructor
     * replaces it with the old frame's hub and sets this frame's menus up again.
     */
    public MenuManager hub;
    public Panel topPanel;
    public Panel submapPanel;
    public ContextChooser contextChooser;
    public SymbolTreeController tree;
    public TabularView tablePanel;
    public SubmapViewer mapPanel;
    public AppletHolder customPanel;
    /**
     * Whichever of mapPanel, tablePanel or customPanel is on screen. It starts as mapPanel and
     * only the three show methods reassign it; the isShown methods compare against it by identity.
     */
    public PresenterView currentPanel;
    public Panel bottomPanel;
    public Label statusLabel;
    public Label messageLabel;
    public Panel contentPanel;
    /**
     * Wraps the tree in grid cell (0,0) of contentPanel and stays for the life of the window.
     */
    public BorderedPanel mainView;
    /**
     * Wraps the current view in grid cell (2,0); each view switch removes it and adds a new
     * wrapper.
     */
    public BorderedPanel alternateView;
    /**
     * Shared by the constructor and setAlternateView; setConstraints changes only position, span
     * and weights, so fill and anchor are set again after each call.
     */
    public GridBagConstraints constraints;
    public GridBagLayout layout;
    /**
     * Submap shown in the window; 0 or below means none, and the view methods touch the panels
     * only when it is above 0. The session listener is registered under this id, so changeSubmap
     * and onClear unregister under the old value before changing it.
     */
    public int submapId;
    public OvwSessionManager model;
    /**
     * StateAccessor objects selected, in arrival order; addElement does not check for repeats, and
     * getSelectedSubmapIds drops them by object id.
     */
    public Vector selectedSymbols;
    /**
     * Object ids as Integer values to highlight and select; null until set, and the copy
     * constructor makes two frames share one vector.
     */
    public Vector hiddenIds;
    /**
     * Symbol whose child submap is the current context; openSubmapPath moves it down the path, and
     * selectFirstSymbol leaves it null when no root symbol qualifies.
     */
    public StateAccessor contextSymbol;
    /**
     * Top of the context, shown as the tree's first row; isNotRootSymbol and restoreSubmapPath
     * compare symbol ids against it.
     */
    public StateAccessor rootSymbol;
    /**
     * Parts of the status line that updateStatusLabel joins in this order: baseTitle, submapName,
     * holdingAreaText, hiddenText, transientText.
     */
    public String baseTitle;
    public String submapName;
    public String hiddenText;
    public String holdingAreaText;
    public String transientText;
    /**
     * Shown by onRowAction while a child submap is found or loaded; defaultCursor, read before any
     * change, restores the cursor afterwards.
     */
    public Cursor waitCursor;
    public Cursor defaultCursor;
    /**
     * Running count behind hiddenText; computeHiddenText recounts it and hidden-state events in
     * onDataEvent move it by one.
     */
    public int hiddenCount;
    /**
     * Running count behind holdingAreaText, kept equal to holdingIds.size() by addHoldingId,
     * removeHoldingId and computeHoldingText.
     */
    public int holdingCount;
    /**
     * Symbol ids as Integer values now counted in the holding area; contains uses Integer.equals,
     * so the fresh Integer objects built for lookups still match.
     */
    public Vector holdingIds;

    /**
     * Guards componentResized against reentry, since validate() can resize submapPanel and fire
     * the event again while the first call is still running.
     */
    public boolean resizing = false;

    /**
     * Reacts only to submapPanel, the one component this frame registers itself on; invalidating
     * it and validating the frame lays the top bar out again for the new size.
     */
    public void componentResized(ComponentEvent ce)
    {
        Object c = ce.getSource();

        if ((c == submapPanel) && !resizing) {
            resizing = true;
            submapPanel.invalidate();
            validate();
            resizing = false;
        }
    }

    public void componentMoved(ComponentEvent ce)
    {
    }

    public void componentShown(ComponentEvent ce)
    {
    }

    public void componentHidden(ComponentEvent ce)
    {
    }

    /**
     * Builds the widgets only: the chooser bar in NORTH, the tree and view grid in CENTER, the two
     * labels in SOUTH. It leaves submapId at 0 and the symbol fields null, so both public
     * constructors call it first and then set the session state.
     */
    private SubmapFrame(Jovw jovw)
    {
        this.jovw = jovw;
        model = Jovw.mapConnection;
        hub = Jovw.menus;
        // Hooks this frame into the shared menu manager before any menu greying can run.
        hub.initFrameMenu(this);

        Image image = Jovw.instance.getImage(Jovw.instance.makeCgiUrl("/OvDocs/bitmaps/C/logo/ov.26.gif"));
        // Blocks the constructor until the icon has loaded or failed; on error, abort or
        // interruption the image is dropped and the frame keeps its default icon.
        MediaTracker mt = new MediaTracker(jovw);
        mt.addImage(image, 0);
        try {
            mt.waitForID(0);
            int status = mt.statusID(0, false);
            if (((status & MediaTracker.ERRORED) != 0) ||
                ((status & MediaTracker.ABORTED) != 0)) {
                if (Assert.enabled) {
                    System.out.println("loaded icon image for window unsuccessfully!");
                }
                image = null;
            }
        } catch (InterruptedException e) {
                if (Assert.enabled) {
                    System.out.println("loaded icon image for window unsuccessfully!");
                }
                image = null;
        }
        if (image != null) {
            setIconImage(image);
        }

        topPanel = new Panel();
        PaddedFlowLayout flow = new PaddedFlowLayout(2);
        topPanel.setLayout(flow);
        topPanel.setBackground(SystemColor.control);
        topPanel.setForeground(SystemColor.controlText);
        // The Frame's default BorderLayout takes the three bars as NORTH, CENTER and SOUTH.
        add(BorderLayout.NORTH, topPanel);

        contextChooser = new ContextChooser(this.jovw, this);
        // cleanup calls detach on the chooser as the counterpart of this attach.
        contextChooser.attach();
        contextChooser.setListener(this);
        topPanel.add(contextChooser.getComponent());

//top panel////////////////////////////////////////////////////////////////

//content pane/////////////////////////////////////////////////////////////

        tree = new SymbolTreeController(this, this.jovw);
        tree.setSelectionListener(this);
        tree.setActionListener(this);

        mapPanel = new SubmapViewer(this);
        mapPanel.setListener(this);
        mapPanel.setSelectionHandler(this);
        mapPanel.setVisible(false);

        // The frame starts with the map panel as its current view, so the first show call hides it
        // and, with a submap shown, clears it before installing the chosen view.
        currentPanel = mapPanel;

        tablePanel = new TabularView();
        tablePanel.setActionListener(this);
        tablePanel.setSelectionListener(this);
        tablePanel.setVisible(false);

        contentPanel = new Panel();
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        contentPanel.setLayout(layout);
        mainView = new BorderedPanel(tree.getComponent(), 2, 0, 0);
        // Column 0 with weightx 25 against the alternate view's 75, so extra width splits a
        // quarter to the tree and three quarters to the view; of 400 spare pixels the tree gets
        // 100.
        setConstraints(constraints,0,0,1,1,25,100);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        contentPanel.add(mainView,constraints);
        // No view is added yet; the first show method adds one through setAlternateView.
        alternateView = null;

        add("Center", contentPanel);

//content pane/////////////////////////////////////////////////////////////

//bottom panel/////////////////////////////////////////////////////////////

        bottomPanel = new Panel();
        // Local layout and constraints shadow the fields, so laying out the bottom bar leaves the
        // shared content-panel constraints untouched.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        bottomPanel.setLayout(layout);

        bottomPanel.setBackground(SystemColor.control);
        bottomPanel.setForeground(SystemColor.controlText);

        messageLabel = new Label();
        // The message label takes cell (0,0) with weight 25 and the status label cell (1,0) with
        // weight 75, the same quarter split as the content area.
        setConstraints(constraints,0,0,1,1,25,100);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        bottomPanel.add(messageLabel,constraints);

        statusLabel = new Label();
        setConstraints(constraints,1,0,1,1,75,100);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        bottomPanel.add(statusLabel,constraints);

        add(BorderLayout.SOUTH, bottomPanel);

//bottom panel/////////////////////////////////////////////////////////////
        holdingIds = new Vector();
        selectedSymbols = new Vector();

        waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        // Taken before anything changes the cursor, so it is the frame's default.
        defaultCursor = getCursor();

        addWindowListener(new WindowAdapter() {
            SubmapFrame owner = SubmapFrame.this;
            public void windowClosing(WindowEvent ev) {
                // The cast holds because this listener is added only to this frame.
                owner.jovw.removeWindow((SubmapFrame)ev.getWindow());
            }
        });
    }

    /**
     * Writes grid position, span and weights into gc; fill and anchor stay as the last caller left
     * them, since gc is reused.
     */
    private void setConstraints(GridBagConstraints gc, int x, int y, int w, int h, int wx, int wy)
    {
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = w;
        gc.gridheight = h;
        gc.weightx = wx;
        gc.weighty = wy;
    }

    /**
     * Finds the submap by id in ContextRegistry and turns its contexts into a Vector; returns null
     * when no submap has that id.
     */
    public Vector getSubmapSymbols(int id)
    {
        Vector data = null;

        ContextRegistry n = ContextRegistry.findById(id);
        if (n != null) {
            data = ContextRegistry.toVector(n.getContexts());
        }
        return data;
    }

    public Panel getSubmapPanel()
    {
        return submapPanel;
    }

    /**
     * Swaps the optional panel that sits in the top bar next to the chooser. The old one is
     * unhooked and removed first, so only the current panel drives componentResized; passing null
     * just removes it.
     */
    public void setSubmapPanel(Panel panel)
    {
        if (submapPanel != null) {
            submapPanel.removeComponentListener(this);
            topPanel.remove(submapPanel);
        }
        submapPanel = panel;
        if (submapPanel != null) {
            topPanel.add(submapPanel);
            submapPanel.addComponentListener(this);
            submapPanel.setLayout(new LeadingComponentLayout(contextChooser.getComponent(), 4, 4, false));
        }
        topPanel.validate();
    }

    /**
     * Hands the shown submap's contexts to the hub so that menus and toolbars match it; called
     * after every submap change.
     */
    public void refreshSymbols()
    {
        Vector data = getSubmapSymbols(getSubmapId());
        hub.updateMenusAndToolbars(this, data);
    }

    public MenuManager getHub()
    {
        return hub;
    }

    // Message 58's default text: the window has no context submap left to show.
    static final String nothingToDisplay = "The top of context submap was deleted. \nThere is nothing to display because either there are no \nsymbols on the root submap or symbols on \nthe root submap do not have child submaps.\nTherefore, the Network Presenter has exited.";

    /**
     * A submapId of 0 opens at the first selectable symbol of the session. Any other id opens at
     * that submap with its whole parent path added to the tree. Either branch must leave
     * rootSymbol non-null for the lines below; with no symbol whose child submap is there, the
     * session ends with a message and the window is not shown.
     */
    public SubmapFrame(Jovw jovw, int submapId, ChangeMessage changeMessage)
    {
        // The widgets must exist before the session state below is set.
        this(jovw);

        if (submapId == 0) {
            selectFirstSymbol(model.getRootSubmapId());
            if (contextSymbol == null) {
                // Without selectable symbols the chooser has ended the session already.
                if (Jovw.instance != null) {
                    new MessageDialog(new Frame(), Messages.getMessage(2, "Informational"),
                        Messages.getMessage(58, nothingToDisplay)).setVisible(true);
                    Jovw.instance.cleanup();
                }
                return;
            }
            rootSymbol = contextSymbol;
            // The window opens on the root symbol's child submap, one level below the root submap.
            this.submapId = rootSymbol.getChildSubmapId();
            this.tree.insertSymbol(rootSymbol);
        } else {
            // Walks the parent chain of the requested id to set rootSymbol, contextSymbol,
            // this.submapId and the tree rows, or, with a changeMessage, rebuilds the path and
            // picks the changed row.
            openSubmapPath(submapId, null, true, changeMessage);
        }

        // The chooser selects the root symbol by its symbol id.
        contextChooser.selectIndex(rootSymbol.getSymbolId());
        refreshSymbols();

        // From here this.submapId, set by either branch, is meant; the parameter of the same name
        // still holds the requested id.
        ContextRegistry node = model.getSubmap(this.submapId);
        if (this.submapId > 0) {
            setTitle(node.getName());
        } else {
            setTitle(" ");
        }

        // openSubmapPath may have left contextSymbol lower on the path; for a requested id it goes
        // back to the root.
        if (submapId != 0) contextSymbol = rootSymbol;

        // The map name leads the status line and is read again from the model after a backup
        // pause.
        baseTitle = model.getMapName();
        updateSubmapInfo(node);
        updateStatusLabel();
        // A new window shows its submap in the graph view.
        showMapPanel();
        // Registered under this.submapId, which changeSubmap, onClear and cleanup later
        // unregister.
        model.sessionListener.addListener(this, this.submapId);
    }

    /**
     * The field keeps pointing at the removed wrapper; each caller next calls setAlternateView,
     * which replaces it.
     */
    private void removeAlternateView()
    {
        if (alternateView != null)
        {
            contentPanel.remove(alternateView);
            contentPanel.invalidate();
        }
    }

    /**
     * Puts the view in cell (2,0) with weight 75 and validates the content panel at once, so the
     * new view is laid out before it is shown.
     */
    private void setAlternateView(Component view)
    {
        alternateView = new BorderedPanel(view, 2, 0, 0);
        setConstraints(constraints,2,0,1,1,75,100);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        contentPanel.add(alternateView, constraints);
        contentPanel.validate();
    }

    /**
     * Opens a second window on the same submap as oldSubmap, copying its tree, chooser, context
     * symbols, status texts and kind of view.
     */
    public SubmapFrame(Jovw jovw, SubmapFrame oldSubmap)
    {
        this(jovw);

        submapId = oldSubmap.submapId;

        // The old frame's hub replaces the one the private constructor took, and this frame's
        // menus are set up again with it.
        hub = oldSubmap.getHub();
        hub.initFrameMenu(this);
        refreshSymbols();

        contextChooser.restoreFrom(oldSubmap.contextChooser);
        tree.copyFrom(oldSubmap.tree);

        rootSymbol = oldSubmap.rootSymbol;
        contextSymbol = oldSubmap.contextSymbol;
        submapId = oldSubmap.submapId;

        setTitle(oldSubmap.getTitle());
        // new String throws NullPointerException on null, so each of these texts must already be
        // set in the old frame; updateSubmapInfo sets the four status parts.
        baseTitle = new String(oldSubmap.baseTitle);
        submapName = new String(oldSubmap.submapName);
        holdingAreaText = new String(oldSubmap.holdingAreaText);
        hiddenText = new String(oldSubmap.hiddenText);
        transientText = new String(oldSubmap.transientText);
        hiddenCount = oldSubmap.hiddenCount;
        holdingCount = oldSubmap.holdingCount;
        // A shallow clone is enough for Integer entries and lets the two windows add and remove
        // holding ids independently.
        holdingIds = (Vector)oldSubmap.holdingIds.clone();
        hiddenCount = oldSubmap.hiddenCount;
        holdingCount = oldSubmap.holdingCount;

        // The status line is built from the copied parts, without recounting from the model.
        updateStatusLabel();

        // Any view other than the map panel, including a custom panel, opens here as the table
        // panel.
        if (oldSubmap.currentPanel == oldSubmap.mapPanel) {
            showMapPanel();
        } else {
            showTablePanel();
        }

        if (oldSubmap.hiddenIds != null) { 
            // The list is shared, as FindDialog.updateWindows shares it among the windows, so
            // Clear Highlight empties it for this frame too. Assigned under this frame's lock.
            synchronized (this) {
                hiddenIds = oldSubmap.hiddenIds;
            }
            setHighlighted(true);
        } 

        // Registered under the copied submap id, the same one the old frame uses.
        model.sessionListener.addListener(this, submapId);
    }

    public void cleanup()
    {
        // Releases the menus, unregisters under the current submapId, then clears the view,
        // context chooser and tree. dispose() always runs this first.
        hub.releaseFrameMenu(this);
        // Uses the current submapId, so it has to run before anything changes that id, or the
        // registration made under it stays.
        model.sessionListener.removeListener(this, submapId);
        currentPanel.clear();
        contextChooser.detach();
        tree.refreshRows();
    }

    public void dispose()
    {
        cleanup();
        super.dispose();
    }

    /**
     * Enabling does not switch every item back on: the hub regreys from the current selection, so
     * items that should stay grey stay grey. Disabling walks every item of every menu in the menu
     * bar.
     */
    private void setMenusEnabled(boolean enabled)
    {
        if (enabled) {
            hub.updateMenuGreying(this, getSelectedSubmapIds());
        } else {
            MenuBar bar = getMenuBar();
            if (bar != null) {
                int nentries = bar.getMenuCount();
                for (int i=0; i<nentries; i++) {
                        Menu m = bar.getMenu(i);
                        int nsubentries = m.getItemCount();
                        for (int j=0; j<nsubentries; j++) {
                            MenuItem item = m.getItem(j);
                            item.setEnabled(enabled);
                        }
                }
            }
        }
    }

    /**
     * Appends the pause tag to baseTitle and disables the menus; resumeFromBackup rebuilds the
     * title from the map name instead of removing the tag.
     */
    public void pauseForBackup()
    {
        baseTitle = baseTitle + Messages.getMessage(39, " [Paused for backup] ");
        updateStatusLabel();
        setMenusEnabled(false);
    }

    public void resumeFromBackup()
    {
        setMenusEnabled(true);
        baseTitle = model.getMapName();
        updateStatusLabel();
    }

    /**
     * The switch order matters: the selection is read from the old view before it is hidden and
     * cleared, the new view is filled with the submap and that selection, and only then is the
     * status line recomputed, because computeTransientText reads currentPanel.
     */
    public void showMapPanel()
    {
        Component comp = mapPanel.getComponent();

        // An already shown map returns here, so it is not cleared and reloaded.
        if (comp.isVisible())
        {
            return;
        }

        ElementList selectedSymbols = currentPanel.getCurrent();
        currentPanel.setVisible(false);
        removeAlternateView();
        // Only a shown submap is cleared from the old view and loaded into the new one.
        if (submapId > 0)
        {
            currentPanel.clear();
        }
        currentPanel = mapPanel;
        if (submapId > 0)
            currentPanel.insert(submapId, selectedSymbols);
        setAlternateView(mapPanel.getComponent());
        currentPanel.setVisible(true);
        // Only the map view reapplies the hidden-id highlight on a switch; the table and custom
        // views do not call setHighlighted.
        setHighlighted(true);
        // Adds the kept selection to the new view without marking the tree again.
        updateSelectionView(false);
        if (submapId > 0)
            updateSubmapInfo(ContextRegistry.findById(submapId));
        else
            updateSubmapInfo(null);

        validate();

        // The hub regreys last, once the new view and selection are in place.
        hub.updateMenuGreying(this, getSelectedSubmapIds());
    }

    /**
     * Same switch order as showMapPanel, with the table panel itself as the wrapped component.
     */
    public void showTablePanel()
    {
        if (tablePanel.isVisible()) return;

        ElementList selectedSymbols = currentPanel.getCurrent();
        currentPanel.setVisible(false);
        removeAlternateView();
        if (submapId > 0)
        {
            currentPanel.clear();
        }
        currentPanel = tablePanel;
        if (submapId > 0)
            currentPanel.insert(submapId, selectedSymbols);
        setAlternateView(tablePanel);
        currentPanel.setVisible(true);
        updateSelectionView(false);
        if (submapId > 0)
            updateSubmapInfo(ContextRegistry.findById(submapId));
        else
            updateSubmapInfo(null);

        validate();

        hub.updateMenuGreying(this, getSelectedSubmapIds());
    }

    /**
     * Unlike the other two views, this has no early return when already shown. Each call creates a
     * new holder for the URL.
     */
    public void showCustomPanel(String url)
    {
        customPanel = new AppletHolder(url);
        // An applet that could not be made leaves the current view in place.
        if (customPanel.getApplet() == null)
            return;

        // From here the switch follows showMapPanel, with the applet as the wrapped component.
        ElementList selectedSymbols = currentPanel.getCurrent();
        currentPanel.setVisible(false);
        removeAlternateView();
        if (submapId > 0)
        {
            currentPanel.clear();
        }
        currentPanel = customPanel;
        if (submapId > 0)
            currentPanel.insert(submapId, selectedSymbols);
        setAlternateView(customPanel.getApplet());
        currentPanel.setVisible(true);
        updateSelectionView(false);
        if (submapId > 0)
            updateSubmapInfo(ContextRegistry.findById(submapId));
        else
            updateSubmapInfo(null);

        validate();

        hub.updateMenuGreying(this, getSelectedSubmapIds());
    }

    public boolean isMapPanelShown()
    {
        return mapPanel == currentPanel;
    }

    public boolean isTablePanelShown()
    {
        return tablePanel == currentPanel;
    }

    /**
     * customPanel is null before the first showCustomPanel, and currentPanel never is, so this is
     * false until a custom panel has been shown.
     */
    public boolean isCustomPanelShown()
    {
        return customPanel == currentPanel;
    }

    /**
     * Repaints only while the map component is visible; in the other views the call does nothing.
     */
    public void refreshMap()
    {
        Component comp = mapPanel.getComponent();

        if (comp.isVisible())
        {
            mapPanel.repaint();
        }
    }

    /**
     * Wraps one symbol in a one-element list so single and group selection share one path.
     */
    public void onSymbolSelected(StateAccessor request)
    {
        ElementList reply = new ElementList(1);
        reply.add(request);
        onSymbolsSelected(reply);
    }
    
    /**
     * Each non-null symbol is appended and marked in the tree, then the whole list goes to the
     * current view and the menus are regreyed once; a null or empty list changes nothing.
     */
    public void onSymbolsSelected(ElementList reply)
    {
        int nsymbols = (reply == null) ? 0 : reply.size();
        if (nsymbols > 0)
        {
            for (int i=0; i<nsymbols; i++)
            {
                StateAccessor symbol = reply.get(i);
                if (symbol == null) continue;

                if (Assert.enabled) {
                    System.out.println("add symbol " + symbol.getName() + " to selection list");
                }
                selectedSymbols .addElement(symbol);
                tree.showSymbolSelected(symbol);
            }
            currentPanel.add(reply);
            hub.updateMenuGreying(this, getSelectedSubmapIds());
        }
    }

   /**
    * Same one-element wrapping as onSymbolSelected.
    */
   public void onSymbolDeselected(StateAccessor request)
    {
        ElementList reply = new ElementList(1);
        reply.add(request);
        onSymbolsDeselected(reply);
    }
    
    /**
     * Vector.removeElement drops only the first equal entry, so a symbol appended twice stays
     * selected once after one deselect.
     */
    public void onSymbolsDeselected(ElementList reply)
    {
        int nsymbols = (reply == null) ? 0 : reply.size();
        if (nsymbols > 0)
        {
            for (int i=0; i<nsymbols; i++)
            {
                StateAccessor symbol = reply.get(i);
                if (symbol == null) continue; 
                if (Assert.enabled) {
                    System.out.println("remove symbol " + symbol.getName() + " from selection list");
                }
                selectedSymbols .removeElement(symbol);
                tree.showSymbolDeselected(symbol);
            }
            currentPanel.remove(reply);
            hub.updateMenuGreying(this, getSelectedSubmapIds());
        }
    }

    public void onSelectionCleared()
    {
        int nsymbols = selectedSymbols.size();
        ElementList reply = new ElementList(nsymbols);
        // Copies the selection into a separate list first, because onSymbolsDeselected removes each
        // symbol from selectedSymbols. Removing from the Vector while walking it by index would
        // skip every other element.
        for (int i=0; i<nsymbols; i++)
        {
            reply.add((StateAccessor)selectedSymbols.elementAt(i));
        }
        onSymbolsDeselected(reply);
        if (isMapPanelShown())
        {
            tree.clear();
        }
    }

    /**
     * Does nothing while hiddenIds is null or empty; otherwise the current view is asked to turn
     * the highlight on or off, with this frame passed along.
     */
    public void setHighlighted(boolean on)
    {
        if ((hiddenIds == null) || (hiddenIds.size() == 0)) return;

        currentPanel.select(this, on);
    }

    /**
     * Selects every symbol on the shown submap whose object id, not symbol id, is in hiddenIds.
     * For hiddenIds [12, 30] and symbols with object ids 12, 15 and 30, two symbols are selected;
     * no match gives an empty list, which onSymbolsSelected ignores.
     */
    public void selectHiddenSymbols()
    {       
        Hashtable symbols = Jovw.mapConnection.getSymbols(getSubmapId());
        if((symbols == null) || (hiddenIds == null)) return;
        if (Assert.enabled) {
            System.out.println("Number of symbols on the submap..." + symbols.size());
        }
        int count = 0;
        StateAccessor element = null;
        Enumeration en = symbols.elements();
        ElementList hiddenSymbols = new ElementList();
        while (en.hasMoreElements())
        {
            element = (StateAccessor)en.nextElement();
            if (element == null) continue;

            int id = element.getObjectId();
            if (hiddenIds.contains(new Integer(id)))
            {
                hiddenSymbols.add(element);
            }
        }
        onSymbolsSelected(hiddenSymbols);
    }

    public void clearHighlight()
    {
        setHighlighted(false);
    }
    
    /**
     * Empties the vector in place instead of dropping it, so setHighlighted returns early
     * afterwards in every frame holding it.
     */
    public void clearHiddenIds()
    {
        if (hiddenIds != null) hiddenIds.removeAllElements();
    }

    /**
     * Only acts while a submap is shown. The listener is removed before submapId becomes 0, so it
     * comes off the id it was added under; the status line then shows the no-submap text.
     */
    public void onClear()
    {
        if (submapId > 0)
        {
            model.sessionListener.removeListener(this, submapId);
            submapId = 0;
            updateSubmapInfo(null);
            setTitle(" ");
            currentPanel.clear();
            refreshSymbols();

            hub.updateMenuGreying(this, getSelectedSubmapIds());
        }
    }

    /**
     * Executable symbols are refused before anything changes. Otherwise the child submap is found
     * or loaded; a ctrl action opens it in a new window, a plain one moves this window there and
     * updates tree, highlight, selection and menus.
     */
    public void onRowAction(StateAccessor item, boolean ctrl,
                            Object src, ElementList path)
    {
        if (item == null) return;
        String title = Messages.getMessage(15, "Error");

        if (item.isExecutable()) {
            String msg = Messages.getMessage(40, "Network Presenter does not support execution of symbols.\nYou must use ovw directly.");
            MessageDialog dialog = new MessageDialog(new Frame(), title, msg);
            dialog.setVisible(true);
            return;
        }

        String warningTitle = Messages.getMessage(78, "Warning");
		boolean sameLevels = false;

        if (path != null) {

			// Only checked when a path is given; the warning does not stop the activation.
			if ((item.getSubmapId() == item.getChildSubmapId())) {
				sameLevels = true;
			}
        }

		if (sameLevels) {
			String symbol = item.getName();
			if (symbol == null) symbol = "";
			Object[] values = { symbol };
			String pattern = Messages.getMessage(77, "The containing submap and child submap of symbol {0} are identical.");
			MessageFormat mf = new MessageFormat(pattern);
			String msg = mf.format(values);
			MessageDialog dialog = new MessageDialog(new Frame(), warningTitle, msg);
			dialog.setVisible(true);
		}

        // The wait cursor is set only after the early returns above and restored on every path
        // below.
        setCursor(waitCursor);
        int id = item.getChildSubmapId();
        // A child submap id of 0 means it is not loaded. loadChildSubmap loads it, and a result of 0
        // means there is none.
        if (id == 0) {
            if (Assert.enabled) {
                System.out.println("SubmapFrame.activate(): loading submap for symbol");
            }
            id = Jovw.mapConnection.loadChildSubmap(item, 0, 1);
        } 

        if (id != 0) {

            // createSubmap gets no path, and this window stays on its submap.
            if (ctrl) {
                jovw.createSubmap(id, null);
            } else {
                changeSubmap(id, path);
                // The tree follows the submap change, then the highlight and selection are
                // reapplied to the freshly filled view.
                tree.onSymbolChanged(item, true, src, path);
                setHighlighted(true);
                updateSelectionView(true);
                hub.updateMenuGreying(this, getSelectedSubmapIds());
            }
        } else {
            String msg = Messages.getMessage(41, "There is no submap associated with the indicated symbol.\nYou cannot create submaps in Network Presenter.\nYou must use ovw directly.");
            MessageDialog dialog = new MessageDialog(new Frame(), title, msg);
            dialog.setVisible(true);
        }
        setCursor(defaultCursor);
    }

    /**
     * Returns a new Vector on each call, empty when nothing is selected; the hub gets it after
     * every selection or navigation change.
     */
    public Vector getSelectedSubmapIds()
    {
        Enumeration en = selectedSymbols.elements();
        Vector submapIds = new Vector();
        while(en.hasMoreElements())
        {
            StateAccessor element = (StateAccessor)en.nextElement();
            Integer id = new Integer(element.getObjectId());
            // Deduplicates by object id while keeping first-seen order. For example, symbols with
            // object ids 5, 7, 5 give [5, 7].
            if ((submapIds != null) && !submapIds.contains(id))
            {
                submapIds.addElement(id);
            }
        }
        return submapIds;
    }

    /**
     * Makes item both root and context and rebuilds the tree: refreshRows first, then item is
     * inserted as the root row.
     */
    private void setRootSymbol(StateAccessor item)
    {
        rootSymbol = item;
        contextSymbol = item;

        tree.refreshRows();
        tree.insertSymbol(contextSymbol);
    }

    /**
     * Reapplies the selection to the current view, which changeSubmap and the view switches may
     * have cleared; with highlight true the tree marks each symbol too. An empty selection returns
     * before the view is touched.
     */
    private void updateSelectionView(boolean highlight)
    {
        int size = selectedSymbols.size();

        if (size == 0) return;

        Enumeration en = selectedSymbols.elements();
        ElementList p = new ElementList();
        while(en.hasMoreElements())
        {
            StateAccessor item = (StateAccessor)en.nextElement();
            if (highlight) {
                tree.showSymbolSelected(item);
            }
            p.add(item);
        }

        currentPanel.add(p);
    }

    /**
     * After navigating, item becomes root and context, and the tree selects it only when a submap
     * is shown; otherwise the title is blanked.
     */
    public void setContextSymbol(StateAccessor item)
    {
        // A child submap id of 0 means the symbol has none, so the frame is cleared instead.
        if (item.getChildSubmapId() == 0) {
            onClear();
        } else {
            changeSubmap(item.getChildSubmapId(), null);
        }
        setRootSymbol(item);

        contextSymbol = item;
        if (submapId > 0)
            tree.selectSymbol(contextSymbol);
        else
            setTitle(" ");

        updateSelectionView(true);
        hub.updateMenuGreying(this, getSelectedSubmapIds());
    }

    /**
     * Moves to submapId and makes symbol the new root. When the model knows that submap, the tree
     * rows from its parent object down are rebuilt by openSubmapPath, which with isNew false ends
     * in its own changeSubmap.
     */
    public void setSymbolContext(StateAccessor symbol, int submapId, StateAccessor item)
    {
        if (submapId == 0) {
            onClear();
        } else {
            changeSubmap(submapId, null);
        }
        rootSymbol = symbol;
        contextSymbol = symbol;

        setRootSymbol(rootSymbol);

        ContextRegistry node = (submapId == 0) ? null :
            model.getSubmap(submapId);

        if (node != null)
        {
            openSubmapPath(node.getParentObjectId(), symbol, false, null);
            // openSubmapPath moves contextSymbol down the path; the context is its root again.
            // The tree's cursor goes to the row the path ended on, for Parent.
            contextSymbol = rootSymbol;
            tree.refreshFocus();
        }

        updateSelectionView(true);
        hub.updateMenuGreying(this, getSelectedSubmapIds());
    }

    /**
     * Dispatches on event type. Types 1 to 3 carry a symbol in event.node and adjust the
     * holding-area count, type 4 a status record that can move the hidden and holding counts, type
     * 5 submap changes picked out by mask bits, and type 6 a submap id in event.index.
     */
    public void onDataEvent(MapChangeEvent event)
    {
        switch(event.getType())
        {
            case 1:

                StateAccessor symbol = event.node;

                // When the event's symbol is the context symbol, a new one is chosen among the
                // root submap's selectable symbols.
                if (contextSymbol.getSymbolId() == symbol.getSymbolId())
                {
                    selectFirstSymbol(model.getRootSubmapId());
                }

                // A visible icon in the holding area leaves the holding count.
                if (symbol.isIcon() && !symbol.isHidden() && symbol.isInHoldingArea())
                {
                    removeHoldingId(symbol.getSymbolId());
                }

                break;

            case 2:

                symbol = event.node;

                // A visible icon now in the holding area is counted; addHoldingId ignores ids
                // already there.
                if (symbol.isIcon() && !symbol.isHidden() && symbol.isInHoldingArea())
                {
                    addHoldingId(symbol.getSymbolId());
                }

                break;

            case 3:

                symbol = event.node;

                // A visible icon no longer in the holding area leaves the count.
                if (symbol.isIcon() && !symbol.isHidden() && !symbol.isInHoldingArea())
                {
                    removeHoldingId(symbol.getSymbolId());
                }

                break;

            case 4:

                int changeMask = event.symbol.changeMask;
                StatusRecord status = event.symbol.record;
                VariantPayload v = status.payload;
                boolean positionChanged = ((changeMask & 0x400) != 0);
                boolean hiddenChanged = ((changeMask & 0x100) != 0);
                if (status.isModeOne())
                {
                    // hiddenCount moves by one per event: up when status.enabled is true, down
                    // otherwise. From 2, an enabled record gives 3 and, with the default pattern,
                    // "[Hidden: 3]"; dropping to 0 empties the text.
                    if (hiddenChanged)
                    {
                        if (status.enabled)
                        {
                            hiddenCount++;
                            removeHoldingId(status.symbolId);
                        }
                        else
                        {
                            hiddenCount--;
                            if (!positionChanged && v.variant == 0)
                                addHoldingId(status.symbolId);
                        }
                        if (hiddenCount > 0)
                        {
/* format messages */
                            Object[] args = { new Integer(hiddenCount) };
                            String pattern = Messages.getMessage(44, "[Hidden: {0}]");
                            MessageFormat mf0 = new MessageFormat(pattern);
                            hiddenText = mf0.format(args);
                        }
                        else hiddenText = "";
                        updateStatusLabel();
                    }
                    // The break after adding leaves the switch, so removeHoldingId runs only for a
                    // variant other than 0.
                    if (positionChanged && !status.enabled)
                    {
                        if (v.variant == 0)
                        {
                            addHoldingId(status.symbolId);
                            break;
                        }
                        removeHoldingId(status.symbolId);
                    }
                }

                break;

            case 5:

                int mask = event.submap.changeMask;
		RecordMessage message = event.submap.key;

                // Bit 1 renames: submapName and the title follow the message.
                if ((mask & 1) != 0)
                {
		    submapName = message.name; 
		    setTitle(message.name); 
                    updateStatusLabel();
                }

                // Bits 4 and 0x40 each recompute the status tags from the submap the message
                // names.
                if ((mask & 4) != 0)
                {
                    transientText = computeTransientText(ContextRegistry.findById(message.submapId));
                    updateStatusLabel();
                }

                if ((mask & 0x40) != 0)
                {
                    transientText = computeTransientText(ContextRegistry.findById(message.submapId));
                    updateStatusLabel();
                }

                // Menus are refreshed only when the message concerns the shown submap.
                if (((mask & 0x10) != 0 || (mask & 0x20) != 0) &&
                     message.submapId == getSubmapId())
                {
                    refreshSymbols();
                    hub.updateMenuGreying(this, getSelectedSubmapIds());
                }

                break;

                case 6:
                // Acts only when the id in event.index is the shown submap.
                if (event.index == submapId)
                {
                    // When the context's own child submap is the one named, a new context is
                    // chosen at the root; with none left the session ends.
                    if (contextSymbol.getChildSubmapId() == event.index)
                    {
                        selectFirstSymbol(model.getRootSubmapId());
                        if(contextSymbol == null)
                        {
String msg = Messages.getMessage(58, nothingToDisplay);
String title = Messages.getMessage(2, "Informational");
MessageDialog dialog = new MessageDialog(new Frame(),title, msg);
                            dialog.setVisible(true);
                            Jovw.instance.cleanup();
                            return;
                        }
                        // another top of context: the tree and the chooser show it
                        setRootSymbol(contextSymbol);
                        contextChooser.selectIndex(contextSymbol.getSymbolId());
                    }
String msg = Messages.getMessage(43, "Since the submap being viewed was deleted in ovw, the top of context submap is displayed instead.");
String title = Messages.getMessage(2, "Informational");
MessageDialog dialog = new MessageDialog(new Frame(),title, msg);
                    dialog.setVisible(true);
                    // The window moves to the context's child submap, and tree, selection and
                    // menus follow it.
                    changeSubmap(contextSymbol.getChildSubmapId(), null);
                    tree.onSymbolChanged(contextSymbol, true, null, null);
                    updateSelectionView(true);

                    hub.updateMenuGreying(this, getSelectedSubmapIds());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores ids not counted. With holdingCount 3 and ids [4, 9, 11], removing 9 leaves 2 and,
     * with the default pattern, " HoldingArea(2)"; removing the last one empties the text.
     */
    private void removeHoldingId(int id)
    {
        if (holdingIds.contains(new Integer(id)))
        {
            holdingCount--;
            holdingIds.removeElement(new Integer(id));
            if (holdingCount > 0)
            {
                 /* format messages */
                Object[] args = { new Integer(holdingCount) };
                String pattern = Messages.getMessage(45, " HoldingArea({0})");
                MessageFormat mf0 = new MessageFormat(pattern);
                holdingAreaText = mf0.format(args);
            }
            else holdingAreaText = "";
            updateStatusLabel();
        }
    }

    /**
     * An id already counted returns at once, so a repeated event never counts it twice.
     */
    private void addHoldingId(int id)
    {
        if (holdingIds.contains(new Integer(id))) return;

        holdingCount++;
        holdingIds.addElement(new Integer(id));
                 /* format messages */
        Object[] args = { new Integer(holdingCount) };
        String pattern = Messages.getMessage(45, " HoldingArea({0})");
        MessageFormat mf0 = new MessageFormat(pattern);
        holdingAreaText = mf0.format(args);
        updateStatusLabel();
    }

    /**
     * Besides returning the text, resets holdingCount and holdingIds and refills them from the
     * node's symbol table with every visible icon in the holding area; a missing or empty table
     * leaves both at zero.
     */
    private String computeHoldingText(ContextRegistry node)
    {
        holdingCount = 0;
        holdingIds.removeAllElements();
        Hashtable tab = model.getSymbols(node.getId());
        if ((tab == null) || tab.isEmpty()) return "";
        StateAccessor item;
        Enumeration en = tab.elements();
        while(en.hasMoreElements())
        {
            item = (StateAccessor)en.nextElement();
            if (item.isIcon() && !item.isHidden() && item.isInHoldingArea())
            {
                holdingCount++;
                holdingIds.addElement(new Integer(item.getSymbolId()));
            }
        }

        if (holdingCount > 0)
        {
                       /* format messages */
            Object[] args = { new Integer(holdingCount) };
            String pattern = Messages.getMessage(46, " Holding Area ({0})");
            MessageFormat mf0 = new MessageFormat(pattern);
            return mf0.format(args);
        }
        return "";
    }

    /**
     * Counts hidden icons on the node whether or not they are in the holding area, and formats the
     * count with message 44.
     */
    private String computeHiddenText(ContextRegistry node)
    {
        // Recounts from scratch. This value is the base that later change events in onDataEvent
        // add to or subtract from.
        hiddenCount = 0;
        Hashtable tab = model.getSymbols(node.getId());
        if ((tab == null) || tab.isEmpty()) return "";
        StateAccessor item;
        Enumeration en = tab.elements();
        while(en.hasMoreElements())
        {
            item = (StateAccessor)en.nextElement();
            if (item.isIcon() && item.isHidden())
            {
                hiddenCount++;
            }
        }

        if (hiddenCount > 0)
        {
            Object[] args = { new Integer(hiddenCount) };
            String pattern = Messages.getMessage(44, "[Hidden: {0}]");
            MessageFormat mf0 = new MessageFormat(pattern);
            return mf0.format(args);
        }
        return "";
    }

    /**
     * Joins up to three tags; node must not be null, since getFlags is read at once. With the
     * 0x100 flag set, kind 3 and a node that is not auto-layout, the defaults give
     * "[Transient][Meta-Conn]".
     */
    private String computeTransientText(ContextRegistry node)
    {
        String text = "";
        int extra = node.getFlags();
        if ((extra & 0x100) != 0)
        {
            text += Messages.getMessage(47, "[Transient]");
        }
        if (node.getKind() == 3)
        {
            text += Messages.getMessage(48, "[Meta-Conn]");
        }

        // The auto-layout tag is left out while the table panel is current.
        if (node.isAutoLayout() && currentPanel != tablePanel) {
            text += Messages.getMessage(49, "[Auto-Layout]");
        }

        return text;
    }

    /**
     * Rebuilds the whole line from the five parts with fixed runs of spaces; each method that
     * changes a part calls it afterwards.
     */
    private void updateStatusLabel()
    {
        statusLabel.setText(baseTitle +
                            "                     " + submapName +
                            "     " + holdingAreaText + "  " +
                            hiddenText + " " + transientText);
    }

    /**
     * A null node means no submap: the name part shows message 64 and the other parts are emptied.
     * With a node, the compute methods also recount hiddenCount, holdingCount and holdingIds as
     * side effects.
     */
    private void updateSubmapInfo(ContextRegistry node)
    {
        if (node == null) {
            submapName = Messages.getMessage(64, "[There is no submap associated with the symbol]");
            holdingAreaText = "";
            hiddenText = "";
            transientText = "";
        } else {
            submapName = node.getName();
            holdingAreaText = computeHoldingText(node);
            hiddenText = computeHiddenText(node);
            transientText = computeTransientText(node);
        }
        updateStatusLabel();
    }

	/**
	 * A symbol qualifies when it is an icon or a meta-connection and not executable; with
	 * onlyForAutoLayout a hidden one is left out too, so a hidden icon passes with the flag false
	 * and fails with it true.
	 */
	public static boolean isSymbolSelectable(StateAccessor symbol, boolean onlyForAutoLayout) {
		boolean selectable = (symbol.isIcon() || symbol.isMetaConnection()) &&
					!symbol.isExecutable();
		
        if (selectable && onlyForAutoLayout) {
			selectable = !symbol.isHidden();
        }	

		return selectable;
	}

	/**
	 * The same test on a StatusRecord: isModeOne or isStrict, and owner other than 2; with
	 * onlyForAutoLayout a record whose enabled is true is left out.
	 */
	public static boolean isObjectSelectable(StatusRecord object, boolean onlyForAutoLayout) {
		boolean selectable = (object.isModeOne() || object.isStrict()) && 
					object.owner != 2;  
		
        if (selectable && onlyForAutoLayout) {
			selectable = !object.enabled; 
        }	

		return selectable;
	}

	/**
	 * Always scans the root submap, whatever submap is shown. Returns null, not an empty list,
	 * when the table is missing or no symbol qualifies, so callers must check for null as
	 * selectFirstSymbol does.
	 */
	public ElementList getSelectableSymbols(boolean onlyForAutoLayout) {
		Hashtable tab = model.getSymbols(model.getRootSubmapId());
		StateAccessor element;
		ElementList elems = null;

        if ((tab == null) || tab.isEmpty()) return elems;

        Enumeration en = tab.elements();
        while(en.hasMoreElements())
        {
            element = (StateAccessor)en.nextElement();
			if (isSymbolSelectable(element, onlyForAutoLayout)) {
				if (elems == null) elems = new ElementList();
                elems.add(element);
			}
        }

		return elems;
	}

    /**
     * Passes true below, so hidden symbols are never chosen as the context.
     */
    private void selectFirstSymbol(int sessionId)
    {
        contextSymbol = null;

		// Hashtable enumeration order is not defined, so the "first" symbol is whichever
		// selectable symbol with a child submap the table yields first. When none qualifies,
		// contextSymbol is left null.
		ElementList elems = getSelectableSymbols(true);
        for (int i = 0; elems != null && contextSymbol == null && i < elems.size(); i++)
            if (model.getSubmap(elems.get(i).getChildSubmapId()) != null)
                contextSymbol = elems.get(i);
    }

    /**
     * The listener moves and the view reloads only when the id changes; the same id still
     * refreshes menus, status and title but keeps the view. From 12 to 15: the listener leaves 12,
     * the view is cleared, 15 is registered, the status recomputed and 15 inserted with path.
     */
    public void changeSubmap(int submapId, ElementList path)
    {
		boolean changed = submapId != this.submapId;

		if (Assert.enabled) {
			System.out.println("!! SubmapFrame.changeSubmap(" + submapId +
				(changed ? "[change]" : "[same]") + ")");
		}

        if ((this.submapId > 0) && (changed))
        {
            model.sessionListener.removeListener(this, this.submapId);
        }
        ContextRegistry node = model.getSubmap(submapId);
        // An unknown submap clears the view even when the id is unchanged.
        if ((node == null) || (this.submapId > 0) && changed)
        {
            currentPanel.clear();
        }

        this.submapId = submapId;

        if ((this.submapId > 0) && changed)
        {
            model.sessionListener.addListener(this, this.submapId);
        }

        refreshSymbols();
        updateSubmapInfo(node);
        // The title comes from submapName, which updateSubmapInfo just set, so an unknown submap
        // shows the no-submap text as title.
        setTitle(submapName);

        if ((this.submapId > 0) && changed)
        {
            currentPanel.insert(this.submapId, path);
        }
        setHighlighted(true);
    }

    /**
     * Does nothing when the context symbol's child submap is already shown.
     */
    public void enterSubmap()
    {
        int newsubmapId = getContextSymbol().getChildSubmapId();
        if (newsubmapId != submapId)
        {
            changeSubmap(newsubmapId, null);
            tree.onSymbolChanged(getContextSymbol(), true, this, null);
            updateSelectionView(true);
            hub.updateMenuGreying(this, getSelectedSubmapIds());
        }
    }

    /**
     * The tree's focus row gives the level, and its parent row the submap to go back to. A focus
     * row without a parent (negative index) returns before anything changes.
     */
    public void popHistory()
    {
        int id = tree.getFocusRowIndex();

        int index = tree.getParentRow(id);
        if (index < 0) return;

        // The parent row's path goes along so the view receives it with the submap.
        changeSubmap(tree.getSymbolAt(index).getChildSubmapId(),
                     tree.getRowPath(index));
        tree.collapseRowAt(index);
        tree.expandRowFromClick(index);
        // The root row never collapses, so the focus is moved to it here.
        tree.selectRowIfChanged(index);
        setHighlighted(true);

        // With nothing selected the tree marks are cleared instead.
        if (!selectedSymbols.isEmpty())
        {
            updateSelectionView(true);
        } else tree.clear();

        hub.updateMenuGreying(this, getSelectedSubmapIds());
    }

    public StateAccessor getRootSymbol()
    {
        return rootSymbol;
    }

    public int getSubmapId()
    {
        return submapId;
    }

    public boolean isNotRootSymbol()
    {
        // Compares by getSymbolId(), not identity, because the tree may hold its own copy of the root
        // symbol. With no cursor in the tree there is no selected symbol, and so none below the root.
        StateAccessor symbol = tree.getSelectedSymbol();
        return (symbol != null && symbol.getSymbolId() != rootSymbol.getSymbolId());
    }

    public SymbolTreeController getTree()
    {
        return tree;
    }

    public PresenterView getCurrentPanelView()
    {
        return currentPanel;
    }

    public Panel getTopPanel()
    {
        return topPanel;
    }

    public StateAccessor getContextSymbol()
    {
        return contextSymbol;
    }

    public Vector getSelectedSymbols()
    {
        return selectedSymbols;
    }

    /**
     * Returns the live vector, so a caller that changes it changes this frame's highlight set.
     */
    public Vector getHiddenIds()
    {
        return hiddenIds;
    }

    /**
     * Stores the given vector itself; null turns highlighting off through setHighlighted's early
     * return.
     */
    public void setHiddenIds(Vector hidden)
    {
        hiddenIds = hidden;
    }

    /**
     * Left-hand label of the bottom bar; the right one holds the status line.
     */
    public void setStatusMessage(String text)
    {
        messageLabel.setText(text);
    }

    /**
     * Finds the chain of ancestors above bottomSubmapId, then walks it top down, adding one tree
     * row per level, so the window opens with the whole path in the tree. With a changeMessage the
     * rows are rebuilt by restoreSubmapPath instead.
     */
    private void openSubmapPath(int bottomSubmapId, StateAccessor symbol,
                                boolean isNew, ChangeMessage changeMessage)
    {
        StatusArrayMessage items;
        Stack stack = new Stack();
        Integer current;
        int submapId = bottomSubmapId;
        String name;
        int currentSubmapId;
        int newsubmapId = 0;
        StateAccessor prevSymbol = null;
        // The field id is looked up once and used to read each level's name below.
        int attrId = model.lookupFieldId("Selection Name");

        // collect the chain of parent submaps, bottom first
        while(submapId != 0)
        {
            stack.push(new Integer(submapId));
            name = model.getFieldValue(submapId, attrId).value;

            // A missing name ends the chain; so does a lookup returning 0.
            if (name == null) break;

            submapId = model.lookupId(name, true);
        }

        // The stack top is the topmost id found. The pop needs at least one push, so
        // bottomSubmapId must not be 0.
        current = (Integer)stack.pop();
        // Without a given symbol, the root is the symbol of the top id that lies on the root
        // submap, and the walk starts at its child submap; a given symbol supplies the start
        // submap directly.
        if (symbol == null) {
            currentSubmapId = model.getRootSubmapId();
            items = model.getObjectSymbols(current.intValue());
            for(int j=0; j<items.count; j++)
            {
                if (items.items[j].submapId == currentSubmapId)
                {
                    contextSymbol = new StateAccessor(items.items[j]);
                    rootSymbol = contextSymbol;
                    currentSubmapId = contextSymbol.getChildSubmapId();
                    tree.insertSymbol(rootSymbol);
                }
            }
        } else {
            currentSubmapId = symbol.getChildSubmapId();
        }

        if (changeMessage == null) {  

        // Each pass takes the symbols of the current id, keeps the one lying on currentSubmapId as
        // the new context and tree row, and steps to its child submap. The first pass reuses the
        // id popped above, and an empty stack ends the walk with 0.
        while(current.intValue() != 0)
        {
            // A symbol whose child submap is not loaded yet has child submap id 0. loadChildSubmap loads it
            // and returns the real id before the next level is searched.
            if (currentSubmapId == 0) {
                currentSubmapId = Jovw.mapConnection.loadChildSubmap(contextSymbol, 0, 1);
            }
            items = model.getObjectSymbols(current.intValue());
            for(int j=0; j<items.count; j++)
            {
                if (items.items[j].submapId == currentSubmapId)
                {
                    prevSymbol = contextSymbol;
                    contextSymbol = new StateAccessor(items.items[j]);
                    newsubmapId = currentSubmapId;
                    currentSubmapId = contextSymbol.getChildSubmapId();
                    tree.addSymbolRow(contextSymbol);
                }
            }


            try {
                current = (Integer)stack.pop();
            } catch (EmptyStackException e) {
                current = new Integer(0);
            }
        }

        // For a new window the last context is selected and the tree picks a symbol of it;
        // submapId becomes the submap of the last match, or the start submap when nothing matched.
        // The context goes to the symbol before the last match, then to the tree's choice when the
        // two differ.
        if (isNew) {
            onSymbolSelected(contextSymbol);
            StateAccessor rightSymbol = tree.selectFirstSymbolOf(contextSymbol);

            if (newsubmapId != 0) {
              this.submapId = newsubmapId;
            } else {
              this.submapId = currentSubmapId;
            }

            if(prevSymbol != null) {
              this.contextSymbol = prevSymbol;
            }

            if(this.contextSymbol.getSymbolId() != rightSymbol.getSymbolId()) {
              this.contextSymbol = rightSymbol;
              if (Assert.enabled)
                  System.out.println("firstSymbol and rightSymbol are different");
            }
        } else {
            // Otherwise the window moves through changeSubmap, which handles the listener and the
            // view.
            changeSubmap(currentSubmapId, null);
            tree.onSymbolChanged(contextSymbol, true, this, null);
        }

      } else {
            restoreSubmapPath(bottomSubmapId, current.intValue(), stack, changeMessage);
      }
    }

    /**
     * Rebuilds the tree rows for each level still on the stack and picks the row named by
     * changeMessage as the new context symbol. Kind 0 matches through the object id. Any other
     * kind matches the symbol id against getSymbolId().
     */
    private void restoreSubmapPath(int bottomSubmapId, int current, Stack stack, ChangeMessage changeMessage)
    {
        StatusArrayMessage items;
        StateAccessor item = null;
        StateAccessor target = null;
        ContextRegistry node = null;

        // Each pass adds the symbols of one id as tree rows, top level first, until the stack is
        // empty.
        while(current != 0)
        {
            // For kind 0, the changed object's first symbol has its child submap loaded before the
            // bottom level's rows are read.
            if ((current == bottomSubmapId) && (changeMessage.type == 0)) {
                items = Jovw.mapConnection.getObjectSymbols(changeMessage.pair.second);
                // This reads items[0] without a check, so the related list for the changed
                // object must not be empty.
                StateAccessor sym = new StateAccessor(items.items[0]);
                if (sym.getChildSubmapId() == 0) {
                    Jovw.mapConnection.loadChildSubmap(sym, 0, 1);
                }
            }

            items = model.getObjectSymbols(current);
            for(int i=0; i<items.count; i++)
            {
                item = new StateAccessor(items.items[i]);
                // The root symbol has its row already.
                if (item.getSymbolId() != rootSymbol.getSymbolId())
                    tree.addSymbolRow(item);
                // Above the bottom level, unloaded child submaps are loaded so those rows can
                // open.
                if ((current != bottomSubmapId) && (item.getChildSubmapId() == 0)) {
                    Jovw.mapConnection.loadChildSubmap(item, 0, 1);
                }
                
                // The target is picked only at the bottom level; when several rows match, the last
                // one wins, and submapId is set directly to its submap.
                if (current == bottomSubmapId) {
                    if (changeMessage.type == 0) {
                        node = Jovw.mapConnection.getSubmap(items.items[i].submapId);
                        if (changeMessage.pair.second == node.getParentObjectId()) {
                            target = item;
                            submapId = target.getSubmapId();
                        }
                    } else if (changeMessage.value.value == item.getSymbolId()) {
                        target = item;
                        submapId = target.getSubmapId();
                    }
                }
            }

            try {
                current = ((Integer)stack.pop()).intValue();
            } catch (EmptyStackException e) {
                current = 0;
            }
        }

        // A connection on a submap that is not special is replaced by the symbol at its first end.
        if (target != null) {
            if (target.isConnection() &&
                !Jovw.mapConnection.getSubmap(target.getSubmapId()).isSpecial()) {
                target = Jovw.mapConnection.getSymbol(target.getFirstEnd());
            }
            // focusSymbolRow returns the tree's row or null; only a found row becomes the context.
            item = tree.focusSymbolRow(target);
            if (item != null) {
                contextSymbol = item;
            }
        }
    }

}
