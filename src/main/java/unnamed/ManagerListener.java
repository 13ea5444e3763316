/*
 * Listener that receives a ManagerEvent through managerChanged.
 */
package unnamed;

import java.util.EventListener;

public interface ManagerListener extends EventListener
{
    public void managerChanged(ManagerEvent ev);
}
