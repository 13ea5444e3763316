package unnamed;

import ilog.views.IlvPolyPointsEdition;

/**
 * The graphic must implement EditableShape and the edition object must be an IlvPolyPointsEdition,
 * otherwise the casts throw ClassCastException.
 */
public final class PolyPointRemover implements GraphicVisitor {
    public Transformer view;

    public PolyPointRemover(final Transformer view) {
        this.view = view;
    }

    public void visit(final AbstractGraphic abstractGraphic, final Object o) {
        final IlvPolyPointsEdition ilvPolyPointsEdition = (IlvPolyPointsEdition) o;
        ((EditableShape) abstractGraphic).removeHandle(ilvPolyPointsEdition.getIndex(), this.view);
    }
}
