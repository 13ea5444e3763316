/*
 * Tells every registered GraphEventListener that a graphic changed, reusing one ObjectChangeEvent
 * whose source is the manager given at construction.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ChangeDispatcher {
	public Vector listeners;
	public Manager manager;
	public ObjectChangeEvent event;

	public ChangeDispatcher(Manager manager) {
		this.listeners = new Vector(2, 2);
		this.manager = manager;
		this.event = new ObjectChangeEvent(this.manager, null);
	}

	public final void fireChanged(AbstractGraphic object) {
		// The same event object serves every call and only its object field is overwritten, so a
		// listener that keeps the event sees the field change on the next dispatch.
		this.event.object = object;
		Enumeration enumeration = this.listeners.elements();

		while (enumeration.hasMoreElements()) {
			((GraphEventListener) enumeration.nextElement()).onGraphEvent(event);
		}
	}

}
