package unnamed;

import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * The listener a grid or view has until a real one is set: it ignores every event and gives
 * no image.
 */
public class DefaultRowEditor implements MapItemListener, RowActionListener, SelectionHandler {

	public void onEvent(RowToggleEvent event) {
	}

	public void onItemClicked(StateAccessor item) {
	}

	public void onMouseEvent(MouseEvent event) {
	}

	public Image getItemImage(StateAccessor item) {
		return null;
	}

	public void onRowAction(StateAccessor item, boolean flag, Object source, ElementList list) {
	}

	public void onClear() {
	}

	public void onUiEvent(RowToggleEvent event) {
	}
}
