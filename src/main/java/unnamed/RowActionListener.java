package unnamed;

import java.util.EventListener;

/**
 * TabularView calls onRowAction with the row's item, false, itself and a filter list.
 */
public interface RowActionListener extends EventListener {
    void onRowAction(final StateAccessor p0, final boolean p1, final Object p2, final ElementList p3);

    void onClear();
}
