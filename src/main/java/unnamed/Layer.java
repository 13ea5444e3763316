package unnamed;

import ilog.views.IlvManagerView;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A layer of a Manager: the spatial index of its objects, with its index, visibility and whether
 * its objects can be selected (a locked layer's cannot).
 */
public class Layer extends SpatialIndex {
    public int index;
    public boolean visible = true;
    public boolean enabled = true;

    public Layer(Manager manager, int index, int treeCapacity, int indexThreshold) {
	super(treeCapacity, indexThreshold);
	this.index = index;
    }

    public int getIndex() {
	return index;
    }

    public void setLayerIndex(int index) {
	this.index = index;
    }

    public boolean isVisible() {
	return visible;
    }

    public void setVisible(boolean visible) {
	this.visible = visible;
    }

    public boolean isEnabled() {
	return enabled;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    /**
     * Returns true if the layer is locked.
     */
    public boolean isLocked() {
	return !enabled;
    }

    /**
     * Draws the visible objects in the order they were added, skipping those outside the clip.
     */
    public void paintLayer(Graphics g, IlvManagerView view) {
	if (!visible || !view.isVisible(index))
	    return;
	Transformer t = view.Æ;
	Rectangle clip = g.getClipBounds();
	FloatRect r = clip == null ? null
	    : new FloatRect(clip.x - 1, clip.y - 1, clip.width + 2, clip.height + 2);
	for (int i = 0; i < objects.size; i++) {
	    AbstractGraphic object = objects.items[i];
	    if (object.isVisible() && (r == null || r.intersects(object.getBounds(t))))
		object.draw(g, t);
	}
    }
}
