/*
 * A blocking queue: take waits while the queue is empty, rechecking after every wakeup, and put
 * wakes one waiting taker.
 */
package unnamed;

public class SyncQueue {
  public LinkedQueue queue;

  public SyncQueue() {
    queue = new LinkedQueue();

  }

  public synchronized void put(Object obj) {
    queue.enqueue(obj);
    notify();
  }

  public synchronized Object take() throws InterruptedException {
    while (queue.getSize() == 0) {
      wait();
    }

    return queue.dequeue();
  }

}
