package unnamed;

import java.awt.AWTEvent;
import java.util.Vector;

/**
 * Recent input events of a grid, oldest first. take never blocks.
 */
public class EventBuffer {
	public Vector events = new Vector();

	public synchronized void add(AWTEvent event) {
		events.addElement(event);
	}

	/**
	 * Removes and returns the oldest queued event, or null when there is none.
	 */
	public synchronized AWTEvent take() {
		if (events.isEmpty())
			return null;
		AWTEvent event = (AWTEvent) events.elementAt(0);
		events.removeElementAt(0);
		return event;
	}

	/**
	 * Drops the events still queued once the current one has been handled.
	 */
	public synchronized void process() {
		events.removeAllElements();
	}
}
