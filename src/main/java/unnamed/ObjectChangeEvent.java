/*
 * Event with a manager as its source and the changed graphic in a public field that can be
 * reassigned.
 */
package unnamed;

import java.util.EventObject;

public final class ObjectChangeEvent extends EventObject {
	public AbstractGraphic object;

	public ObjectChangeEvent(Manager manager, AbstractGraphic object) {
		super(manager);
		this.object = object;
	}

	public AbstractGraphic getObject() {
		return object;
	}

}
