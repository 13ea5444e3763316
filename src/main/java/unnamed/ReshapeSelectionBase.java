/*
 * Base for a selection wrapped around another graphic. It keeps the wrapped graphic, is visible
 * only when both itself and that graphic are, and ignores transforms.
 */
package unnamed;

public abstract class ReshapeSelectionBase extends AbstractGraphic {
    public AbstractGraphic inner;

    public ReshapeSelectionBase(final AbstractGraphic inner) {
        this.inner = inner;
    }

    public final AbstractGraphic getInner() {
        return this.inner;
    }

    public void applyTransform(final Transformer transformer) {}

    public boolean isVisible() {
        return super.isVisible() && this.inner.isVisible();
    }

    public String getTooltip() {
        return "ilog.views.IlvReshapeSelection";
    }
}
