package unnamed;

/**
 * A grid row's own data: its height in lines (0 hides it), its user object, and for the tree
 * its level, whether it can expand and is expanded, and its measured text width.
 */
public class RowState {
	public int level;
	public boolean expandable;
	public boolean expanded;
	public int height = 1;
	public boolean valid;
	public int textWidth;
	public Object userData;

	public RowState() {
	}

	public RowState(RowState copy) {
		level = copy.level;
		expandable = copy.expandable;
		expanded = copy.expanded;
		height = copy.height;
		userData = copy.userData;
	}
}
