/*
 * Visitor that removes one handle. visit casts its second argument to an edition, reads its index,
 * and removes that handle from the graphic, cast to EditableShape.
 */
package unnamed;

import ilog.views.IlvPolyPointsEdition;

public final class PolyPointRemover implements GraphicVisitor {
    public Transformer transformer;

    public PolyPointRemover(final Transformer transformer) {
        this.transformer = transformer;
    }

    public void visit(final AbstractGraphic abstractGraphic, final Object o) {
        final IlvPolyPointsEdition edition = (IlvPolyPointsEdition) o;
        ((EditableShape) abstractGraphic).removeHandle(edition.getIndex(), this.transformer);
    }
}
