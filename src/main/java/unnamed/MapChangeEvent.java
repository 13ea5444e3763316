/*
 * Describes one change to a map as an event object. It holds a numeric type code plus the affected
 * symbol, submap, node and index, which callers fill in through the public fields as the change
 * requires.
 */
package unnamed;

import java.util.EventObject;

public class MapChangeEvent extends EventObject
{
  public int type;
  public ItemRecordMessage symbol;
  public KeyRangeMessage submap;
  public StateAccessor node;
  public int index;

  public MapChangeEvent(Object source, int type)
  {
    super(source);
    this.type = type;
  }

  public final String getTypeName()
  {
    // Every code from 1 to 9 has a name. Any other code keeps the empty string, so toString then
    // gives just the prefix and its dot.
    String str = "";
    switch (this.type)
    {
    case 8:
      str = "BATCH_BEGIN";
      break;
    case 9:
      str = "BATCH_END";
      break;
    case 2:
      str = "SYMBOL_CREATE";
      break;
    case 1:
      str = "SYMBOL_DELETE";
      break;
    case 4:
      str = "SYMBOL_CHANGE";
      break;
    case 3:
      str = "SYMBOL_MOVE";
      break;
    case 7:
      str = "SUBMAP_CREATE";
      break;
    case 6:
      str = "SUBMAP_DELETE";
      break;
    case 5:
      str = "SUBMAP_CHANGE";
    }
    return str;
  }

  public final ItemRecordMessage getSymbol()
  {
    return this.symbol;
  }

  public final KeyRangeMessage getSubmap()
  {
    return this.submap;
  }

  public final int getType()
  {
    return this.type;
  }

  /**
   * For example, an event of type 3 prints as NotifyEvent.SYMBOL_MOVE.
   */
  public final String toString()
  {
    return "NotifyEvent." + getTypeName();
  }
}
