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
  public Transformer transformer;

  public PolyPointSyncCommand ( final Transformer transformer) {
    this.transformer = transformer;
  } //--------------------------------------------------

  //==================================================
  //.1 callback
  public void visit (AbstractGraphic graf, Object data) {
    // Same casts as PolyPointMoveCommand. Here both the index and the new coordinates come from
    // the edition, read from its arrays at that index.
    final IlvPolyPointsEdition edition = (IlvPolyPointsEdition) data;
    //--
    final EditableShape shape = (EditableShape) graf;
    final int i = edition.getIndex();
    shape.moveHandle(i, edition.ø[i], edition.ö[i], transformer);
  } //--------------------------------------------------
} //end class --------------------------------------------------
