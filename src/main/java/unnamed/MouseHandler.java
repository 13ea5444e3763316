package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener and grid listener of a GridCanvas: a press on a row's expand box toggles the
 * row, and the grid's events are posted on as RowToggleEvents to the command listeners.
 */
public class MouseHandler extends MouseAdapter implements SelectionHandler {
	public GridCanvas grid;

	public MouseHandler(GridCanvas grid) {
		this.grid = grid;
	}

	public void mousePressed(MouseEvent e) {
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0 || !grid.isOnExpandToggle(e.getX(), e.getY()))
			return;
		grid.setRowExpansion(grid.getPos(e.getX(), e.getY()).row, e, false, true, true);
		e.consume();
	}

	public void onUiEvent(RowToggleEvent event) {
		grid.postCommand(event.getID(), event.rowType, event.row, event.columnType, event.column, event.getEvent(), null);
	}
}
