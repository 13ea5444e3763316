package unnamed;

public interface Resizable {

    /** This method is notified at the beginning of a resize operation. */
    public void beginResize();

    /** This method is called at the end of a resize operation. */
    public void endResize();

    /**
     * Receives the change as a message object rather than as new bounds.
     */
    public void applyResize(ItemRecordMessage msg);
}
