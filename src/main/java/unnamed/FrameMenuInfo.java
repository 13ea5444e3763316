package unnamed;

//
// Class FrameMenuInfo -- Simple collection class holding the state
// information about a given menu bar / tool bar pair
//
public class FrameMenuInfo {
    /**
     * Each menu bar and tool bar pair gets its own handler registry.
     */
    public String name;

    public AppMenuBar menuBar;
    public ToolBarPanel toolBar;
    public HandlerRegistry registry = new HandlerRegistry();
}
