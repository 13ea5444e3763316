/*
 * AWT menu bar that keeps its owning frame and a newly created handler registry.
 */
package unnamed;

import java.awt.MenuBar;

public class AppMenuBar extends MenuBar {

	public SubmapFrame owner;

	public HandlerRegistry menus;
	
	public AppMenuBar(SubmapFrame owner) {
		this.owner = owner;
        menus = new HandlerRegistry();
	}
}
