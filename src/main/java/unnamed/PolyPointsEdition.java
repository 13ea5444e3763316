package unnamed;

/**
 * Point handles for the points of an editable shape.
 */
public class PolyPointsEdition extends PolyPointsBase {
	
  /**
   * Constructor.
   * 
   * @param gr
   *            the object whose points are to be edited.
   */
  public PolyPointsEdition(EditableShape gr) {
    // The shape must also be an AbstractGraphic, or the cast throws.
    super((AbstractGraphic) gr);
  }

  /**
   * returns the associated object whose points are edited.
   */
  public EditableShape getPoints() {
    return (EditableShape) getInner();
  }

  // /////////////////////////////////////////////////////////////
  // get/set point(s).
  // /////////////////////////////////////////////////////////////
  
  /**
   * Returns the coordinates of the indexed point.
   * 
   * @param index
   *            the index of the point.
   */
  public FloatPoint getPoint(int index, Transformer trans) {
    return getPoints().getHandle(index, trans);
  }
  
  /**
   * Returns the number of handles (points) attached to the shape.
   */
  public int getPointCount() {
    // Handle count as reported by the shape.
    return ((EditableShape)getInner()).getHandleCount();
  }

  // /////////////////////////////////////////////////////////////
  // resizing behaviour.
  // /////////////////////////////////////////////////////////////

  /**
   * Returns <code>true</code> if a point handle or the inner object contains
   * the specified point, <code>false</code> otherwise.
   * 
   * @param trans
   *            the transformer from the Graphic's input coordinates to the
   *            view coordinates.
   */
  public boolean containsPoint(FloatPoint tr, FloatPoint p, Transformer trans) {
    // A hit on a handle or on the shape itself counts.
    if (super.containsPoint(tr, p, trans)) {
      return true;
    }
    return getInner().containsPoint(tr, p, trans);
  }

  /**
   * Returns the bounds of the region occupied by this shape in the display.
   * 
   * @param trans
   *            a transformer from the <code>Graphic</code> input coordinates
   *            to the view coordinates.
   */
  public FloatRect getBounds(Transformer trans) {
    // A read-only shape is bounded by its own bounds grown around it. For example, tolerance 3
    // moves left and top by 4 and grows width and height by 7.
    if (getPoints().isReadOnly()) {
      FloatRect result = getPoints().getBounds(trans);
      float tolerance = getTolerance();
      result.width += 2 * tolerance + 1;
      result.height += 2 * tolerance + 1;
      result.left -= tolerance + 1;
      result.top -= tolerance + 1;
      return result;
    } else {
      return super.getBounds(trans);
    }
  }

  /**
   * Always returns this fixed text.
   */
  public String getTooltip() {
    return "ilog.views.IlvPolyPointsEdition";
  }
}
