package unnamed;

import java.io.IOException;

/**
 * The event link. One socket carries the replies to the requests sent on it and the events the
 * server pushes. A reader thread peeks each message's id: a reply is read into the waiting
 * request, an event is queued for the MessageDispatcher. When the link ends a null is queued.
 */
public class EventSource extends NetConnection implements Runnable {
    public SyncQueue events = new SyncQueue();
    public Thread reader;
    public boolean done;

    public void connect(String host, int portNumber) throws IOException {
	super.connect(host, portNumber);
	reader = new Thread(this, "ovEventReader");
	reader.setDaemon(true);
	reader.start();
    }

    public void run() {
	while (!failed) {
	    input.mark(4);
	    int id = receiveInt();
	    try {
		input.reset();
	    } catch (IOException e) {
		failed = true;
	    }
	    if (failed)
		break;
	    if (id == 356352) {
		ValueResponse response = new ValueResponse();
		response.read(this);
		if (!failed)
		    events.put(response);
	    } else {
		synchronized (this) {
		    listener.read(this);
		    notifyAll();
		}
	    }
	}
	synchronized (this) {
	    done = true;
	    notifyAll();
	}
	events.put(null);
    }

    /**
     * Waits until the reader thread has read the reply into r, or the link has ended.
     */
    public synchronized void handle(Request r) {
	try {
	    while (r.isSending() && !done)
		wait();
	} catch (InterruptedException e) {
	    failed = true;
	}
    }

    /**
     * The next event, or null now and then while the link is not up, and once it has ended.
     */
    public ValueResponse nextResponse() {
	try {
	    if (reader != null && (!done || events.queue.getSize() > 0))
		return (ValueResponse) events.take();
	    Thread.sleep(100);
	} catch (InterruptedException e) {
	}
	return null;
    }
}
