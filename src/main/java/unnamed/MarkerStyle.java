/*
 * Marker display settings, hidden by default with level 1 and size 8; the copy constructor shares
 * the userData reference.
 */
package unnamed;

public class MarkerStyle {
	public boolean visible;
	public int level;
	public int size;
	public Object userData;

	public MarkerStyle() {
		this.visible = false;
		this.level = 1;
		this.size = 8;
		this.userData = null;
	}

	public MarkerStyle(MarkerStyle ms) {
		this.visible = ms.visible;
		this.level = ms.level;
		this.size = ms.size;
		this.userData = ms.userData;
	}

}
