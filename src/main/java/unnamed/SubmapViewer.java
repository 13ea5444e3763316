package unnamed;

import hp.ov.jovw.Jovw;

import ilog.views.IlvManagerView;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The graph view of a submap. Each symbol is an SymbolNode around an ImageLabelPainter, each
 * connection a LinkEdge with a LinkLineRenderer, in a LinkedGrapher placed by the submap's layout
 * and shown through an IlvManagerView in a ScrollableViewPanel with a SelectInteractor. Selection
 * changes go to the frame's SymbolSelectionListener; the frame's own selection comes back through add
 * and remove.
 */
public class SubmapViewer implements PresenterView, ValueListener, GraphEventListener
{
    /**
     * Layer of the links and the layout's decoration, and layer of the symbols.
     */
    public static final int LINK_LAYER = 0;
    public static final int SYMBOL_LAYER = 1;

    public SubmapFrame frame;
    public LinkedGrapher manager;
    public IlvManagerView view;
    public ScrollableViewPanel panel;
    public RowActionListener listener;
    public SymbolSelectionListener selectionHandler;
    public ElementList currentList;
    public LayoutBase layout;
    public PannerWindow panner;
    /** SymbolNode and LinkEdges by symbol id. */
    public Hashtable graphics = new Hashtable();
    public int submapId = 0;
    public boolean showAll = true;
    /**
     * The threads changing the view's selection themselves, whose changes are not reported back:
     * a map event's rebuild and the frame's own selection can run at once on two threads.
     */
    public Vector quiet = new Vector();
    public boolean batch = false;
    public boolean stale = false;
    public int editDepth = 0;
    public ElementList editSelected = new ElementList();
    public ElementList editDeselected = new ElementList();

    public SubmapViewer(SubmapFrame frame)
    {
        this.frame = frame;
        manager = new LinkedGrapher(2);
        manager.addObjectListener(this);
        view = new IlvManagerView(manager);
        panel = new ScrollableViewPanel(view);
        view.pushInteractor(new SelectInteractor(this), null);
        view.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (showAll)
                    fitToContent();
            }
        });
    }

    public void setListener(RowActionListener listener)
    {
        this.listener = listener;
    }

    public void setSelectionHandler(SymbolSelectionListener handler)
    {
        selectionHandler = handler;
    }

    public Component getComponent()
    {
        return panel;
    }

    public void setVisible(boolean flag)
    {
        panel.setVisible(flag);
    }

    public Manager getManager()
    {
        return manager;
    }

    public IlvManagerView getView()
    {
        return view;
    }

    public int getObjectCount()
    {
        return manager.getObjectCount(SYMBOL_LAYER);
    }

    public Enumerator getObjects()
    {
        return manager.getLayerEnumerator(SYMBOL_LAYER);
    }

    public void setModified(boolean flag)
    {
        // A layout reports that it moved symbols; nothing of the view keeps or reads that.
    }

    public void showStatus(String text)
    {
        frame.setStatusMessage(text);
    }

    public void showHelp()
    {
        Jovw.instance.showUrl("/OvDocs/C/ReleaseNotes/README_NNMGR.html", "_blank");
    }

    /**
     * The overview window of this view, made on first use: View > Panner (show_panner) reaches it
     * through SubmapFrame.refreshMap while the graph is shown.
     */
    public void repaint()
    {
        if (panner == null)
            panner = new PannerWindow(this);
        panner.showPanner();
    }

    /**
     * In "all" mode the view is scaled to show the whole submap, and kept so on resize.
     */
    public void setShowAll(boolean all)
    {
        showAll = all;
        if (all)
            fitToContent();
    }

    private void fitToContent()
    {
        FloatRect r = manager.getBoundingBox(null);
        int w = view.getSize().width, h = view.getSize().height;
        Transformer t = new Transformer();
        if (r.width > 0 && r.height > 0 && w > 20 && h > 20) {
            double scale = Math.min((w - 20) / r.width, (h - 20) / r.height);
            t.setTransform(scale, 0.0, 0.0, scale,
                           (w - scale * r.width) / 2 - scale * r.left,
                           (h - scale * r.height) / 2 - scale * r.top);
        }
        view.setTransformer(t);
    }

    /**
     * The symbol a node's or a link's renderer draws.
     */
    private static StateAccessor accessorOf(Object renderer)
    {
        if (renderer instanceof ImageLabelPainter)
            return ((ImageLabelPainter)renderer).getSymbol();
        if (renderer instanceof LinkLineRenderer)
            return ((LinkLineRenderer)renderer).getHost();
        return null;
    }

    private static StateAccessor accessorOf(AbstractGraphic object)
    {
        if (object instanceof SymbolNode)
            return accessorOf(((SymbolNode)object).getRenderer());
        if (object instanceof LinkEdge)
            return accessorOf(((LinkEdge)object).renderer);
        return null;
    }

    /**
     * The submap's layout code: 1 bus, 2 star, 3 ring, 4 row/column; anything else places each
     * symbol at its own position.
     */
    private static LayoutBase createLayout(ContextRegistry node)
    {
        switch ((node == null) ? 0 : node.getLayout()) {
        case 1:
            return new BusLayout();
        case 2:
            return new RadialLayout();
        case 3:
            return new CircularLayout();
        case 4:
            return new RowColumnLayout();
        default:
            return new ShapeLayout();
        }
    }

    /**
     * A painter with the symbol's shape and overlay from its "class:subclass" type; an unknown
     * class is drawn as a generic computer.
     */
    private ImageLabelPainter createPainter(StateAccessor symbol)
    {
        String type = symbol.getSymbolType();
        int colon = (type == null) ? -1 : type.indexOf(':');
        String className = (colon < 0) ? type : type.substring(0, colon);
        String subclass = (colon < 0) ? null : type.substring(colon + 1);
        OuterShape device = (className == null) ? null : (OuterShape)Jovw.symbols.getSymbol(className);
        InnerShape overlay;
        if (device != null) {
            overlay = Jovw.symbols.getInnerShape(className, subclass);
        } else {
            device = (OuterShape)Jovw.symbols.getSymbol("Computer");
            overlay = Jovw.symbols.getInnerShape("Generic", "generic");
        }
        return new ImageLabelPainter(symbol, overlay, device, view);
    }

    /**
     * Fills the manager from the submap's symbols: nodes first, placed by the layout, then the
     * connections between them (an end that is not on this submap attaches to the layout's
     * decoration, if it has one).
     */
    private void build()
    {
        Hashtable symbols = Jovw.mapConnection.getSymbols(submapId);
        ContextRegistry node = Jovw.mapConnection.getSubmap(submapId);
        Vector connections = new Vector();
        layout = createLayout(node);
        manager.initRedraws();
        AbstractGraphic decoration = layout.getDecoration();
        if (decoration != null)
            manager.addObject(decoration, LINK_LAYER, false);
        if (symbols != null) {
            for (Enumeration e = symbols.elements(); e.hasMoreElements(); ) {
                StateAccessor symbol = (StateAccessor)e.nextElement();
                if (symbol.isHidden())
                    continue;
                if (symbol.isConnection()) {
                    connections.addElement(symbol);
                } else {
                    SymbolNode element = new SymbolNode(createPainter(symbol));
                    manager.addObject(element, SYMBOL_LAYER, false);
                    graphics.put(new Integer(symbol.getSymbolId()), element);
                }
            }
        }
        layout.arrange(this);
        for (int i = 0; i < connections.size(); i++) {
            StateAccessor symbol = (StateAccessor)connections.elementAt(i);
            AbstractGraphic from = (AbstractGraphic)graphics.get(new Integer(symbol.getFirstEnd()));
            AbstractGraphic to = (AbstractGraphic)graphics.get(new Integer(symbol.getSecondEnd()));
            if (from == null)
                from = decoration;
            if (to == null)
                to = decoration;
            if (from == null || to == null)
                continue;
            LinkEdge link = new LinkEdge(new LinkLineRenderer(symbol), from, to);
            manager.addObject(link, LINK_LAYER, false);
            graphics.put(new Integer(symbol.getSymbolId()), link);
        }
        if (showAll)
            fitToContent();
        manager.endRedraws();
        manager.repaintViews();
    }

    /**
     * Empties the manager, leaving the selection to the caller.
     */
    private void removeAll()
    {
        quiet.addElement(Thread.currentThread());
        manager.deselectAll(false);
        for (int layer = LINK_LAYER; layer <= SYMBOL_LAYER; layer++) {
            Vector objects = new Vector();
            for (Enumerator en = manager.getLayerEnumerator(layer); en.hasMore(); )
                objects.addElement(en.next());
            for (int i = 0; i < objects.size(); i++)
                manager.removeObject((AbstractGraphic)objects.elementAt(i), false);
        }
        graphics.clear();
        quiet.removeElement(Thread.currentThread());
    }

    /**
     * Shows a submap; list is the path the frame reached it by. The frame shows and clears the
     * view on the event thread, while map events rebuild it on the dispatcher's: one at a time.
     */
    public synchronized void insert(int submapId, ElementList list)
    {
        currentList = list;
        removeAll();
        this.submapId = submapId;
        build();
        Jovw.mapConnection.sessionListener.addListener(this, submapId);
    }

    public synchronized void clear()
    {
        if (submapId > 0)
            Jovw.mapConnection.sessionListener.removeListener(this, submapId);
        removeAll();
        manager.repaintViews();
        submapId = 0;
    }

    /**
     * Rebuilds after the submap's symbols changed, keeping the frame's selection.
     */
    private void rebuild()
    {
        stale = false;
        removeAll();
        build();
        Vector selected = frame.getSelectedSymbols();
        ElementList list = new ElementList();
        for (int i = 0; i < selected.size(); i++)
            list.add((StateAccessor)selected.elementAt(i));
        add(list);
    }

    public synchronized void onDataEvent(MapChangeEvent event)
    {
        if (event.index != submapId)
            return;
        switch (event.getType()) {
        case 8:
            batch = true;
            break;
        case 9:
            batch = false;
            if (stale)
                rebuild();
            break;
        case 1: case 2: case 3: case 4: case 5:
            if (batch)
                stale = true;
            else
                rebuild();
            break;
        default:
            break;
        }
    }

    private void setSelected(ElementList list, boolean select)
    {
        int count = (list == null) ? 0 : list.size();
        quiet.addElement(Thread.currentThread());
        manager.initRedraws();
        for (int i = 0; i < count; i++) {
            StateAccessor symbol = list.get(i);
            AbstractGraphic object = (symbol == null) ? null :
                (AbstractGraphic)graphics.get(new Integer(symbol.getSymbolId()));
            if (object != null)
                manager.selectObject(object, select, true);
        }
        manager.endRedraws();
        quiet.removeElement(Thread.currentThread());
    }

    public void add(ElementList list)
    {
        setSelected(list, true);
    }

    public void remove(ElementList list)
    {
        setSelected(list, false);
    }

    /**
     * Marks (selects) the symbols of the objects the frame's Find found, or unmarks them; the
     * symbols the frame has selected stay selected.
     */
    public void select(SubmapFrame submapFrame, boolean found)
    {
        Vector hiddenIds = submapFrame.getHiddenIds();
        Vector selected = submapFrame.getSelectedSymbols();
        ElementList list = new ElementList();
        for (Enumeration e = graphics.elements(); e.hasMoreElements(); ) {
            StateAccessor symbol = accessorOf((AbstractGraphic)e.nextElement());
            if (hiddenIds != null && hiddenIds.contains(new Integer(symbol.getObjectId()))
                && (found || !selected.contains(symbol)))
                list.add(symbol);
        }
        setSelected(list, found);
    }

    public ElementList getCurrent()
    {
        return currentList;
    }

    public void setCurrent(ElementList list)
    {
        currentList = list;
    }

    /**
     * The path with the symbol added, as the frame takes it when the symbol is opened.
     */
    private ElementList makeFilter(StateAccessor symbol)
    {
        ElementList filter = currentList;
        if (filter != null) {
            filter = (ElementList)currentList.clone();
            filter.add(symbol);
        }
        return filter;
    }

    /**
     * 6: right press on a symbol, its popup menu; 4: double click on a symbol or link, open it.
     */
    public void handleToolEvent(ToolEvent event)
    {
        StateAccessor symbol = accessorOf(event.objectData);
        if (symbol == null)
            return;
        if (event.getID() == 6) {
            MenuManager.showPopupMenu(symbol, view, event.pointData.x, event.pointData.y,
                                      this, makeFilter(symbol));
        } else if (event.getID() == 4) {
            if (listener != null)
                listener.onRowAction(symbol, false, this, makeFilter(symbol));
            if (selectionHandler != null)
                selectionHandler.onSelectionCleared();
        }
    }

    /**
     * A rubber band selects many symbols at once; they are reported together at the end.
     */
    public void beginEditing()
    {
        editDepth++;
    }

    public void endEditing()
    {
        if (editDepth > 0 && --editDepth == 0 && selectionHandler != null) {
            ElementList selected = editSelected, deselected = editDeselected;
            editSelected = new ElementList();
            editDeselected = new ElementList();
            if (deselected.size() > 0)
                selectionHandler.onSymbolsDeselected(deselected);
            if (selected.size() > 0)
                selectionHandler.onSymbolsSelected(selected);
        }
    }

    public void onGraphEvent(ObjectChangeEvent e)
    {
        StateAccessor symbol = accessorOf(e.getObject());
        if (quiet.contains(Thread.currentThread()) || symbol == null || selectionHandler == null)
            return;
        boolean selected = manager.isSelected(e.getObject());
        if (editDepth > 0) {
            (selected ? editSelected : editDeselected).add(symbol);
        } else if (selected) {
            selectionHandler.onSymbolSelected(symbol);
        } else {
            selectionHandler.onSymbolDeselected(symbol);
        }
    }
}
