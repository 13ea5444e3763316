package unnamed;

/**
 * Iterates graphic objects. Call hasMore before each next.
 */
public interface Enumerator {

    /**
     * Returns true if this enumeration 
     * can return additional elements.
     * @return True if it has additional elements to return.
     */
    public abstract boolean hasMore();

    /**
     * Returns the next element in this enumeration.
     * @return The next element in this enumeration.
     */
    public abstract AbstractGraphic next();
}
