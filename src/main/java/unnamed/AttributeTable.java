package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

/**
 * Table of attribute templates, each with a name, an index and a value-type code: 1 int,
 * 2 String, 3 boolean, 4 Font, 5 Color, 6 Image, 7 Object. Subclasses register their own
 * attributes from index 4 on and resolve the enumerated types 8 and up themselves.
 */
public class AttributeTable {

	public Hashtable entries = new Hashtable();

	public AttributeTable() {
		// the generic component attributes, which AttributeComponent applies itself.
		register("background", 0, 5);
		register("foreground", 1, 5);
		register("font", 2, 4);
	}

	public void register(String name, int index, int valueType) {
		AttributeValue template = new AttributeValue();
		template.name = name;
		template.index = index;
		template.valueType = valueType;
		entries.put(name, template);
	}

	/**
	 * Returns the template registered under the name, or null.
	 */
	public AttributeValue lookup(String name) {
		return (AttributeValue) entries.get(name);
	}

	/**
	 * Sets resolved when the value fits the value type. A Color may also be given as a "#rrggbb"
	 * String, and an Image may be null.
	 */
	public void resolveAttribute(AttributeValue attribute) {
		Object value = attribute.value;
		switch (attribute.valueType) {
			case 1:
				attribute.resolved = value instanceof Integer;
				break;
			case 2:
				attribute.resolved = value instanceof String;
				break;
			case 3:
				attribute.resolved = value instanceof Boolean;
				break;
			case 4:
				attribute.resolved = value instanceof Font;
				break;
			case 5:
				if (value instanceof String) {
					try {
						attribute.value = Color.decode((String) value);
					} catch (NumberFormatException e) {
						break;
					}
				}
				attribute.resolved = attribute.value instanceof Color;
				break;
			case 6:
				attribute.resolved = value == null || value instanceof Image;
				break;
			case 7:
				attribute.resolved = true;
				break;
		}
	}
}
