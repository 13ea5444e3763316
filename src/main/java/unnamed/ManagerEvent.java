package unnamed;

import java.util.EventObject;

/**
 * An event whose source is a manager.
 */

public final class ManagerEvent
    extends EventObject
{

    /**
     * Creates a custom event.
     * @param manager The source manager.
     */
    public ManagerEvent(Manager manager) {
    	
        // The manager becomes the event source, which getSource returns.
        super(manager);
    }    
    
}
