package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Base of the widgets that take their settings as attribute batches. Each entry is looked up by
 * name in attributeTable, resolved there, and then applied by the widget; an applied entry is
 * marked dirty, so a subclass skips it.
 */
public class AttributeComponent extends Panel {

	public static AttributeTable genericAttributes;

	public AttributeTable attributeTable;

	private static synchronized void initAttributes() {
		if (genericAttributes == null)
			genericAttributes = new AttributeTable();
	}

	public AttributeComponent() {
		super(null);
		initAttributes();
		attributeTable = genericAttributes;
	}

	/**
	 * Resolves every entry against attributeTable, then applies background, foreground and font.
	 */
	public synchronized void applyAttributes(AttributeMap attributes) {
		for (int i = 0; i < attributes.size(); i++) {
			AttributeValue entry = attributes.get(i);
			entry.dirty = false;
			if (entry.resolved)
				continue;
			AttributeValue template = attributeTable.lookup(entry.name);
			if (template == null) {
				logError("unknown attribute " + entry.name);
				continue;
			}
			entry.index = template.index;
			entry.valueType = template.valueType;
			attributeTable.resolveAttribute(entry);
			if (!entry.resolved)
				logError("bad value for " + entry.name + ": " + entry.value);
		}
		for (int i = 0; i < attributes.size(); i++) {
			AttributeValue entry = attributes.get(i);
			if (!entry.resolved)
				continue;
			switch (entry.index) {
				case 0:
					setBackground((Color) entry.value);
					break;
				case 1:
					setForeground((Color) entry.value);
					break;
				case 2:
					applyFont((Font) entry.value);
					break;
				default:
					continue;
			}
			entry.dirty = true;
			requestRepaint();
		}
	}

	public void setProperty(String name, boolean value) {
		AttributeMap attributes = new AttributeMap();
		attributes.put(name, value);
		applyAttributes(attributes);
	}

	/**
	 * Returns the attribute's value for the ids this class owns, else null.
	 */
	public Object getAttribute(int id) {
		switch (id) {
			case 0:
				return getBackground();
			case 1:
				return getForeground();
			case 2:
				return getFont();
		}
		return null;
	}

	/**
	 * Returns 0 for an unknown name or a non-integer value.
	 */
	public int getIntProperty(String name) {
		AttributeValue template = attributeTable.lookup(name);
		Object value = (template == null) ? null : getAttribute(template.index);
		return (value instanceof Integer) ? ((Integer) value).intValue() : 0;
	}

	public void applyFont(Font font) {
		setFont(font);
		requestRepaint();
	}

	public void requestRepaint() {
		repaint();
	}

	public void logError(String message) {
		System.err.println(getClass().getName() + ": " + message);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Rectangle clip = g.getClipBounds();
		paintRegion(g, (clip == null) ? new Rectangle(getSize()) : clip);
	}

	/**
	 * Draws the widget; subclasses override it.
	 */
	public void paintRegion(Graphics g, Rectangle subRegion) {
	}
}
