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
  public Transformer node;
  public FloatPoint point;

  public PolyPointMoveCommand ( final Transformer node, final FloatPoint p) {
    this.node = node;
    this.point = p;
  } //--------------------------------------------------

  //==================================================
  //.1 callback
  public void visit (AbstractGraphic graf, Object data) {
    // data must be an IlvPolyPointsEdition and graf an EditableShape, or the casts throw
    // ClassCastException. Only the index comes from the edition; the location is the stored point.
    final IlvPolyPointsEdition hacker = (IlvPolyPointsEdition) data;
    //--
    final EditableShape qcPoly = (EditableShape) graf;
    qcPoly.moveHandle(hacker.getIndex(), point.x, point.y, node);
  } //--------------------------------------------------
} //end class --------------------------------------------------
