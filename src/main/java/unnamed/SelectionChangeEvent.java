/*
 * Event sourced from a manager view, carrying the interactor before and after a selection change.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.util.EventObject;

public final class SelectionChangeEvent extends EventObject {
	public ManagerViewInteractor before;
	public ManagerViewInteractor after;

	public SelectionChangeEvent(IlvManagerView view,
			ManagerViewInteractor before, ManagerViewInteractor after) {
		super(view);
		this.after = after;
		this.before = before;
	}

}
