/*
 * Stand-in for MlGridPos of the third-party grid library, which can't be had here: a cell
 * position in the grid, as GridCore's getPos, getRowAt and getCursorPosition return it.
 */
package mlsoft.mct;

public class MlGridPos {
	public int rowType;
	public int row;
	public int columnType;
	public int column;

	public MlGridPos(int rowType, int row, int columnType, int column) {
		this.rowType = rowType;
		this.row = row;
		this.columnType = columnType;
		this.column = column;
	}

	public MlGridPos(MlGridPos pos) {
		this(pos.rowType, pos.row, pos.columnType, pos.column);
	}
}
