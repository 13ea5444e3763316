/*
 * Draws a rectangle on the view it is installed in that stands for the visible area of a second,
 * target view, and scrolls or zooms the target to match when the rectangle is moved, resized or
 * placed. A press on a corner handle starts a centred, ratio-keeping resize, a press inside starts
 * a move, and other presses without button 2 or 3 recentre the band on the click. fitToRectangle
 * maps band coordinates through manager space into the target view, and refreshBounds does the
 * reverse. Listeners on both views and the manager rerun refreshBounds when either side changes,
 * so the band follows scrolling and resizing done elsewhere.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

public class RubberBandInteractor extends ManagerViewInteractor
{

	/**
	 * view is the target that fitToRectangle moves; getView() is the view the interactor is
	 * installed on and draws in.
	 */
	public RubberBandInteractor (IlvManagerView view, boolean clipToView)
	{
		this.view = view;
		this.clipToView = clipToView;
		enableEvents (AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * resizing and moving are set by a press and cleared by the matching release; drags act on
	 * whichever is set.
	 */
	public boolean resizing = false;
	public boolean moving = false;
	public boolean clipToView = true;
	/**
	 * Distance from the band's top-left to the press point, kept so that a move does not jump the
	 * band to the cursor.
	 */
	public float dragOffsetX;
	public float dragOffsetY;

	public IlvManagerView view;
	/**
	 * Band rectangle in the installed view's pixel coordinates.
	 */
	public final FloatRect bounds = new FloatRect ();
	public int handleSize = 8;
	/**
	 * Band centre captured when a resize starts; the resize keeps it fixed.
	 */
	public final FloatPoint anchor = new FloatPoint ();
	/**
	 * Width over height captured at the start of a resize and kept while dragging.
	 */
	public float aspectRatio;
	public final FloatRect lastBounds = new FloatRect ();

	public static final int FILL_MODE_EMPTY = 0;
	public static final int FILL_MODE_SOLID = 1;

	public boolean handlesEnabled = false;
	public int fillMode = FILL_MODE_SOLID;
	public int outlineWidth = 3;

	public void setHandlesEnabled (boolean enabled)
	{
		handlesEnabled = enabled;
	}

	public void setFillMode (int mode)
	{
		fillMode = mode;
	}

	public void setOutlineWidth (int width)
	{
		outlineWidth = width;
	}

	public int getOutlineWidth ()
	{
		return outlineWidth;
	}

	public int getHandleSize ()
	{
		return handleSize;
	}

	/**
	 * Returns a copy, so callers may change it without moving the band.
	 */
	final public FloatRect getBounds ()
	{
		return new FloatRect (bounds);
	}

	/**
	 * Calls drawGhost around the copy, once with the old bounds and once with the new; with
	 * refresh, the target view is then fitted to the new rectangle.
	 */
	public void updateBounds (FloatRect newBounds, boolean refresh)
	{
		drawGhost ();
		bounds.left = newBounds.left;
		bounds.top = newBounds.top;
		bounds.width = newBounds.width;
		bounds.height = newBounds.height;
		drawGhost ();
		if (refresh)
			fitToRectangle (bounds);
	}

	/**
	 * Rebuilds bounds from the target view's visible pixels: through the inverse of a Transformer
	 * built from v.Æ into manager units, then through the installed view's transform into its
	 * pixels.
	 */
	public final void refreshBounds ()
	{
		Rectangle r = view.visibleRect ();
		IlvManagerView v = view;
		Transformer t = new Transformer (v.Æ);
		bounds.setRect (r.x, r.y, r.width, r.height);
		if (t != null)
			t.inverseTransformRect (bounds);
		t = getViewTransform ();
		if (t != null)
			t.transformRect (bounds);
	}

	public void dispatchMouseEvent (MouseEvent mv)
	{
		switch (mv.getID ())
		{
		case MouseEvent.MOUSE_PRESSED: // 501
			if (handlesEnabled)
			{
				// corner handles start a resize around the centre
				int half = handleSize / 2;
				FloatRect r1 = new FloatRect (0, 0, handleSize, handleSize);
				FloatRect r2 = new FloatRect (r1);
				FloatRect r3 = new FloatRect (r1);
				FloatRect r4 = new FloatRect (r1);

				r1.left = bounds.left - half;
				r1.top = bounds.top - half;
				r2.left = bounds.left + bounds.width - half;
				r2.top = bounds.top - half;
				r3.left = bounds.left - half;
				r3.top = bounds.top + bounds.height - half;
				r4.left = bounds.left + bounds.width - half;
				r4.top = bounds.top + bounds.height - half;

				FloatPoint point = new FloatPoint (mv.getX (), mv.getY ());

				if (r1.containsPoint (point.x, point.y) ||
					(r2.containsPoint (point.x, point.y)) ||
					(r3.containsPoint (point.x, point.y)) ||
					(r4.containsPoint (point.x, point.y)))
				{
					// Starting a resize returns early, so the press never reaches super.
					resizing = true;
					aspectRatio = bounds.width / bounds.height;
					anchor.x = bounds.left + bounds.width / 2;
					anchor.y = bounds.top + bounds.height / 2;
					return;
				}
			}
			// Presses with button 2 or 3 change nothing here but still reach super below.
			if ((mv.getModifiers () & MouseEvent.BUTTON2_MASK) != 0)
			{
			}
			else if ((mv.getModifiers () & MouseEvent.BUTTON3_MASK) != 0)
			{
			}
			else
			{
				if (bounds.containsPoint (mv.getX (), mv.getY ()))
				{
					moving = true;
					dragOffsetX = mv.getX () - bounds.left;
					dragOffsetY = mv.getY () - bounds.top;
				}
				else
				{
					// centre the rectangle on the click point
					float left;
					float top;
					FloatRect r = new FloatRect (bounds);
					left = mv.getX () - r.width / 2;
					top = mv.getY () - r.height / 2;
					r.left = left;
					r.top = top;
					// Keeps the recentred band inside the installed view; view width 300, band
					// width 100, click x 280 gives left 230, right 330, then left shifted back to
					// 200.
					if (clipToView)
					{
						Dimension dim = getView ().getSize ();
						if (r.left < 0)
							r.left = 0;
						if (r.left + r.width > dim.width)
							r.left += dim.width - (r.left + r.width);

						if (r.top < 0)
							r.top = 0;
						if (r.top + r.height > dim.height)
							r.top += dim.height - (r.top + r.height);
					}
					// Placing the band by click fits the target view at once.
					updateBounds (r, true);
				}
			}
			break;
		case MouseEvent.MOUSE_RELEASED: // 502
			// Ending a resize fits the target and returns without calling super; ending a move
			// fits and continues to super.
			if (handlesEnabled && resizing)
			{
				resizing = false;
				fitToRectangle (bounds);
				return;
			}
			else if (moving)
			{
				moving = false;
				fitToRectangle (bounds);
			}
			break;
		default:
		}
		super.dispatchMouseEvent (mv);
	}

	public void dispatchMouseMotionEvent (MouseEvent mv)
	{
		switch (mv.getID ())
		{
		// Moves update the band without fitting the target; the target follows on release.
		case MouseEvent.MOUSE_DRAGGED: // 506
			if (moving)
			{
				float left;
				float top;

				FloatRect r = new FloatRect (bounds);
				left = mv.getX () - dragOffsetX;
				top = mv.getY () - dragOffsetY;
				r.left = left;
				r.top = top;
				if (clipToView)
				{
					Dimension dim = getView ().getSize ();
					if (r.left < 0)
						r.left = 0;
					if (r.left + r.width > dim.width)
						r.left += dim.width - (r.left + r.width);

					if (r.top < 0)
						r.top = 0;
					if (r.top + r.height > dim.height)
						r.top += dim.height - (r.top + r.height);
				}
				updateBounds (r, false);
			}
			else if (handlesEnabled && resizing)
			{
				// keep the aspect ratio and the centre while resizing
				float rad = Math.max (Math.abs (mv.getX () - anchor.x),
									  Math.abs (mv.getY () - anchor.y));
				float w, h;
				if (aspectRatio > 1.0)
				{
					w = 2 * rad;
					h = w / aspectRatio;
				}
				else
				{
					h = 2 * rad;
					w = h * aspectRatio;
				}
				FloatRect r = new FloatRect ();
				r.left = anchor.x - 0.5f * w + 0.5f;
				r.top = anchor.y - 0.5f * h + 0.5f;
				r.width = w + 0.5f;
				r.height = h + 0.5f;
				Dimension dim = getView ().getSize ();
				// A size that would leave the installed view is ignored, so the band keeps its
				// last valid size.
				if (r.left >= 0.0 && r.left + r.width <= dim.width &&
					r.top >= 0.0 && r.top + r.height <= dim.height)
				{
					updateBounds (r, false);
				}
			}
			break;
		default:
		}
		super.dispatchMouseMotionEvent (mv);
	}
	
	public void drawGhostShape (Graphics g)
	{
		// Solid mode fills the band; otherwise outlineWidth nested one-pixel rectangles step
		// inward, and a ring is skipped once the band is too small for it.
		if (fillMode == FILL_MODE_SOLID)
		{
			if ((int)Math.floor (bounds.width) != 0 &&
				(int)Math.floor (bounds.height) != 0)
			{
				g.fillRect (
					(int)Math.floor (bounds.left),
					(int)Math.floor (bounds.top),
					(int)Math.floor (bounds.width),
					(int)Math.floor (bounds.height));
			}
		}
		else
		{
			if ((int)Math.floor (bounds.width) != 0 &&
				(int)Math.floor (bounds.height) != 0)
			{
				for (int pix=0; pix<outlineWidth; pix++)
				{
					if ((int)Math.floor (bounds.width) > 2 * pix &&
						(int)Math.floor (bounds.height) > 2 * pix)
					{
						g.drawRect (
							(int)Math.floor (bounds.left) + pix,
							(int)Math.floor (bounds.top) + pix,
							(int)Math.floor (bounds.width) - 2 * pix,
							(int)Math.floor (bounds.height) - 2 * pix);
					}
				}
			}
		}

		// Handles are filled squares centred on the four floored corners, matching the hit areas
		// used on press.
		if (handlesEnabled)
		{
			int half = handleSize / 2;
			int left = (int)Math.floor (bounds.left);
			int right = left + (int)Math.floor (bounds.width);
			int top = (int)Math.floor (bounds.top);
			int bottom = top + (int)Math.floor (bounds.height);
			g.fillRect (left - half, top - half, handleSize, handleSize);
			g.fillRect (right - half, top - half, handleSize, handleSize);
			g.fillRect (left - half, bottom-half, handleSize, handleSize);
			g.fillRect (right-half, bottom-half, handleSize, handleSize);
		}
	}

	/**
	 * Repaints the whole view the band is drawn in.
	 */
	public void redrawView ()
	{
		getView ().invalidateView ();
		getView ().reDrawViews ();
	}

	/**
	 * Recomputes the band from the target view after that view changed size or content.
	 */
	public void onResize ()
	{
		drawGhost ();
		refreshBounds ();
		drawGhost ();
	}

	public void fitToRectangle (FloatRect toFit)
	{
		// A zero-width or zero-height band is ignored, since it cannot be fitted.
		if (toFit.width == 0.0f || toFit.height == 0.0f)
			return;

		FloatRect r1 = new FloatRect (toFit);
		Transformer t = getViewTransform ();
		if (t != null)
			t.inverseTransformRect (r1);
		IlvManagerView v = view;
		t = new Transformer (v.Æ);
		if (t != null)
			t.transformRect (r1);
		Rectangle r2 = view.visibleRect ();
		// Same size as the visible area means no zoom is needed; band at (40,30) over visible rect
		// (0,0) translates the target by (-40,-30).
		if (r1.height == r2.height && r1.width == r2.width)
		{
			// same size: a plain scroll is enough
			view.translate (
				-r1.left + r2.x,
				-r1.top + r2.y, true);
			onResize ();
		}
		else
		{
			// Otherwise a transform mapping the band onto the visible area is added to the target
			// view, and the band is rebuilt from the result.
			FloatRect r3 = new FloatRect (r2.x, r2.y, r2.width, r2.height);
			Transformer v2v = new Transformer ();
			Transformer.fitRect (r1, r3, v2v);
			view.addTransformer (v2v);
			refreshBounds ();
			view.repaint ();
		}
	}

	class ViewChangeListener
		implements TransformerListener, ManagerListener
	{
		/**
		 * A change to the installed view's own transformer repaints the old and new band areas
		 * around refreshBounds; any other source only triggers onResize.
		 */
		public void transformerChanged (TransformChangeEvent ev)
		{
			if (ev.getSource () == getView ())
			{
				getView ().invalidateRect (bounds);
				refreshBounds ();
				getView ().invalidateRect (bounds);
				getView ().reDrawViews ();
			}
			else
				onResize ();
		}

		public void managerChanged (ManagerEvent ev)
		{
			onResize ();
		}
	}

	/**
	 * Registered on the target view in setManager, so resizing the target re-derives the band.
	 */
	public ComponentAdapter resizeListener = new ComponentAdapter ()
	{
		public void componentResized (ComponentEvent e)
		{
			owner.onResize ();
		}

		RubberBandInteractor owner = RubberBandInteractor.this;
	};

	public ViewChangeListener transformListener = new ViewChangeListener ();

	/**
	 * Registers the listener on the target view's transformer and size and on the installed view's
	 * transformer and manager; clearManager removes the same registrations.
	 */
	public void setManager (IlvManagerView v)
	{
		super.setManager (v);
		if (view != null)
		{
			view.addTransformerListener (transformListener);
			view.addComponentListener (resizeListener);
		}
		getView ().addTransformerListener (transformListener);
		getManagerObject ().addChangeListener (transformListener);
	}

	public void clearManager ()
	{
		// The view and manager are captured before super.clearManager so the listeners come off
		// the same objects setManager registered on.
		IlvManagerView v = getView ();
		Manager m = getManagerObject ();

		super.clearManager ();
		if (view != null)
		{
			view.removeTransformerListener (transformListener);
			view.removeComponentListener (resizeListener);
		}
		v.removeTransformerListener (transformListener);
		m.removeChangeListener (transformListener);
	}
}
