package unnamed;

import java.awt.Image;

/**
 * Plain holder of per-cell display values, with no behavior.
 */
public class CellInfo {
	public boolean visible;
	public Image image;
	public boolean selected;
	public int index;
	public String label;
	public Object userObject;
}
