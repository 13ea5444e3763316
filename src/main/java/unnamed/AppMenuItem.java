/*
 * AWT menu item that carries a reference to its owning frame.
 */
package unnamed;

import java.awt.MenuItem;

public class AppMenuItem extends MenuItem {

	public SubmapFrame owner;
	
	public AppMenuItem(SubmapFrame owner, String label) {
		super(label);
		this.owner = owner;
	}
}
