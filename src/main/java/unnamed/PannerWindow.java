/*
 * Shows a small overview of the whole diagram in a dialog and lets the user pan and zoom the main
 * document view from it. The overview always fits the manager's bounding box. A default interactor
 * turns a left press into a rectangle drag; its release installs a rubber band that marks the area
 * to show and drives the document view's scroll and zoom. Interactors are stacked on the overview,
 * and the All button pops the band and puts the document back into show-all. Painting is switched
 * off while the dialog is hidden.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PannerWindow extends BaseDialog
	implements ManagerListener, ActionListener
{
	public PannerView view;
	public BufferedViewPanel navigator;
	public ManagerViewInteractor mouseTool;
	public RubberBandInteractor rubberBand;
	public RectangleTool panTool;
	public SubmapViewer document;
	public Button closeButton;
	public Button allButton;
	public Button helpButton;

	public PannerWindow (SubmapViewer document)
	{
		super (SwingUtil.getEnclosingFrame (document.getView ()),
					 MapMessages.getText (1, "Panner"),	// NOI18N
					 null);
		this.document = document;
		buildViews (document);
		setCenterComponent (navigator);

		closeButton = new Button (MapMessages.getText (2, "Close"));	// NOI18N
		closeButton.setActionCommand ("close");	// NOI18N
		closeButton.addActionListener (this);
		addButton (closeButton);
		allButton = new Button (MapMessages.getText (3, "All"));	// NOI18N
		allButton.setActionCommand ("all");	// NOI18N
		allButton.addActionListener (this);
		// All starts disabled because the document is assumed to be showing everything; a left
		// press in the overview enables it.
		allButton.setEnabled (false);
		addButton (allButton);
		helpButton = new Button (MapMessages.getText (4, "Help"));	// NOI18N
		helpButton.setActionCommand ("help");	// NOI18N
		helpButton.addActionListener (this);
		addButton (helpButton);

		// Closing the window only hides the panner, so the views and listeners built here stay in
		// place for the next showPanner.
		addWindowListener (new WindowAdapter ()
		{
			public void windowClosing (WindowEvent we)
			{
				if (we.getSource () == PannerWindow.this)
				{
					hidePanner ();
				}
			}
		});
	}

	/**
	 * Refits the overview transformer to the current diagram bounds; redraw also repaints, which
	 * PannerView skips while painting is off.
	 */
	public void updateView (boolean redraw)
	{
		if (view != null)
		{
			view.fitTransformerToContent ();
			if (redraw)
				view.reDrawViews ();
		}
	}

	
	/**
	 * Builds the overview view and its three interactors and installs the default one; it must run
	 * before pushTool, popTool or updateView are used, since all of them use view.
	 */
	public void buildViews (SubmapViewer document)
	{
		view = new PannerView (document.getManager ());
		view.setSize (300, 300);
		navigator = new BufferedViewPanel (view);
		navigator.setBuffered (true);
		// Resizing the overview refits and redraws it so the whole diagram stays in view.
		view.addComponentListener (new ComponentAdapter ()
		{
			public void componentResized (ComponentEvent ce)
			{
				updateView (true);
			}
		});

		// Default interactor: a plain left press leaves show-all mode, enables All and hands the
		// same press to the pan tool so the drag starts at once; other presses and events take the
		// normal path.
		mouseTool = new ManagerViewInteractor ()
		{
			{
				enableEvents (AWTEvent.MOUSE_EVENT_MASK);
			}

			public void dispatchMouseEvent (MouseEvent mv)
			{
				if (mv.getID () == MouseEvent.MOUSE_PRESSED)
				{
					int modifiers = mv.getModifiers ();
					int install = MouseEvent.BUTTON1_MASK;
					// Button 3 wins over button 2, and either wins over button 1, when several are
					// held.
					if ((modifiers & MouseEvent.BUTTON2_MASK) != 0)
						install = MouseEvent.BUTTON2_MASK;
					if ((modifiers & MouseEvent.BUTTON3_MASK) != 0)
						install = MouseEvent.BUTTON3_MASK;

					if (install == MouseEvent.BUTTON1_MASK)
					{
						owner.document.setShowAll (false);
						owner.allButton.setEnabled (true);
						owner.pushTool ("processMouseEvent",
										owner.panTool, mv);	// NOI18N
					}
					else
						super.dispatchMouseEvent (mv);
				}
				else
					super.dispatchMouseEvent (mv);
			}

			PannerWindow owner = PannerWindow.this;
		};
		// Rectangle-drag tool whose aspect ratio is locked to the document view's, so the dragged
		// area has the document view's shape.
		panTool = new RectangleTool ()
		{
			{
				setAutoScroll (false);
			}
			public float aspectRatio;
			public void updateAspectRatio ()
			{
				// Turns the document view's pixel size into manager units through the inverse of
				// its transformer.
				Rectangle r1 = owner.document.getView ().getBounds ();
				FloatRect r2 = new FloatRect (0, 0, r1.width, r1.height);
				Transformer t = owner.document.getView ().getTransformer ();
				if (t != null)
					t.inverseTransformRect (r2);
				// Ratio of the document view's area in manager coordinates, which the overview's
				// fit keeps; a 400x300 document view gives 1.33.
				aspectRatio = r2.width / r2.height;
				setAspectRatio (aspectRatio);
			}

			// The ratio is recomputed whenever the tool is attached to a view.
			public void setManager (IlvManagerView v)
			{
				super.setManager (v);
				updateAspectRatio ();
			}

			public boolean onRelease (InputEvent ev, FloatRect r)
			{
				IlvManagerView v = getView ();
				Transformer t = v.getTransformer ();

				// Pops itself first so the rubber band replaces the pan tool on the stack rather
				// than sitting on top of it.
				owner.popTool ("trigger");	// NOI18N

				// Converts the dragged rectangle through the overview's transformer into overview
				// pixels, the space the rubber band draws in.
				if (t != null)
					t.transformRect (r);

				if (v.getInteractor () != owner.rubberBand)
				{
					owner.pushTool (
						"trigger",	// NOI18N
						owner.rubberBand, null);
					owner.rubberBand.redrawView ();
				}

				// A refreshing update fits the document view to the new band at once.
				owner.rubberBand.updateBounds (r, true);

				return true;
			}

			PannerWindow owner = PannerWindow.this;
		};
		// Band drawn in the overview but bound to the document view, which fitToRectangle scrolls
		// and zooms; clipped to the overview and shown as a 2-pixel outline with corner handles.
		rubberBand = new RubberBandInteractor (document.getView (), true)
		{
			{
				setHandlesEnabled (true);
				setFillMode (FILL_MODE_EMPTY);
				setOutlineWidth (2);
				setAutoScroll (false);
			}

			public boolean enabled = true;

			// Non-refresh updates, as sent during drags, also fit the document view at once, so it
			// follows the band live; refreshing updates are already fitted by super.
			public void updateBounds (FloatRect r, boolean p)
			{
				super.updateBounds (r, p);
				if (enabled && !p)
				{
					fitToRectangle (r);
				}
			}

			public void redrawView ()
			{
				getView ().invalidateView ();
				getView ().reDrawViews ();
			}

			public void dispatchMouseEvent (MouseEvent mv)
			{
				switch (mv.getID ())
				{
				case MouseEvent.MOUSE_PRESSED:
					FloatRect bounds = new FloatRect (getBounds ());
					int modifiers = mv.getModifiers ();
					int s1 = getHandleSize ();
					int s2 = getOutlineWidth ();

					// Margin s is the outline width (at least 1) plus half the amount the handle
					// exceeds it; handle 8 and outline 2 give s4 = 3 and s = 5.
					if (s2 == 0)
						s2 = 1;

					int s = s2;
					int s4 = (s1 - s2) / 2;

					if (s4 > 0)
						s += s4;

					// inner area of the outline
					bounds.left += s;
					bounds.top += s;
					bounds.width -= 2 * s;
					bounds.height -= 2 * s;

					// button1 holds whether the press lies inside the band shrunk by s on each
					// side.
					boolean button1 = bounds.containsPoint (mv.getX (), mv.getY ());

					if ((modifiers & MouseEvent.BUTTON1_MASK) != 0)
					{
						// With the numbers above, s becomes 8, and the inner area grown by 8
						// reaches 3 pixels beyond the band, so presses on the band, its outline
						// and most of each handle go to the band and farther left presses start a
						// new drag.
						if (s4 > 0)
							s += s4;

						bounds.left -= s;
						bounds.top -= s;
						bounds.width += 2 * s;
						bounds.height += 2 * s;

						if (bounds.containsPoint (mv.getX (), mv.getY ()))
						{
							super.dispatchMouseEvent (mv);
						}
						else
						{
							owner.pushTool ("processMouseEvent",	// NOI18N
											owner.panTool, mv);
						}
					}
					else if ((modifiers & MouseEvent.BUTTON2_MASK) != 0)
					{
						// With button 2 only presses inside the inner area reach the band; others
						// are dropped.
						if (button1)
							super.dispatchMouseEvent (mv);
					}
					else
						super.dispatchMouseEvent (mv);
					break;
				default:
					super.dispatchMouseEvent (mv);
				}
			}

			PannerWindow owner = PannerWindow.this;
		};

		pushTool ("init", mouseTool, null);	// NOI18N
		// Manager changes refit and redraw the overview.
		document.getManager ().addChangeListener (this);
		updateView (false);
	}

	public void managerChanged (ManagerEvent ev)
	{
		updateView (true);
	}

	/**
	 * Painting is cut before hiding; already hidden panners are left as they are.
	 */
	public void hidePanner ()
	{
		if (!isVisible ())
			return;

		view.paintEnabled = false;
		setVisible (false);
	}

	/**
	 * The transformer is refitted before the dialog is shown and painting is enabled only after it
	 * is visible.
	 */
	public void showPanner ()
	{
		if (isVisible ())
			return;

		updateView (false);

		setVisible (true);

		view.paintEnabled = true;
	}

	/**
	 * The id is not passed on; the interactor and triggering event go to the overview's interactor
	 * stack.
	 */
	public void pushTool (String id, ManagerViewInteractor interactor,
						  InputEvent ev)
	{
		view.pushInteractor (interactor, ev);
	}

	public ManagerViewInteractor popTool (String id)
	{
		return view.popInteractor ();
	}

	public void showHelp ()
	{
		document.showHelp ();
	}

	/**
	 * If the band is active it is cleared from the overview and popped, then the document returns
	 * to show-all and All is disabled until the next pan.
	 */
	public void resetView ()
	{
		if (view.getInteractor () == rubberBand)
		{
			rubberBand.redrawView ();
			popTool ("actionPerformed(all)");	// NOI18N
		}

		document.setShowAll (true);
		allButton.setEnabled (false);
	}

	public void actionPerformed (ActionEvent ae)
	{
		String command = ae.getActionCommand ();
		if (command.equals ("close"))	// NOI18N
			hidePanner ();
		else if (command.equals ("all"))	// NOI18N
			resetView ();
		else if (command.equals ("help"))	// NOI18N
			showHelp ();
	}

	/**
	 * Refits only when position or size actually changed, compared with the bounds read before the
	 * call.
	 */
	public void setBounds (int x, int y, int w, int h)
	{
		Rectangle r = super.getBounds ();
		super.setBounds (x, y, w, h);
		if (r.width != w || r.height != h ||
			r.x != x || r.y != y)
		{
			updateView (false);
		}
	}

	// Overview view that always fits the whole diagram and only paints while the panner is shown
	class PannerView extends IlvManagerView
	{
		/**
		 * False until showPanner, so nothing is painted while the panner is hidden.
		 */
		public boolean paintEnabled = false;

		PannerView (Manager manager)
		{
			super (manager);
		}
		
		/**
		 * Always reports the whole manager's bounding box, mapped through t when one is given.
		 */
		public synchronized FloatRect computeBBox (Transformer t)
		{
			FloatRect r = document.getManager ().getBoundingBox (null);
			if (t != null)
				t.transformRect (r);
			return r;
		}

		/**
		 * Maps the manager's bounding box into this view's own pixel area, from 0,0 to its width
		 * and height.
		 */
		public Transformer computeFitTransformer ()
		{
			FloatRect r = document.getManager ().getBoundingBox (null);
			Rectangle r1 = getBounds ();
			FloatRect r2 = new FloatRect (0, 0, r1.width, r1.height);
			Transformer t = new Transformer ();
			Transformer.fitRect (r, r2, t);
			return t;
		}

		public void fitTransformerToContent ()
		{
			setTransformer (computeFitTransformer ());
		}

		/**
		 * Any size change refits, keeping the whole diagram visible.
		 */
		public void setBounds (int x, int y, int w, int h)
		{
			super.setBounds (x, y, w, h);
			fitTransformerToContent ();
		}

		/**
		 * All repaint and paint entry points are gated on paintEnabled.
		 */
		public void repaint ()
		{
			if (paintEnabled)
				super.repaint ();
		}

		public void repaint (int x, int y, int w, int h)
		{
			if (paintEnabled)
				super.repaint (x, y, w, h);
		}

		public void repaint (long tm, int x, int y, int w, int h)
		{
			if (paintEnabled)
				super.repaint (tm, x, y, w, h);
		}

		public void paint (Graphics g)
		{
			if (paintEnabled)
				super.paint (g);
		}
	}
}
