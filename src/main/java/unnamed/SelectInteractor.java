package unnamed;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Interactor for a SubmapViewer: a left press selects an element, a right click raises a context event,
 * and a double click opens a node or link.
 */
public class SelectInteractor extends ViewInteractor {

  public AbstractGraphic lastHovered;
  public SubmapViewer owner;


  public SelectInteractor(SubmapViewer owner) {
    this.owner = owner;
    // With select disabled, the base startDragOrSelect selects a pressed object but never pushes a
    // move interactor.
    setSelectEnabled(false);
  }


  /**
   * A left press on an unselected SymbolNode adds it to the current selection. Any other press
   * goes to the base drag-or-select logic, not to this class's override.
   */
  public boolean handlePress(MouseEvent event) {
    FloatPoint pt = new FloatPoint(event.getX(), event.getY());
    Manager mgr = getManagerObject();
    AbstractGraphic o = mgr.getObjectAt(pt, getView());
    boolean isLeftButtonPress = ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0);

    if (isLeftButtonPress && o != null && o instanceof SymbolNode) {
      if (!mgr.isSelected(o)) {
	mgr.selectObject(o, true, true);
      }
      return true;
    } else {
      return super.startDragOrSelect(event); // just get on with business
    }
  }


  /**
   * Ctrl+left is routed to the base handlePress, bypassing this class's handlePress.
   */
  public boolean startDragOrSelect(MouseEvent event) {
    if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0
	&& event.isControlDown()) {
      return super.handlePress(event);
    } else {
      // A plain press replaces the frame's whole selection, as a plain click in its tree or table
      // does.
      if (owner.selectionHandler != null)
        owner.selectionHandler.onSelectionCleared();
      return super.startDragOrSelect(event); // just get on with business
    }
  }




  public void dispatchMouseEvent(MouseEvent event) {

    FloatPoint pt = new FloatPoint(event.getX(), event.getY());
    AbstractGraphic o = getManagerObject().getObjectAt(pt, getView());

    boolean isObjSelection = (o != null && o instanceof SymbolNode);

    int modifs = event.getModifiers();
    int clicks = event.getClickCount();
    boolean preempt = false;

    // A preempted press is never passed to the base dispatcher.
    if (event.getID() == MouseEvent.MOUSE_PRESSED) {
      // single click with the right button: context menu
      if (clicks == 1) {
	if ((modifs & InputEvent.BUTTON3_MASK) != 0) {
	  if (isObjSelection) {
	    SymbolNode e = (SymbolNode)o;
	    owner.handleToolEvent(new ToolEvent(event.getSource(),
                                                6,
                                                e.getRenderer(),
                                                new java.awt.Point(event.getX(), event.getY())));
	  }
	  // A single right press is consumed even when it lands off an element.
	  preempt = true;
	}
      } else if (clicks == 2) {
	// double click without middle or right button: open node/link
	if (((modifs & InputEvent.BUTTON2_MASK) == 0) &&
            ((modifs & InputEvent.BUTTON3_MASK) == 0) && o != null) {
	  if (isObjSelection) {
	    SymbolNode e = (SymbolNode)o;
	    owner.handleToolEvent(new ToolEvent(owner,
                                                4,
                                                e.getRenderer(),
                                                null));
	  } else if (o instanceof LinkEdge) {
	    LinkEdge e = (LinkEdge)o;
	    owner.handleToolEvent(new ToolEvent(owner,
                                                4,
                                                e.getRenderer(),
                                                null));
	  }
	  // The double click is consumed whenever any object is hit, including objects that are
	  // neither SymbolNode nor LinkEdge.
	  preempt = true;
	}
      }
    }
    if (!preempt) {
      super.dispatchMouseEvent(event);
    }

  }


  public void dispatchMouseMotionEvent(MouseEvent event) {
    // show the description of the hovered node in the status bar

    FloatPoint pt = new FloatPoint(event.getX(), event.getY());
    AbstractGraphic o = getManagerObject().getObjectAt(pt, getView());

    // The status text changes only when the hovered object changes. Plain moves never reach the
    // base class, but drags do.
    if (event.getID() == MouseEvent.MOUSE_MOVED) {
      if (o != lastHovered) {
	if (o instanceof SymbolNode) {
	  SymbolNode e = (SymbolNode)o;
	  owner.showStatus(e.getRenderer().getLabel());
	} else {
	  owner.showStatus("");
	}
	lastHovered = o;
      }
    } else {
      super.dispatchMouseMotionEvent(event);
    }
  }



  public ManagerViewInteractor createSelectInteractor() {
    // Rubber-band tool: the rectangle is mapped through the view transform, every SymbolNode
    // the visitor reaches is selected inside one redraw and one edit bracket, and then the tool
    // pops itself.
    return new RectangleTool() {

	public boolean onRelease(InputEvent event, FloatRect r) {
	  Manager mgr = getManagerObject();
	  Transformer t = getViewTransform();

	  if (t != null) { t.transformRect(r); }

	  mgr.initRedraws();
	  if (owner != null) {
	    owner.beginEditing();
	  }
	  mgr.applyVisitor(new GraphicVisitor() {
	      public void visit(AbstractGraphic obj, Object arg) {
		if (obj instanceof SymbolNode) {
		  ((Manager)arg).selectObject(obj, true, true);
		}
	      }
	    }, mgr, r, t);
	  if (owner != null) {
	    owner.endEditing();
	  }

	  mgr.endRedraws();
	  getView().popInteractor();
	  return true;
	}
    };
  }


}
