package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p> A manager of graphic objects stored in layers.
 * The last layer holds the selection objects.
 */
public class Manager implements GrapherObjectListener,
				 Serializable {
    public static String	copyright = "Copyright © 1990-1997 by Examplesoft.All Rights Reserved.DECOMPILATION OR ALTERATION OF THE PRESENT CODE IS ILLEGAL. Examplesoft is the author of and owns this byte-code. Its source code is a trade secret of Examplesoft. Contact info@examplesoft.example for more details.";

    public Hashtable		objectNames;

    public Vector		eventInteractors = new Vector(2, 2);
    public transient Vector views  	 = new Vector(2, 2);

    public Layer		layers[];

    public transient int	redrawDepth;
    public transient ChangeDispatcher objectListeners;


    public transient Notifier changeListeners;

    public transient boolean	redrawEnabled = true;
    public transient boolean	redrawPending = false;

    public int		maxInList = 30;
    // object picked by the last mouse press, until the release
    public transient AbstractGraphic currentObject;
    public transient int	mouseX;

    public transient int	mouseY;
    public static boolean	debugMode;

    // true while a mouse button is pressed
    public boolean		mouseDown = false;

    /**
     * Constructs an empty manager which has a default layer.
     */
    public Manager() {
	this(1);
    }

    /**
     * Constructs an empty manager which has <code>layerCount</code> layers.
     * @param layerCount number of layers in this manager.
     */
    public Manager(int layerCount) {
	this(layerCount, 30);
    }

    /**
     * Constructs an empty manager with <code>layerCount</code> layers.
     * @param layerCount number of layers in this manager.
     * @param maxInList value passed to the layers created by this manager.
     */
    public Manager(int layerCount, int maxInList) {
	initLayers(layerCount, maxInList);
    }

    public void initLayers(int layerCount, int maxInList) {
	// The value is stored before the layers are created because createLayer passes it to each new
	// layer.
	if (maxInList <= 0)
	    throw new IllegalArgumentException(
			       "maxInList must be > 0");
	this.maxInList = maxInList;
	if (layerCount < 1)
	    throw new IllegalArgumentException(
			   "A manager must have a least one layer");
	// One layer more than requested: the last entry is always the selection layer. For example,
	// layerCount 3 gives 4 layers, 0 to 2 for objects and 3 for selections.
	layers = new Layer[layerCount + 1];
	for (int i = 0; i < layers.length; i++)
	    layers[i] = createLayer(i);

    }

    /**
     * Returns the number of graphic objects of the layer whose index is
     * <code>layerIndex</code>.
     */
    public final synchronized int getObjectCount(int layerIndex) {
	if (layerIndex < 0 || layerIndex >= layers.length)
	    throw new IllegalArgumentException("Layer does not exists");
	return layers[layerIndex].objects.size;
    }

    public final Enumeration getViews() {
	return views.elements();
    }

    /**
     * Adds a view to the list of views managed by this manager.
     */
    public void addView(IlvManagerView v) {
        synchronized (views) {
	    views.addElement(v);
	    v.Ù(layers.length);
	}
    }

    /**
     * Removes a view from the list of views managed by this manager.
     */
    public void removeView(IlvManagerView v) {
	views.removeElement(v);
    }

    /**
     * Adds an object listener.
     */
    public synchronized void addObjectListener(GraphEventListener listener) {
	if (objectListeners == null)
	    objectListeners = new ChangeDispatcher(this);
	objectListeners.listeners.addElement(listener);
    }

    /**
     * Removes an object listener.
     */
    public synchronized void removeObjectListener(GraphEventListener listener) {
	if (objectListeners == null)
	    return;
	objectListeners.listeners.removeElement(listener);
	if (objectListeners.listeners.size() == 0)
	    objectListeners = null;
    }

    public synchronized void fireObjectChanged(AbstractGraphic object) {
	if (objectListeners != null)
	    objectListeners.fireChanged(object);
    }

    public synchronized void redrawObject(AbstractGraphic object) {
	// The whole invalidation runs in one redraw sequence, so a lone call redraws at once, while a
	// call made inside an outer sequence only adds to its regions.
	initRedraws();
	invalidateObjectRegions(object);
	endRedraws();
    }

    public synchronized void invalidateObjectRegions(AbstractGraphic object) {
	FloatRect bounds = null;
	Dimension dim;
	FloatRect clipr = new FloatRect();
	DirtyRegions invalidRegion;
	Enumeration en = views.elements();
	while (en.hasMoreElements()) {
	    IlvManagerView view = (IlvManagerView)en.nextElement();
	    // isObjectVisibleIn returns true for objects that are invisible or not managed here, so
	    // their regions are still invalidated.
	    if (!isObjectVisibleIn(object, view))
		continue;
	    bounds = object.getBounds(view.Æ);
	    dim = view.getSize();
	    // Adds the object region to the view invalid region
	    clipr.width = dim.width;
	    clipr.height = dim.height;
	    if (clipr.intersects(bounds)) {
		bounds.intersect(clipr);
		invalidRegion = view.getRegion();
		invalidRegion.addRegion(bounds);
		compactRegion(invalidRegion);
	    }
	}
    }

    public static void compactRegion(DirtyRegions region) {
	// Past 32 rectangles the region collapses to one rectangle covering all of them. This keeps
	// the list short at the cost of redrawing more. The bounds are copied first because they are
	// reset before the copy is added back.
	if (region.rects.size() > 32) {
	    FloatRect r = new FloatRect(region.bounds);
	    region.rects.removeAllElements();
	    region.bounds.setRect(0, 0, 0, 0);
	    region.addRegion(r);
	}
    }

    /**
     * Starts a redraw sequence; the first call clears the invalid
     * regions of the views.
     */
    public synchronized void initRedraws() {
	// Redraw sequences nest. Only the outermost call clears the views' regions, and only the
	// outermost endRedraws redraws.
	++redrawDepth;
	// This is reached only if the counter was -1 before the increment.
	if (redrawDepth == 0)
	    System.err.println("Error in Manager.initRedraws");
	if (redrawDepth == 1) {
	    DirtyRegions region;
	    Enumeration en = views.elements();
	    while (en.hasMoreElements()) {
		region = ((IlvManagerView)en.nextElement()).getRegion();
		region.rects.removeAllElements();
		region.bounds.setRect(0, 0,
				      0, 0);
	    }
	}
    }

    /**
     * Ends a redraw sequence; the last call redraws the views.
     */
    public synchronized void endRedraws() {
	// An unbalanced call is reported and ignored, so the counter never goes below zero through
	// this method.
	if (redrawDepth == 0)
	    System.err.println("Manager.reDrawViews without initReDraws");
	if (redrawDepth == 0)
	    return;
	--redrawDepth;
	if (redrawDepth == 0) {
	    Enumeration en = views.elements();
	    while (en.hasMoreElements())
		((IlvManagerView)en.nextElement()).reDrawViews();
	}
    }

    /**
     * Forces the visible regions of all the views managed by
     * this manager to be repainted.
     */
    public synchronized void repaintViews() {
	Enumeration en = views.elements();
	while (en.hasMoreElements())
	    ((IlvManagerView)en.nextElement()).repaint();
    }

    /**
     * Returns the bounding box of the objects in the unlocked layers.
     */
    public synchronized FloatRect getBoundingBox(Transformer transform) {
	FloatRect box = new FloatRect();
	FloatRect bbox;
	boolean isEmpty;
	// The selection layer is excluded. A box with zero width or height counts as empty: the first
	// layer's bounds replace it, and later empty layer bounds are skipped.
	for (int i = 0; i < layers.length - 1; i++)
	    if (!isLayerLocked(i)) {
		bbox = layers[i].getBounds(transform);
		isEmpty = 
		    (box.width == 0.0f || box.height == 0.0f);
		if (isEmpty)
		    box.setRect(bbox.left, bbox.top, bbox.width, bbox.height);
		else if (bbox.width == 0.0f || bbox.height == 0.0f)
		    continue;
		else
		    box.includeRect(bbox);
	    }
	return box;
    }

    /**
     * Draws the objects of this manager in the specified graphics object.
     */
    public synchronized void draw(Graphics g, IlvManagerView view) {
	// The selection layer is painted last, so selections appear over the objects, and the view
	// interactor draws over both.
	for (int i = 0; i < layers.length; i++)
	    layers[i].paintLayer(g, view);
	if (view.getInteractor() != null)
	    view.getInteractor().paintGhost(g);
    }

    /**
     * Creates a list for the object.
     */
    public StyleFlags createObjectProperty() {
	return new StyleFlags();
    }
    /**
     * Adds a graphic object in this manager.
     * If the object to be added cannot be identified as the interactor
     * of a selection, it is
     * added to the layer <code>layerIndex</code>.
     * @param invalidate If <code>true</code>, adds the object's rectangle
     * to the manager's invalid region.
     */
    public synchronized void addObject(AbstractGraphic object, int layerIndex, 
				       boolean invalidate) {
	// A selection object always goes to the selection layer, whatever index is given.
	if (object instanceof ReshapeSelectionBase)
	    layerIndex = layers.length - 1;
	else {
	    // A negative index is clamped to 0. An index that reaches the selection layer or beyond
	    // adds layers, so objects never enter the selection layer through this path.
	    if (layerIndex < 0)
		layerIndex = 0;
	    if (layerIndex >= layers.length - 1)
		ensureLayers(layerIndex + 1);
	}
	// Creates an object property
	StyleFlags op;
	op = createObjectProperty();
	// The container must be set and the property attached before setLayer, which throws unless
	// both hold.
	object.setContainer(this);
	if (op != null) {
	    if (!(op == null 
		   ? false
		   : (object.properties != null
		      ? object.properties.updateValue(
						"__ilvObjectProperty", op)
		      : false))) {
		if (op != null) {
		    if (object.properties == null)
			object.properties = new AssociationList();
		    object.properties.insertAt(
				       "__ilvObjectProperty", op, 0);
		}
	    }
	} else if (object.properties != null)
		object.properties.remove("__ilvObjectProperty");
	setLayer(object, layers[layerIndex]);
	layers[layerIndex].add(object);
	if (invalidate)
	    redrawObject(object);
	// Registers the object name if it has one
	String name = object.getName();
	if (name != null)
	    setObjectName(object, name);
	// Change listeners are notified only for object layers. Adding a selection object does not
	// notify them.
	if (layerIndex != layers.length - 1)
	    flushRedraws();
    }

    /**
     * Removes an object from this container.
     * If the object is selected, sets it selected to <code>false</code>.
     * @param invalidate If <code>true</code>, adds the object's rectangle
     * to the manager's invalid region.
     */
    public synchronized void removeObject(AbstractGraphic object, boolean invalidate) {
	// Selection objects are ignored here; they are removed through selectObject.
	if (object instanceof ReshapeSelectionBase)
	    return;
	// Both regions are invalidated while the object and its selection are still in place.
	// Deselection then passes invalidate=false, because its region is already in the pending
	// sequence.
	ReshapeSelectionBase selection = getSelection(object);
	if (invalidate) {
	    initRedraws();
	    if (selection != null)
		invalidateObjectRegions(selection);
	    invalidateObjectRegions(object);
	}
	if (selection != null)
	    selectObject(object, false, false);
	int layerIndex = getLayerIndex(object);
	// getLayerIndex throws IllegalArgumentException if the object is not in this manager.
	layers[layerIndex].remove(object);
	deleteObject(object);
	if (invalidate)
	    endRedraws();
	flushRedraws();
    }

    /**
     * Returns <code>true</code>
     * if the object is contained in this manager's list.
     */
    public synchronized boolean contains(AbstractGraphic object) {
	if (object.getContainer() != this)
	    return false;
	return true;
    }

    /**
     * Returns an enumeration of the objects in the layer specified.
     */
    public final synchronized Enumerator getLayerEnumerator(int layerIndex) {
	ObjectList list = layers[layerIndex].objects;
	return new GraphicVectorEnumerator(list);
    }

    /**
     * Sets the name of the specified object.
     * @return <code>false</code> if another object with the same name
     * is already registered in the manager.
     */
    public synchronized boolean setObjectName(AbstractGraphic object, String name) {
	String old;
	AbstractGraphic robject;
	old = object.getName();
	// A name already held by another object is refused with false. When the name is refused, the
	// object's own name property is removed in some cases.
	if (name != null) {
	    if (objectNames == null)
		robject = null;
	    else
		robject = (AbstractGraphic)objectNames.get(name);
	    if (robject != null) {
		if (robject == object) {
		    if (name.equals(old))
			return true;
		    if (!(object.properties != null
			  ? object.properties.updateValue("__IlvGraphicName", name)
			  : false)) {
			if (object.properties == null)
			    object.properties = new AssociationList();
			object.properties.insertAt("__IlvGraphicName", name, 0);
		    }
		    return true;
		}
		// The name is used by another object
		if (old != null) {
		    if (name.equals(old)) {
			if (object.properties != null)
			    object.properties.remove("__IlvGraphicName");
			return false;
		    }
		    if (objectNames == null)
			robject = null;
		    else
			robject = (AbstractGraphic)objectNames.get(old);
		    if (robject != null) {
			if (robject == object)
			    return false;
			if (object.properties != null)
			    object.properties.remove("__IlvGraphicName");
		    }
		}
		return false;
	    }
	    // The old name is unregistered before the new one is stored. The table is dropped when it
	    // becomes empty.
	    if (old != null && objectNames != null
		&& objectNames.get(old) == object) {
		objectNames.remove(old);
		if (objectNames.size() == 0)
		    objectNames = null;
	    }
	    if (!(object.properties != null
		  ? object.properties.updateValue("__IlvGraphicName", name)
		  : false)) {
		if (object.properties == null)
		    object.properties = new AssociationList();
		object.properties.insertAt("__IlvGraphicName", name, 0);
	    }
	    if (objectNames == null)
		objectNames = new Hashtable(100);
	    // The object is registered under the name it reports after its name property is updated.
	    objectNames.put(object.getName(), object);
	} else {
	    // A null name unregisters the object and removes its name property.
	    if (old != null && objectNames != null)
		if (objectNames.get(old) == object) {
		    objectNames.remove(old);
		    if (objectNames.size() == 0)
			objectNames = null;
		}
	    if (object.properties != null)
		object.properties.remove("__IlvGraphicName");
	}
	return true;
    }

    /**
     * Returns the name of the specified object.
     */
    synchronized public String getObjectName(AbstractGraphic object) {
	return object.getName();
    }

    /**
     * Creates the layer of the specified index.
     * @param layerIndex index of the layer to be created.
     * @return a layer.
     */
    public Layer createLayer(int layerIndex) {
	return new Layer(this, layerIndex, 30, maxInList);
    }

    /**
     * Ensures that this manager has at least <code>layerCount</code> layers
     * before the selection layer.
     */
    public void ensureLayers(int layerCount) {
	// layerCount counts object layers only, so it is compared with the length, which includes the
	// selection layer. Nothing changes when there are already enough layers.
	if (layerCount < layers.length)
	    return;
	layerCount++;
	Layer oldLayers[] = layers;
	layers = new Layer[layerCount];

	for (int i = 0; i < oldLayers.length; i++)
	    layers[i] = oldLayers[i];
	// The selection layer stays the last one
	layers[layerCount - 1] = layers[oldLayers.length - 1];
	layers[layerCount - 1].setLayerIndex(layerCount - 1);
	for (int i = oldLayers.length - 1; i < layerCount - 1; i++)
	    layers[i] = createLayer(i);
	// Views are told the new layer count so their per-layer state covers every index.
	Enumeration en = views.elements();
	while (en.hasMoreElements())
	    ((IlvManagerView)en.nextElement()).Ö(layerCount);
    }

    /**
     * Returns the index of the layer of the specified object.
     */
    public final synchronized int getLayerIndex(AbstractGraphic object) {
	// getLayerIndex, getLayer and setLayer all require the manager property and this manager as
	// container. Otherwise they throw IllegalArgumentException.
	StyleFlags op = (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op != null && object.getContainer() == this)
	    return op.container.getIndex();
	else
	    throw new IllegalArgumentException("The object is not in this manager");
    }

    /**
     * Returns the layer of the specified object.
     */
    public final synchronized Layer getLayer(AbstractGraphic object) {
	StyleFlags op = (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op != null && object.getContainer() == this)
	    return op.container;
	else
	    throw new IllegalArgumentException("The object is not in this manager");
    }

    private final void setLayer(AbstractGraphic object, Layer layer) {
	StyleFlags op = (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op != null && object.getContainer() == this)
	    op.container = layer;
	else
	    throw new IllegalArgumentException("The object is not in this manager");
    }

    /**
     * Returns true if the layer is visible.
     */
    public synchronized boolean isLayerVisible(int layerIndex) {
	if (layerIndex < 0 || layerIndex >= layers.length)
	    throw new IllegalArgumentException("Layer does not exists");
	return layers[layerIndex].isVisible();
    }

    /**
     * Sets the layer visibility status.
     */
    public synchronized void setLayerVisible(int layerIndex, boolean v, 
					      boolean update) {
	Vector	views = null;
	Enumeration en;
	if (layerIndex < 0 || layerIndex >= layers.length)
	    throw new IllegalArgumentException("Layer does not exists");
	if (isLayerVisible(layerIndex) == v)
	    return;
	// The affected views are collected before hiding, because isLayerVisibleIn returns false once
	// the layer is invisible.
	if (update && !v) {
	    // If the layer is to be invisible, have a repaint
	    // for each view where it was visible
	    en = this.views.elements();
	    while (en.hasMoreElements()) {
		IlvManagerView view = (IlvManagerView)en.nextElement();
		if (isLayerVisibleIn(view, layerIndex)) {
		    if (views == null)
			views = new Vector(5, 5);
		    views.addElement(view);
		}
	    }
	}
	layers[layerIndex].setVisible(v);
	if (update) {
	    // When the layer is shown, the views are checked after the change, since the layer now
	    // counts as visible in them.
	    if (v) {
		en = this.views.elements();
		while (en.hasMoreElements()) {
		    IlvManagerView view = (IlvManagerView)en.nextElement();
		    if (isLayerVisibleIn(view, layerIndex))
			view.repaint();
		}
	    } else if (views != null) {
		en = views.elements();
		while (en.hasMoreElements())
		    ((IlvManagerView)en.nextElement()).repaint();
	    }
	}
    }

    public synchronized void notifyChanged() {
	if (changeListeners != null)
	    changeListeners.notifyListeners();
    }

    /**
     * Notifies the change listeners if redraw is enabled,
     * otherwise marks the notification as pending.
     */
    public synchronized void flushRedraws() {
	// While redraw is disabled, notifications are only marked pending. setRedrawEnabled(true)
	// sends one notification for all of them.
	if (isRedrawEnabled()) {
	    redrawPending = false;
		notifyChanged();
	} else
	    redrawPending = true;
    }

    public boolean isRedrawEnabled() {
	return redrawEnabled;
    }

    /**
     * Enables or disables redraw; enabling it flushes a pending redraw.
     */
    public synchronized void setRedrawEnabled(boolean v) {
	// This is an assignment. Enabling redraw flushes a pending notification; disabling only stores
	// the flag.
	if ((redrawEnabled = v))
	if (redrawPending)
	    flushRedraws();
    }


    /**
     * Adds a change listener.
     */
    public synchronized void addChangeListener(ManagerListener listener) {
	if (changeListeners == null)
	    changeListeners = new Notifier(this);
	changeListeners.listeners.addElement(listener);
    }

    /**
     * Removes a change listener.
     */
    public synchronized void removeChangeListener(ManagerListener listener) {
	if (changeListeners == null)
	    return;
	changeListeners.listeners.removeElement(listener);
	if (changeListeners.listeners.size() == 0)
	    changeListeners = null;
    }

    /**
     * Returns <code>true</code> if the object is selectable,
     * that is, if the object is visible and
     * if the layer to which this object belongs is visible.
     */

    public synchronized boolean isSelectable(AbstractGraphic object) {
	StyleFlags op =
	    (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	// Objects without the manager property count as selectable.
	if (op != null) {
	    if (!(op.container.isVisible() &&
		object.isVisible()))
		return false;
	}
	return true;
    }

    /**
     * Sets this object visible flag to <code>b</code>.
     * @param repaint if <code>true</code>, adds this object bounding box
     * to the invalid region.
     */
    public synchronized void setObjectVisible(AbstractGraphic object, boolean b, 
						boolean repaint) {
	StyleFlags op = (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	ReshapeSelectionBase selection;
	boolean wasVisible;
	// Nothing happens for objects not added by a manager or when the flag is unchanged.
	if (op == null || object.isVisible() == b)
	    return;
	selection = getSelection(object);
	wasVisible = op.container.isVisible();
	// The layer is told before the flag changes. Regions are invalidated only if the layer was
	// visible, since otherwise nothing of the object was shown.
	op.container.invalidate(object);
	object.setVisible(b);
	flushRedraws();
	if (repaint && wasVisible) {
	    if (selection != null)
		invalidateObjectRegions(selection);
	    invalidateObjectRegions(object);
	}
    }

    /**
     * Returns the visibility status of the object with regard
     * to the specified view.
     */
    public synchronized boolean isObjectVisibleIn(AbstractGraphic object, IlvManagerView view) {
	StyleFlags op =
	    (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op == null || !object.isVisible() || object.getContainer() != this)
	    return true;
	return view.isVisible(op.container.getIndex());
    }

    /**
     * Returns the layer's visibiliy status for the specified view.
     * @throws java.lang.IllegalArgumentException If the layer
     * does not exist.
     */
    public synchronized boolean isLayerVisibleIn(IlvManagerView view, 
						 int layerIndex) {
	if (layerIndex < 0 || layerIndex >= layers.length)
	    throw new IllegalArgumentException("Layer does not exists");
	// A layer is visible in a view only if it is visible globally and the view also shows that
	// index.
	if (!isLayerVisible(layerIndex) ||
	    !view.isVisible(layerIndex))
	    return false;
	return true;
    }

    /**
     * Returns <code>true</code>
     * if the specified layer is locked.
     */
    public synchronized boolean isLayerLocked(int layerIndex) {
	if (layerIndex < 0 || layerIndex >= layers.length)
	    throw new IllegalArgumentException("Layer does not exists");
	return layers[layerIndex].isLocked();
    }

    // Returns true if the event is fully handled
    // Calls first processMouseEvent and then dispatchEvent
    /**
     * Processes an event from a view.
     */
    public boolean processEvent(AWTEvent event, IlvManagerView view) {
	// Object interactors get the event first. The event interactors see it only if no object
	// interactor handled it.
	if (!processMouseEvent(event, view))
	    return dispatchEvent(event, view);
	return true;
    }

    /**
     * Returns the object's interactor.
     */
    public final synchronized Interactor getInteractor(AbstractGraphic object) {
	return (Interactor)(object.properties != null ? object.properties.get("__ilvObjectInteractorProperty") : null);
    }

    /**
     * Sets the object's interactor.
     */
    public final synchronized void setInteractor(AbstractGraphic object, 
						  Interactor interactor) {
	Object v;
	if ((v = interactor) != null) {
	    if (!(v == null 
		   ? false
		   : (object.properties != null
		      ? object.properties.updateValue(
						"__ilvObjectInteractorProperty", v)
		      : false))) {
		if (v != null) {
		    if (object.properties == null)
			object.properties = new AssociationList();
		    object.properties.insertAt(
				       "__ilvObjectInteractorProperty", v, 0);
		}
	    }
	} else if (object.properties != null)
	    object.properties.remove("__ilvObjectInteractorProperty");
    }

    /**
     * Passes the specified event to the event interactors.
     */
    public synchronized boolean dispatchEvent(AWTEvent event, IlvManagerView view) {
	if (dispatchToListeners(event, view))
	    return true;
	return false;
    }

    // Returns true if the event is fully handled
    public boolean processInteractor(AbstractGraphic object, AWTEvent event, 
				      IlvManagerView view) {
	if (object != null) {
	    Interactor inter = getInteractor(object);
	    if (inter != null)
		return inter.processEvent(object, event, view);
	}
	return false;
    }

    /**
     * Sends the event to the interactor of an object.
     * On a mouse press, the visible object under the pointer is stored
     * in an internal field until the next mouse release; mouse moves and
     * key events go to the object under the last mouse position.
     * @return <code>true</code> if the event has been handled by an
     * object interactor.
     */
    public boolean processMouseEvent(AWTEvent event, IlvManagerView view) {
	// An object removed from its container since the press no longer has a container, so it stops
	// receiving events.
	if (currentObject != null)
	    if (currentObject.getContainer() == null)
		currentObject = null;
	AbstractGraphic object = currentObject;
	switch (event.getID()) {
	    // Any other event, drags included, goes to the object picked by the last press, or to no
	    // object when no button is down.
	    default:
		break;
	    // A second press while a button is already down keeps the
	    // object picked by the first press, so the interaction stays with it until the release.
	    case MouseEvent.MOUSE_PRESSED:
		if (mouseDown && currentObject != null) {
		    break;
		} else {
		    mouseDown = true;
		    mouseX = ((MouseEvent)event).getX();
		    mouseY = ((MouseEvent)event).getY();
		    FloatPoint p = new FloatPoint(mouseX, mouseY);
		    currentObject = getObjectAt(p, view);
		}
		object = currentObject;
		break;
	    // A move records the pointer position and then falls through,
	    // so a move is routed like a key event to the object under the new position.
	    case MouseEvent.MOUSE_MOVED:
		mouseX = ((MouseEvent)event).getX();
		mouseY = ((MouseEvent)event).getY();
	    // Key events carry no pointer
	    // position, so the last recorded mouse position is used to pick the object.
	    case KeyEvent.KEY_PRESSED:
	    case KeyEvent.KEY_RELEASED: {
		FloatPoint p = new FloatPoint(mouseX, mouseY);
		object = getObjectAt(p, view);
		break;
	    }
	    // The event still goes to the object picked on the
	    // press, because object was read from currentObject before it is cleared here.
	    case MouseEvent.MOUSE_RELEASED:
		if (mouseDown) {
		    mouseDown = false;
		    mouseX = ((MouseEvent)event).getX();
		    mouseY = ((MouseEvent)event).getY();
		    // Release the object in which the event occurred
		    currentObject = null;
		}
		break;
	}
	if (object != null)
	    if (processInteractor(object, event, view))
		return true;
	return false;
    }

    /**
     * Passes the event to the first matching event interactor.
     */

    public synchronized boolean dispatchToListeners(AWTEvent event, 
						 IlvManagerView view) {
	Enumeration en = eventInteractors.elements();
	KeyAccelerator eventi;
	while (en.hasMoreElements()) {
	    eventi = (KeyAccelerator)en.nextElement();
	    // Only the first matching event interactor is applied, so the order of eventInteractors
	    // decides which one wins.
	    if (eventi.matches(event)) {
		eventi.applyToView(view);
		return true;
	    }
	}
	return false;
    }

    /**
     * Clears all the layers, including the selection layer.
     */
    public synchronized void clearAllLayers(boolean update) {
	// To delay the possible reDrawViews
	boolean	oldRedraw = isRedrawEnabled();
	setRedrawEnabled(false);
	// Redraw stays disabled so that clearing all layers notifies at most once, when the previous
	// state is restored. The selection layer is cleared directly because clearLayer refuses its
	// index.
	for (int i = 0; i < layers.length - 1; i++)
	    clearLayer(i, false);
	layers[layers.length - 1].clear();
	setRedrawEnabled(oldRedraw);
	if (update)
	    repaintViews();
    }

    /**
     * Clears the specified layer.
     * @exception java.lang.IllegalArgumentException If the layer does not exist.
     * @param layerIndex index of the layer to be cleared.
     * @param repaint if <code>true</code>, has a repaint.
     */
    public synchronized void clearLayer(int layerIndex, boolean repaint) {
	// The selection layer index is refused; only object layers can be cleared here.
	if (layerIndex < 0 || layerIndex >= layers.length - 1)
	    throw new IllegalArgumentException("Layer does not exists");
	layers[layerIndex].clear();
	flushRedraws();
    
	if (repaint)
	    repaintViews();
    }

    /**
     * Returns <code>true</code> if the selectable <code>object</code>
     * can be moved due to the user's interaction.
     */
    public synchronized boolean isObjectMovable(AbstractGraphic object) {
	StyleFlags op =
	    (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op != null)
	    return op.isMovable();
	return true;
    }

    /**
     * Specifies whether the <code>object</code> may be moved by interaction.
     */
    public synchronized void setObjectMovable(AbstractGraphic object, boolean enabled) {
	StyleFlags op =
	    (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op != null)
	    op.setMovable(enabled);
    }

    /**
     * Returns <code>true</code> if the selectable <code>object</code>
     * can be resized due to the user's interaction.
     */
    public synchronized boolean isObjectResizable(AbstractGraphic object) {
	StyleFlags op =
	    (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op != null)
	    return op.isResizable();
	return true;
    }

    /**
     * Returns <code>true</code> if the <code>object</code> is selectable,
     * otherwise, returns <code>false</code>.
     */
    public synchronized boolean isObjectSelectable(AbstractGraphic object) {
	StyleFlags op =
	    (StyleFlags)(object.properties != null ? object.properties.get("__ilvObjectProperty") : null);
	if (op != null) {
	    if (!(op.container.isEnabled() &&
		op.isSelectable()))
		return false;
	}
	return true;
    }

    /**
     * Sets a layer locked.
     * @exception java.lang.IllegalArgumentException If the layer does not exist.
     */
    public synchronized void setLayerLocked(int layerIndex, boolean locked) {
	// The selection layer index is refused here, while isLayerLocked accepts it.
	if (layerIndex < 0 || layerIndex >= layers.length - 1)
	    throw new IllegalArgumentException("Layer does not exists");
	layers[layerIndex].setEnabled(!locked);
    }

    /**
     * Returns the visible object at position <code>p</code> on the view <code>view</code>.
     * If there are several objects at the same position,
     * the object of the layer with the highest index is returned.
     */
    public synchronized AbstractGraphic getObjectAt(FloatPoint pw, IlvManagerView view) {
	// pu is the point in manager coordinates and pw stays in view coordinates; both are passed to
	// the layer.
	Transformer t = view.Æ;
	FloatPoint pu;
	pu = new FloatPoint(pw.x, pw.y);
	if (t != null)
	    t.inverseTransformPoint(pu);
	AbstractGraphic o;
	// Do not use the selection layer
	for (int i = layers.length - 2; i >= 0; i--)
	    if (layers[i].isVisible() && 
		view.isVisible(i)) {
		if ((o  = layers[i].pickObject(pu, pw, t)) != null)
		    return o;
	    }
	return null;
    }

    /**
     * Returns the selection object at position <code>p</code>
     * on the specified view.
     * @param p A point in view coordinates.
     * @return The selection object or <code>null</code>.
     */
    public synchronized ReshapeSelectionBase getSelectionAt(FloatPoint p, IlvManagerView view) {
	Transformer t = view.Æ;
	FloatPoint p2 = new FloatPoint(p.x, p.y);
	if (t != null)
	    t.inverseTransformPoint(p2);
	ReshapeSelectionBase selection;
	selection = (ReshapeSelectionBase)layers[layers.length - 1].pickObject(p2, p, t);
	// A selection is returned only if the layer of its selected object is visible in the view.
	// getLayerIndex throws if that object is not in this manager.
	if (selection != null && isLayerVisibleIn(view, 
				getLayerIndex(selection.getInner())))
	    return selection;
	return null;
    }


    public final synchronized ReshapeSelectionBase getSelection(AbstractGraphic object) {
	return (ReshapeSelectionBase)(object.properties != null ? object.properties.get("__ilvSelection") : null);
    }

    /**
     * Returns <code>true</code> if the object is selected.
     */
    public synchronized boolean isSelected(AbstractGraphic object) {
	return (getSelection(object) == null ? false : true);
    }

    /**
     * Specifies that an object is selected.
     */
    public synchronized void setSelection(AbstractGraphic object, 
					   ReshapeSelectionBase selection) {
	Object v;
	if ((v = selection) != null) {
	    if (!(v == null 
		   ? false
		   : (object.properties != null
		      ? object.properties.updateValue("__ilvSelection", v)
		      : false))) {
		if (v != null) {
		    if (object.properties == null)
			object.properties = new AssociationList();
		    object.properties.insertAt("__ilvSelection", v, 0);
		}
	    }
	} else if (object.properties != null)
	    object.properties.remove("__ilvSelection");
    }

    /**
     * Selects or deselects an object.
     * If c is <code>true</code>, creates an instance of the selection-interactor and
     * adds it to the list of objects that are selected.
     * If c is <code>false</code>, removes the selection-interactor from the list
     * of objects that are selected.
     * @param object The object to be selected or deselected.
     * @param c Select the object if it is set to <code>true</code>, that
     * is, display the selection interactor.
     * Deselect the object if it is set to <code>false</code>.
     * @param invalidate If <code>false</code>, no repaint request is sent.
     */
    public synchronized void selectObject(AbstractGraphic object, boolean c, 
					   boolean invalidate) {
	ReshapeSelectionBase selection;
	selection = getSelection(object);
	if (c) {
	    // An object that is already selected keeps its selection, so it never gets a second one.
	    // Objects refused by isObjectSelectable are not selected.
	    if (selection != null)
		return;
	    if (!isObjectSelectable(object))
		return;
	    // A ToolFactory may supply the selection object. Otherwise the object creates its
	    // own.
	    if (this instanceof ToolFactory)
		selection = ((ToolFactory)this).createToolFor(object);
	    if (selection == null)
		selection = object.createInteractor();
	    setSelection(object, selection);
	    addObject(selection, layers.length - 1, false);
	    if (invalidate)
		redrawObject(selection);
	    fireObjectChanged(object);
	} else {
	    if (selection == null)
		return;
	    // The selection is taken out of its layer directly, because removeObject ignores selection
	    // objects.
	    layers[layers.length - 1].remove(selection);
	    deleteObject(selection);
	    setSelection(object, null);
	    if (invalidate)
		redrawObject(selection);
	    fireObjectChanged(object);
	}
    }

    /**
     * Deselects all the selected objects.
     * @param invalidate If <code>false</code>, no repaint request is sent.
     */
    public synchronized void deselectAll(boolean invalidate) {
	boolean	oldRedraw = isRedrawEnabled();
	setRedrawEnabled(false);
	if (invalidate)
	    initRedraws();
	Enumerator en;
	AbstractGraphic robject;
	// The enumerator is fetched again after each deselection because deselecting removes from the
	// list being walked. The loop ends when the selection layer is empty.
	en = getSelectionEnumerator();
	while (en.hasMore()) {
	    robject = ((ReshapeSelectionBase)en.next()).getInner();
	    selectObject(robject, false, invalidate);
	    en = getSelectionEnumerator();
	}
	if (invalidate)
	    endRedraws();
	setRedrawEnabled(oldRedraw);
    }

    /**
     * Returns the number of selected objects.
     */
    public final synchronized int getSelectionCount() {
	Layer l = layers[layers.length - 1];
	return l.objects.size;
    }

    /**
     * Returns an enumeration of all the selected objects.
     */
    public final synchronized Enumerator getSelectionEnumerator() {
	Layer l = layers[layers.length - 1];
	ObjectList list = l.objects;
	return new GraphicVectorEnumerator(list);
    }

    /**
     * Prepares the object and its selection for a change:
     * invalidates their regions if requested and calls the
     * layers' <code>removeFromIndex</code> on them.
     * @param invalidate if <code>true</code>, adds the object's bounding box to the
     * invalid region of the views of the manager.
     */
    public synchronized void beginObjectChange(AbstractGraphic object, boolean invalidate) {
	SpatialIndex layer = getLayer(object);

	ReshapeSelectionBase selection = getSelection(object);
	// Invalidating here covers the old position. The matching call in endObjectChange invalidates the
	// new position after the change.
	if (invalidate) {
	    if (selection != null)
		invalidateObjectRegions(selection);
	    invalidateObjectRegions(object);
	}
	// removeFromIndex and addToIndex must bracket every geometry change, for the object and for
	// its selection.
	layer.removeFromIndex(object);
	if (selection != null)
	    layers[layers.length - 1].removeFromIndex(selection);
    }

    /**
     * Completes a change of the object and its selection:
     * invalidates their regions if requested and calls the
     * layers' <code>addToIndex</code> on them.
     * @param invalidate If <code>true</code>, adds the object bounding
     * box to the invalid region of the views of the manager.
     */
    public synchronized void endObjectChange(AbstractGraphic object, boolean invalidate) {
	SpatialIndex layer = getLayer(object);
	ReshapeSelectionBase selection = getSelection(object);
	if (invalidate) {
	    if (selection != null)
		invalidateObjectRegions(selection);
	    invalidateObjectRegions(object);
	}
	layer.addToIndex(object);
	if (selection != null)
	    layers[layers.length - 1].addToIndex(selection);	
    }

    public synchronized void onObjectMoved(AbstractGraphic object, float x, 
				 float y, boolean invalidate) {
	// The change is wrapped in one redraw sequence, so the old and new regions are redrawn
	// together at endRedraws.
	if (invalidate)
	    initRedraws();
	beginObjectChange(object, invalidate);
	object.moveTo(x, y);
	endObjectChange(object, invalidate);
	flushRedraws();
	if (invalidate)
	    endRedraws();
    }

    public synchronized void onObjectBoundsChanged(AbstractGraphic object, FloatRect bbox, 
				     boolean invalidate) {
	if (invalidate)
	    initRedraws();
	beginObjectChange(object, invalidate);
	object.moveTo(bbox.left, bbox.top);
	object.resize(bbox.width, bbox.height);
	endObjectChange(object, invalidate);
	flushRedraws();
	if (invalidate)
	    endRedraws();
    }

    /**
     * Moves the selected objects of the specified view.
     * @param dx Horizontal translation in the view's coordinate system.
     * If the transform matrix is not identity, this translation is
     * transformed as a vector.
     * @param dy Vertical translation in the view's coordinate system.
     * If the transform matrix is not identity, this translation is
     * transformed as a vector.
     */
    synchronized public void translateSelection(float dx, float dy, 
						 IlvManagerView view) {
	FloatPoint p = new FloatPoint();
	float mtx = dx;
	float mty = dy;
	// Moves under 2 units on both axes are ignored.
	if (Math.abs(dx) < 2 && Math.abs(dy) < 2)
	    return;
	initRedraws();
	Transformer t;
	FloatRect bounds = null;
	float x_ref = 0;
	float y_ref = 0;
	t = view.Æ;
	AbstractGraphic robject;
	Enumerator en;
	en = getSelectionEnumerator();
	while (en.hasMore()) {
	    robject = ((ReshapeSelectionBase)en.next()).getInner();
	    if (isObjectMovable(robject)) {
		beginObjectChange(robject, true);
		// With a transform, the object's center is moved by dx, dy in view coordinates and mapped
		// back. With a pure scale of 2 and dx 10, a center at 10,10 maps to 20,20, moves to 30,20
		// and maps back to 15,10, so the object moves 5.
		if (t != null) {
		    // Translates the center of the object in view coordinates
		    bounds = robject.getBounds(null);
		    x_ref = bounds.left + bounds.width / 2;
		    y_ref = bounds.top + bounds.height / 2;
		    p.x = x_ref;
		    p.y = y_ref;
		    t.transformPoint(p);
		    p.x += dx;
		    p.y += dy;
		    t.inverseTransformPoint(p);
		    x_ref = p.x - (bounds.left + bounds.width / 2);
		    y_ref = p.y - (bounds.top + bounds.height / 2);
		    robject.translate(x_ref, y_ref);
		} else
		    robject.translate(dx, dy);
		endObjectChange(robject, true);
	    }
	}
	flushRedraws();
	endRedraws();
    }

    synchronized public void applyVisitor(GraphicVisitor visitor, Object arg, 
					   FloatRect boundingBox, Transformer transform) {
	// Layers are queried with the rectangle in manager coordinates and in view coordinates. The
	// selection layer is not visited.
	FloatRect bbox = new FloatRect(boundingBox);
	if (transform != null)
	    transform.inverseTransformRect(bbox);
	for (int i = 0; i < layers.length - 1; i++)
	    layers[i].forEachContained(bbox, boundingBox, visitor, 
								arg, transform);
				      
    }

    synchronized public void onObjectPropertyChanged(AbstractGraphic object, GraphicVisitor visitor, Object arg, 
				       boolean invalidate) {
	if (invalidate)
	    initRedraws();
	beginObjectChange(object, invalidate);
	visitor.visit(object, arg);
	endObjectChange(object, invalidate);
	flushRedraws();
	if (invalidate)
	    endRedraws();
    }

    /**
     * Removes the manager properties and the name registration
     * of the specified object.
     */
    public synchronized void deleteObject(AbstractGraphic object) {
	// The object is not taken out of its layer here. Only the manager's properties and its name
	// entry are dropped, the name being looked up as the object reports it.
	object.setContainer(null);
	if (object.properties != null)
	    object.properties.remove("__ilvSelection");
	if (object.properties != null)
	    object.properties.remove("__ilvObjectProperty");
	if (objectNames != null) {
	    String name = getObjectName(object);
	    if (name != null)
		objectNames.remove(name);
	}
    }
}
