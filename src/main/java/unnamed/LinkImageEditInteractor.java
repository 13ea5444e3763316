package unnamed;

/*
x0 y0, x1 y1 ... xn yn (n>=0)
*/

public class LinkImageEditInteractor extends PolyPointsEdition {
    /* Constructor for LinkImageEditInteractor. */
   public LinkImageEditInteractor(EditableShape inter) { super(inter); }

	/**
	 * The tooltip is a fixed string, the same for every edited shape.
	 */
	public String getTooltip() { return "ilog.views.IlvLinkImageEditInteractor"; }
}
