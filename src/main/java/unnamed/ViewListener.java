/*
 * Listener contract whose implementers receive SelectionChangeEvent objects through handleEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ViewListener extends EventListener {
    void handleEvent(SelectionChangeEvent event);
}
