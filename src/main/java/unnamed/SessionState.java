package unnamed;

//
// Class SessionState -- Simple collection class holding the state
// information about a given menu bar / tool bar pair
//
public class SessionState {
    /**
     * Each menu bar and tool bar pair gets its own handler registry.
     */
    public String name;

    public AppMenuBar model;
    public ToolBarPanel info;
    public HandlerRegistry registry = new HandlerRegistry();
}
