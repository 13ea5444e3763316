package unnamed;

import ilog.views.IlvPolyPointsEdition;

/**
***	Callback that moves the edited point of a polygon to the coordinates
***	held by the IlvPolyPointsEdition.
***
**/
final 
public class PolyPointSyncCommand
  implements GraphicVisitor
{
  public Transformer node;

  public PolyPointSyncCommand ( final Transformer node) {
    this.node = node;
  } //--------------------------------------------------

  //==================================================
  //.1 callback
  public void visit (AbstractGraphic graf, Object data) {
    // Same casts as PolyPointMoveCommand. Here both the index and the new coordinates come from
    // the edition, read from its arrays at that index.
    final IlvPolyPointsEdition hacker = (IlvPolyPointsEdition) data;
    //--
    final EditableShape qcPoly = (EditableShape) graf;
    final int i = hacker.getIndex();
    qcPoly.moveHandle(i, hacker.ø[i], hacker.ö[i], node);
  } //--------------------------------------------------
} //end class --------------------------------------------------
