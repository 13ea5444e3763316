package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class Notifier
{
  public Manager model;
  public Vector listeners = new Vector(2, 2);
  public ManagerEvent context;

  public Notifier(Manager paramManager)
  {
    this.model = paramManager;
    this.context = new ManagerEvent(paramManager);
  }

  public final void notifyListeners()
  {
    Enumeration localEnumeration = this.listeners.elements();
    while (localEnumeration.hasMoreElements())
    {
      ManagerListener localManagerListener = (ManagerListener)localEnumeration.nextElement();
      localManagerListener.managerChanged(this.context);
    }
  }
}
