package unnamed;

/**
 * The container of graphic objects (a Manager), told when an object must be redrawn or moves.
 */
public interface GrapherObjectListener {
    /**
     * Redraws the object's area.
     */
    public void redrawObject(AbstractGraphic object);

    public void onObjectMoved(AbstractGraphic object, float x, float y, boolean invalidate);
}
