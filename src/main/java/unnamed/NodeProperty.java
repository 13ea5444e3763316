/*
 * Keeps two lazily created lists of Link objects and two style bits on the inherited flags word.
 * Each list is created on the first add with ObjectList(5, 5) and set back to null when a remove
 * empties it. Each list is exposed through an enumerator, or as null when the list is absent, so
 * callers of the views must handle null.
 */
package unnamed;

public class NodeProperty extends StyleFlags
{
  public ObjectList firstList;
  public ObjectList secondList;

  public final boolean isFlagOne()
  {
    // Uses the inherited MOVABLE bit of flags; setFlagOne sets or clears only that bit.
    return (this.flags & MOVABLE) != 0;
  }

  public final void setFlagOne(boolean paramBoolean)
  {
    if (paramBoolean)
      this.flags |= MOVABLE;
    else
      this.flags &= ~MOVABLE;
  }

  public final boolean isFlagTwo()
  {
    return (this.flags & RESIZABLE) != 0;
  }

  public final void setFlagTwo(boolean paramBoolean)
  {
    if (paramBoolean)
      this.flags |= RESIZABLE;
    else
      this.flags &= ~RESIZABLE;
  }

  public final Enumerator getSecondView()
  {
    if (this.secondList != null)
    {
      ObjectList localObjectList = this.secondList;
      return new GraphicVectorEnumerator(localObjectList);
    }
    return null;
  }

  public final Enumerator getFirstView()
  {
    if (this.firstList != null)
    {
      ObjectList localObjectList = this.firstList;
      return new GraphicVectorEnumerator(localObjectList);
    }
    return null;
  }

  public final void addFirst(Link paramLink)
  {
    if (this.firstList == null)
      this.firstList = new ObjectList(5, 5);
    ObjectList localObjectList = this.firstList;
    // Capacity is ensured before the write to items[size], then the link is stored and size
    // advanced in one step.
    localObjectList.ensureCapacity(localObjectList.size + 1);
    localObjectList.items[localObjectList.size++] = paramLink;
  }

  public final void removeFirst(Link paramLink)
  {
    if (this.firstList == null)
      return;
    this.firstList.remove(paramLink);
    // Setting the emptied list to null makes getFirstView return null rather than an empty
    // enumerator.
    if (this.firstList.size == 0)
      this.firstList = null;
  }

  public final void clearFirst()
  {
    this.firstList = null;
  }

  public final void addSecond(Link paramLink)
  {
    if (this.secondList == null)
      this.secondList = new ObjectList(5, 5);
    ObjectList localObjectList = this.secondList;
    localObjectList.ensureCapacity(localObjectList.size + 1);
    localObjectList.items[localObjectList.size++] = paramLink;
  }

  public final void removeSecond(Link paramLink)
  {
    if (this.secondList == null)
      return;
    this.secondList.remove(paramLink);
    if (this.secondList.size == 0)
      this.secondList = null;
  }

  public final void clearSecond()
  {
    this.secondList = null;
  }
}
