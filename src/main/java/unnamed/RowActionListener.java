/*
 * Listener told of an action on a row, and of clearing.
 */
package unnamed;

import java.util.EventListener;

public interface RowActionListener extends EventListener {
    void onRowAction(final StateAccessor item, final boolean ctrl, final Object source, final ElementList path);

    void onClear();
}
