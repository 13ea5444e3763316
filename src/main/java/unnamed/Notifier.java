/*
 * Keeps the listeners of one manager and passes each of them the same event object, built once in
 * the constructor, in the vector's order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class Notifier
{
  public Manager model;
  /**
   * Starts with room for two listeners and grows by two at a time.
   */
  public Vector listeners = new Vector(2, 2);
  public ManagerEvent context;

  public Notifier(Manager manager)
  {
    this.model = manager;
    this.context = new ManagerEvent(manager);
  }

  public final void notifyListeners()
  {
    Enumeration e = this.listeners.elements();
    while (e.hasMoreElements())
    {
      // Every element must be a ManagerListener, or the cast throws partway through the loop.
      ManagerListener listener = (ManagerListener)e.nextElement();
      listener.managerChanged(this.context);
    }
  }
}
