/*
 * Listener interface notified with a map change event.
 */
package unnamed;

import java.util.EventListener;

public interface ValueListener extends EventListener {
    public void onDataEvent(MapChangeEvent event);
}
