package unnamed;

import java.io.Serializable;

/**
 * Mutable point with public fields; copies must be made through clone or the copy constructor.
 */
public final class FloatPoint implements Cloneable, Serializable 
{
    public float x;
    public float y;

    /**
     * Creates a new empty point object.
     */
    public FloatPoint() {
        this.x = 0;
        this.y = 0;
    }

    /**
     * Creates a new point object.
     * @param x abscissa of the point
     * @param y ordinate of the point
     */
    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Creates a new point object.
     * @param p the point to clone
     */
    public FloatPoint(FloatPoint p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Clones this point object.
     * @return a new point with same coordinates as this one
     */
    public Object clone() {
        // Uses the copy constructor rather than super.clone, so no CloneNotSupportedException can
        // arise.
        return new FloatPoint(this);
    }

    /**
     * Sets the location of this point.
     * @param x the new abscissa
     * @param y the new ordinate
     */
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns a string describing this point coordinates.
     * @return a string describing this point coordinates.
     */
    public String toString() {
        // Coordinates separated by one space, for example "1.5 2.0".
        return String.valueOf(x) + " " + String.valueOf(y);
    }
}
