/*
 * Pairs a row's state accessor with a dirty flag, starting clean.
 */
package unnamed;

public class RowItem {

    public StateAccessor row;
    public boolean dirty;

    public RowItem(final StateAccessor row) {
        this.row = row;
        this.dirty = false;
    }
}
