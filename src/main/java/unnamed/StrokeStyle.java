/*
 * Stroke settings defaulting to weight 1, line width 1 and unselected; the copy constructor shares
 * the userData reference.
 */
package unnamed;

public class StrokeStyle {
	public int weight;
	public boolean selected;
	public int lineWidth;

	public Object userData;

	public StrokeStyle() {
		this.weight = 1;
		this.selected = false;
		this.lineWidth = 1;
		this.userData = null;
	}

	public StrokeStyle(StrokeStyle style) {
		this.weight = style.weight;
		this.selected = style.selected;
		this.lineWidth = style.lineWidth;
		this.userData = style.userData;
	}

}
