/*
 * Plain holder of one cell's display data and expansion state, with no behavior.
 */
package unnamed;

import java.awt.Image;

public class CellInfo {
	public boolean expandable;
	public Image image;
	public boolean expanded;
	public int level;
	public String label;
	public Object userObject;
}
