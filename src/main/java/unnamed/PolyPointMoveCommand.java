/*
 * A visitor that moves one handle of an editable shape. The handle index comes from the
 * IlvPolyPointsEdition passed as data and the location from the stored point, and both go to
 * moveHandle with the stored transformer.
 */
package unnamed;

import ilog.views.IlvPolyPointsEdition;

/**
***	Callback that moves the edited point of a polygon to a given location.
***
**/
final
public class PolyPointMoveCommand
  implements GraphicVisitor
{
  public Transformer transformer;
  public FloatPoint point;

  public PolyPointMoveCommand ( final Transformer transformer, final FloatPoint p) {
    this.transformer = transformer;
    // The point is kept by reference, so changes to it show in later visits.
    this.point = p;
  } //--------------------------------------------------

  //==================================================
  //.1 callback
  public void visit (AbstractGraphic graf, Object data) {
    final IlvPolyPointsEdition edition = (IlvPolyPointsEdition) data;
    //--
    final EditableShape shape = (EditableShape) graf;
    shape.moveHandle(edition.getIndex(), point.x, point.y, transformer);
  } //--------------------------------------------------
} //end class --------------------------------------------------
