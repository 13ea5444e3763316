/*
 * Callback that receives a graphic together with caller-supplied data.
 */
package unnamed;

public interface GraphicVisitor {
    public void visit(AbstractGraphic obj, java.lang.Object userDat);
}
