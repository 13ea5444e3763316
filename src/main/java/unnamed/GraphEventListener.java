package unnamed;

import java.util.EventListener;

/**
 * Told by a Manager when an object is selected or deselected.
 */
public interface GraphEventListener extends EventListener {
    public void onGraphEvent(ObjectChangeEvent e);
}
