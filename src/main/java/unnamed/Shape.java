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
	@param  selected  True if the shape is selected, False otherwise */
    public void paint(Graphics g, Rectangle sr, boolean selected);

    /** Test if the shape contains a point
	@param  r          Graphical shape rectangle
	@param  selected   True if the shape is selected
	@param  x          The point's x coordinate
	@param  y          The point's y coordinate
	@return True if the shape contains the given point, false otherwise */
    public boolean contains(Rectangle r, boolean selected, int x, int y);

    /** Test if the shape lies inside a graphic rectangle
	@param  r        Graphic rectangle
	@param  selected True if the shape is selected
	@param  testRect Rectangle the shape must lie in
	@return True if the shape lies inside the given rectangle, false otherwise */
    public boolean isInside(Rectangle r, boolean selected, Rectangle testRect);

    /**
     * Without a modifier this is still public, as every interface method is.
     */
    boolean overlaps(Rectangle rec, boolean selected, Rectangle s);

    /** Return the handle set used to edit the shape */
    public BaseItem getHandleSet();

    /** Return the label attached to the shape */
    public String getLabel();

}
