package unnamed;

import java.awt.AWTEvent;

/**
 * A grid event on a cell: 5001 cursor moved or key on a row, 5005 row deselected, 5011 column
 * being resized, 5014 heading clicked, 5016 row selected, 5017 row activated, 5019 row
 * collapsed, 5020 row expanded. userEvent is the input event that caused it, or null; state is
 * 1 when the row was selected at the time.
 */
public class RowToggleEvent extends AWTEvent {
	public int rowType;
	public int row;
	public int columnType;
	public int column;
	public int state;
	public AWTEvent userEvent;
	public Object userObject;

	public RowToggleEvent(Object source, int id, int rowType, int row, int columnType, int column, AWTEvent userEvent, Object userObject) {
		super(source, id);
		this.rowType = rowType;
		this.row = row;
		this.columnType = columnType;
		this.column = column;
		this.userEvent = userEvent;
		this.userObject = userObject;
	}

	public AWTEvent getEvent() {
		return userEvent;
	}
}
