package unnamed;

/**
 * The tree grid's attribute table: the grid attributes and the row tree state.
 */
public class TreeAttributes extends AttributeRegistry {
	public TreeAttributes() {
		super();
		register("rowExpands", 269, 3);
		register("rowIsExpanded", 270, 3);
		register("rowLevel", 271, 1);
	}
}
