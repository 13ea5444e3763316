package unnamed;

import java.awt.AWTEvent;
import java.awt.Point;
import java.util.Vector;

/**
 * Event carrying either a vector of objects, or an object together with a point.
 */
public class ToolEvent extends AWTEvent {

    public Object objectData;

    public Vector vectorData;

    public Point pointData;

    /**
     * Fire a new ToolEvent of id id transmitting a vector.
     * @param src The source of the event.
     * @param id The type of the event.
     * @param vectorData The associated vector.
     */
    public ToolEvent(Object src, int id, Vector vectorData) {
        // Exactly one form of payload is set: either the vector, or the object and point. The
        // other fields stay null.
        super(src, id);
        this.objectData = null;
        this.vectorData = vectorData;
        this.pointData = null;
    }

    /**
     * Fire a new ToolEvent of type id transmitting data.
     * @param src The source of the event.
     * @param id The type of the event.
     * @param data The data associated to the id.
     * @param scroll The associated point.
     */
    public ToolEvent(Object src, int id, Object data, Point scroll) {
        super(src, id);
        objectData = data;
        vectorData = null;
        pointData = scroll;
    }

    public final int getEventType() {
        // The id is the one passed to the AWTEvent constructor.
        return id;
    }

    public final Object getObjectData() {
        return objectData;
    }

    public final Vector getVectorData() {
        return vectorData;
    }

    public final Point getPointData() {
        return pointData;
    }

    /**
     * Always return null.
     */
    public final String toString() {
        return null;
    }
}
