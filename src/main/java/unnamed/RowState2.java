package unnamed;

/**
 * Pairs a row with a dirty flag that starts false.
 */
public class RowState2 {

    public StateAccessor row;
    public boolean dirty;

    public RowState2(final StateAccessor row) {
        this.row = row;
        this.dirty = false;
    }
}
