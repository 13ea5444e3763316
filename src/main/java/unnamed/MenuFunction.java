/*
 * Decides from bit flags whether a menu function may be used in a frame's current state; low and
 * high go to the inherited IntRange.
 */
package unnamed;

/**
***	 
***	A menu function whose flags decide in which frame states it is available.
***	
**/

public class MenuFunction extends IntRange {
  public int flags = 0;

  public MenuFunction(int flags, int low, int high) {
    super(low,high);
    this.flags = flags;
  }

  public MenuFunction(int flags) {
    this.flags = flags;
  }

  public MenuFunction() {
  }

  public boolean isAvailable(SubmapFrame frame) {
    
    if (flags == 0) return true;

    // Bit 0x2 makes the function available everywhere, skipping the root and panel checks below.
    if ((flags & 0x2) != 0) return true;

    if ((flags & 0x200) != 0 && !frame.isNotRootSymbol()) return false;

    boolean is_root = (frame.getSubmapId() == 0);
    boolean allow_drill_out = ((flags & 0x100) != 0);
    if (is_root && !allow_drill_out) return false;

    boolean allow_in_table = ((flags & 0x20000) != 0);
    boolean allow_in_graph = ((flags & 0x40000) != 0);
    boolean allow_in_applet = ((flags & 0x80000) != 0);

    // The panel bits restrict only when one of them is set. With flags 0x20000 alone, a frame
    // showing the map panel gets false, while flags with none of the three bits pass this test.
    if ((allow_in_table || allow_in_graph || allow_in_applet) &&
        ((frame.isTablePanelShown() && !allow_in_table) ||
         (frame.isMapPanelShown() && !allow_in_graph) ||
         (frame.isCustomPanelShown() && !allow_in_applet))) return false;
    return true;
  }

  public void invoke(SubmapFrame frame, MenuEntry entry) {
      System.out.println("## MenuFunction.invoke(unimplimented)!");
  }
}
