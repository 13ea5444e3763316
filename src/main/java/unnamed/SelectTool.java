package unnamed;

import ilog.views.IlvManagerView;

import java.awt.event.InputEvent;

/**
 * Tool to select many objects at once.
 */
public final class SelectTool extends RectangleTool {
    public SelectTool() {
        super();
    }

    /**
     * Called when the zone has been determined.
     * If the shift key is not down, all objects of the manager are deselected
     * first; then the selectable, visible objects inside r are selected.
     */
    public boolean onRelease(final InputEvent e, FloatRect r) {

        if (!e.isShiftDown()) {
            getManagerObject().deselectAll(true);
        }

        // Selection changes are batched between initRedraws and endRedraws.
        getManagerObject().initRedraws();        

        // zoomed selection rect
        getViewTransform().transformRect(r);
        
        getManagerObject().applyVisitor(new GraphicVisitor() {
            public void visit(AbstractGraphic obj, Object arg) {
              // arg is this tool, passed as the visitor argument below.
              ManagerViewInteractor t = (SelectTool) arg;
              // the manager
              Manager smv = t.getManagerObject();
              // the view
              IlvManagerView vw = t.getView();
              
              // An object is selected only if it is not yet selected, passes both selectable
              // checks and lies on a visible layer.
              if( ! smv.isSelected(obj)
                  && smv.isObjectSelectable(obj)
                  && smv.isSelectable(obj)
                  && vw.isVisible(smv.getLayerIndex(obj) ) ) {
                smv.selectObject(obj, true, true);
              }
            }
        },
        this,
        r,
        getViewTransform() );

        getManagerObject().endRedraws();
        
        // The tool removes itself after one selection.
        getView().popInteractor();
        return true;
    }
}
