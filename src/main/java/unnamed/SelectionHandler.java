package unnamed;

import java.util.EventListener;

/**
 * Listener for the grid events that GridCore raises from input.
 */
public interface SelectionHandler extends EventListener {
	void onUiEvent(RowToggleEvent event);
}
