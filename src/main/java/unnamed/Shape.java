package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This is the package's own Shape, not java.awt.Shape, so code importing both must qualify one of
 * them.
 */
public interface Shape {
    /** Draw the shape
	@param  g     Graphics context
	@param  sr    Graphic shape rectangle
	@param  fill  True if the shape must be filled, False otherwise */
    public void paint(Graphics g, Rectangle sr, boolean fill);

    /** Test if the shape contains a graphic shape rectangle
	@param  r          Graphical shape rectangle
	@param  closed     True if the shape is supposed to be closed (for polylines and polygons)
	@param  flags      Containment flags
	@param  margin     Additional integer argument
	@return True if the shape contains given rectangle, false otherwise */
    public boolean contains(Rectangle r, boolean closed, int flags, int margin);

    /** Test if the shape intersects a graphic rectangle
	@param  r        Graphic rectangle
	@param  closed   True if the shape is supposed to be closed (for polylines and polygons)
	@param  result   Rectangle passed along with the test
	@return True if the shape intersects given rectangle, false otherwise */
    public boolean intersects(Rectangle r, boolean closed, Rectangle result);

    /**
     * Without a modifier this is still public, as every interface method is.
     */
    boolean overlaps(Rectangle rec, boolean border, Rectangle s);

    /** Return the handle set used to edit the shape */
    public BaseItem getHandleSet();

    /** Return the label attached to the shape */
    public String getLabel();

}
