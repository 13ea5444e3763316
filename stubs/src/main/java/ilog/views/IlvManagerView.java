/*
 * Stand-in for the third-party view class ilog.views.IlvManagerView, which no registry serves.
 * Written from the project's own calls: a lightweight component that paints its Manager through
 * its transformer, keeps a stack of view interactors, routes input events to the top one (or to
 * the manager when there is none), scrolls and zooms, and collects the regions to repaint.
 */
package ilog.views;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import unnamed.CanvasView;
import unnamed.DirtyRegions;
import unnamed.FloatPoint;
import unnamed.FloatRect;
import unnamed.Manager;
import unnamed.ManagerViewInteractor;
import unnamed.TransformChangeEvent;
import unnamed.Transformer;
import unnamed.TransformerListener;

public class IlvManagerView extends Container implements CanvasView {
    /** The manager-to-view transform. It is replaced on every change, never changed in place. */
    public Transformer Æ = new Transformer();
    public Manager manager;
    /** Per-view layer visibility, one entry per layer of the manager. */
    public boolean layerVisible[] = new boolean[0];
    public final DirtyRegions region = new DirtyRegions();
    public final Vector interactors = new Vector();
    public final Vector transformerListeners = new Vector();
    public boolean transparent;

    public IlvManagerView(Manager manager) {
	this.manager = manager;
	setBackground(Color.white);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
		     | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	manager.addView(this);
    }

    public Manager getManager() {
	return manager;
    }

    /** Sets the layer count of the manager: every layer is visible. */
    public void Ù(int layerCount) {
	layerVisible = new boolean[layerCount];
	for (int i = 0; i < layerCount; i++)
	    layerVisible[i] = true;
    }

    /** Grows to layerCount layers; the last (selection) layer stays last, new layers are visible. */
    public void Ö(int layerCount) {
	boolean old[] = layerVisible;
	Ù(layerCount);
	for (int i = 0; i < old.length - 1; i++)
	    layerVisible[i] = old[i];
	if (old.length > 0)
	    layerVisible[layerCount - 1] = old[old.length - 1];
    }

    public boolean isVisible(int layerIndex) {
	return layerIndex >= 0 && layerIndex < layerVisible.length && layerVisible[layerIndex];
    }

    /** The region to repaint, in view coordinates. */
    public DirtyRegions getRegion() {
	return region;
    }

    public void invalidateRect(FloatRect r) {
	region.addRegion(r);
	Manager.compactRegion(region);
    }

    public void invalidateView() {
	Dimension d = getSize();
	invalidateRect(new FloatRect(0, 0, d.width, d.height));
    }

    /** Repaints every rectangle of the region, then empties it. */
    public void reDrawViews() {
	for (int i = 0; i < region.rects.size(); i++) {
	    FloatRect r = (FloatRect) region.rects.elementAt(i);
	    int x = (int) Math.floor(r.left) - 1;
	    int y = (int) Math.floor(r.top) - 1;
	    repaint(x, y, (int) Math.ceil(r.left + r.width) + 2 - x,
		    (int) Math.ceil(r.top + r.height) + 2 - y);
	}
	region.rects.removeAllElements();
	region.bounds.setRect(0, 0, 0, 0);
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	if (!transparent) {
	    Rectangle clip = g.getClipBounds();
	    if (clip == null)
		clip = new Rectangle(getSize());
	    g.setColor(getBackground());
	    g.fillRect(clip.x, clip.y, clip.width, clip.height);
	}
	manager.draw(g, this);
    }

    public void setTransparent(boolean transparent) {
	this.transparent = transparent;
    }

    /** No pattern is ever set: the background is plain. */
    public Image getBackgroundPattern() {
	return null;
    }

    /** The content's extent at scale 1, whatever the view's current zoom or size. */
    public Dimension getPreferredSize() {
	FloatRect r = computeBBox(null);
	return new Dimension((int) Math.ceil(r.left + r.width), (int) Math.ceil(r.top + r.height));
    }

    public ManagerViewInteractor getInteractor() {
	return interactors.isEmpty() ? null : (ManagerViewInteractor) interactors.lastElement();
    }

    /**
     * Pushes an interactor; the previous one stays underneath. The event that started it, if any,
     * is handed on to it.
     */
    public void pushInteractor(ManagerViewInteractor inter, InputEvent ev) {
	inter.setManager(this);
	interactors.addElement(inter);
	if (ev != null)
	    inter.dispatchEvent(ev);
    }

    public ManagerViewInteractor popInteractor() {
	if (interactors.isEmpty())
	    return null;
	ManagerViewInteractor old = (ManagerViewInteractor) interactors.lastElement();
	interactors.removeElementAt(interactors.size() - 1);
	old.clearManager();
	return old;
    }

    protected void processEvent(AWTEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED)
	    requestFocus();
	ManagerViewInteractor inter = getInteractor();
	if (inter != null)
	    inter.dispatchEvent(e);
	else
	    manager.processEvent(e, this);
	super.processEvent(e);
    }

    public Transformer getTransformer() {
	return new Transformer(Æ);
    }

    public void setTransformer(Transformer t) {
	changeTransformer(new Transformer(t));
	repaint();
    }

    /** Applies t after the current transform. */
    public void addTransformer(Transformer t) {
	Transformer n = new Transformer(Æ);
	n.concatenate(t);
	changeTransformer(n);
    }

    /** Scrolls by (dx, dy) view pixels. */
    public void translate(float dx, float dy, boolean redraw) {
	Transformer n = new Transformer(Æ);
	n.setTranslation(n.getTranslateX() + dx, n.getTranslateY() + dy);
	changeTransformer(n);
	if (redraw)
	    repaint();
    }

    private void changeTransformer(Transformer n) {
	Transformer old = Æ;
	Æ = n;
	TransformChangeEvent ev = new TransformChangeEvent(this, old, n);
	Vector listeners = (Vector) transformerListeners.clone();
	for (int i = 0; i < listeners.size(); i++)
	    ((TransformerListener) listeners.elementAt(i)).transformerChanged(ev);
    }

    public void addTransformerListener(TransformerListener l) {
	transformerListeners.addElement(l);
    }

    public void removeTransformerListener(TransformerListener l) {
	transformerListeners.removeElement(l);
    }

    /** Scrolls so that the point p, in view coordinates, lies inside the view. */
    public void ensureVisible(FloatPoint p) {
	Dimension d = getSize();
	float dx = p.x < 0 ? -p.x : (p.x > d.width ? d.width - p.x : 0);
	float dy = p.y < 0 ? -p.y : (p.y > d.height ? d.height - p.y : 0);
	if (dx != 0 || dy != 0)
	    translate(dx, dy, true);
    }

    public Rectangle visibleRect() {
	return new Rectangle(getSize());
    }

    /** The bounding box of the manager's objects, in view coordinates. */
    public FloatRect computeBBox() {
	return computeBBox(Æ);
    }

    /**
     * Not locked on the view: the manager's own lock guards its objects, and the manager calls its
     * change listeners (the scroll bars, which come back here) while it holds that lock.
     */
    public FloatRect computeBBox(Transformer t) {
	return manager.getBoundingBox(t);
    }

    public Color getDefaultGhostColor() {
	return Color.black;
    }

    public Color getDefaultXORColor() {
	return getBackground();
    }
}
