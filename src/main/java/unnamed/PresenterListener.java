/*
 * Event listener with one callback, onEvent, for RowToggleEvent.
 */
package unnamed;

import java.util.EventListener;

public interface PresenterListener
    extends EventListener
{

    public abstract void onEvent(RowToggleEvent event);

}
