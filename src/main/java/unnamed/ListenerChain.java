package unnamed;

/**
 * Joins two PresenterListeners into one that hands each event to both, a then b.
 */
public class ListenerChain implements PresenterListener {
	public PresenterListener a;
	public PresenterListener b;

	public ListenerChain(PresenterListener a, PresenterListener b) {
		this.a = a;
		this.b = b;
	}

	public static PresenterListener add(PresenterListener a, PresenterListener b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		return new ListenerChain(a, b);
	}

	public void onEvent(RowToggleEvent event) {
		a.onEvent(event);
		b.onEvent(event);
	}
}
