/*
 * Turns input on one SymbolGrid into calls on that grid. Space or Enter activates the focused
 * item. Up and Left move the selection back, while Right, Down and Tab move it forward. A mouse
 * press marks the grid focused and selects at the pointer. Focus changes set the grid's focused
 * flag and redraw the focused item at once. The only state held is the host reference.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Routes keyboard, mouse and focus events to one SymbolGrid.
 */
public class NavigationListener
implements KeyListener, MouseListener, FocusListener {
public SymbolGrid host;

public NavigationListener (SymbolGrid host) {
	this.host = host;
}

public void keyPressed (KeyEvent event) {
	switch (event.getKeyCode()) {
	// Space falls through to Enter. Nothing happens when no item has focus.
	case KeyEvent.VK_SPACE:
	case KeyEvent.VK_ENTER:
		// Make active.
		if (this.host.focusedItem != null) {
			this.host.activateItem (this.host.focusedItem, true);
		}
		break;
	case KeyEvent.VK_UP:
	case KeyEvent.VK_LEFT:
		this.host.moveSelection (false, event);
		break;
	case KeyEvent.VK_RIGHT:
	case KeyEvent.VK_DOWN:
		this.host.moveSelection (true, event);
		break;
	case KeyEvent.VK_TAB:
		this.host.moveSelection (true, event);
		break;
	}
}
public void keyReleased (KeyEvent event) {}
public void keyTyped (KeyEvent event) {}
public void mouseClicked (MouseEvent event) {}
public void mousePressed (MouseEvent event) {
	// The flag is set before selectAt, so selectAt already sees the grid as focused.
	this.host.focused = true;
	this.host.selectAt (event);
}
public void mouseReleased (MouseEvent event) {}
public void mouseEntered (MouseEvent event) {}
public void mouseExited (MouseEvent event) {}
public void focusGained (FocusEvent event) {
	// redraw the focused item
	this.host.focused = true;
	// The grid must be showing so that getGraphics returns a usable context. Only the focused item
	// is redrawn, not the whole grid.
	if (this.host.focusedItem != null && this.host.isShowing()) {
		Graphics graphics = this.host.getGraphics();
		this.host.drawItem (graphics, this.host.focusedItem);
		graphics.dispose();
	}
}
public void focusLost (FocusEvent event) {
	// redraw the focused item
	this.host.focused = false;
	if (this.host.focusedItem != null && this.host.isShowing()) {
		Graphics graphics = this.host.getGraphics();
		this.host.drawItem (graphics, this.host.focusedItem);
		graphics.dispose();
	}
}
}
