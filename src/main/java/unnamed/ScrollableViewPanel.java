/*
 * Surrounds a manager view with a vertical and a horizontal scrollbar and places the view, through
 * a buffered panel, inside a framed inset panel. Between addNotify and removeNotify, view
 * transform changes, view resizes and manager changes all call updateScrollBars. That method sizes
 * the bars to the content bounding box enlarged to include the visible area. Moving a bar calls
 * syncView, which translates the view by the bar's distance from the stored origin and then
 * recomputes that origin. originX and originY are the state the two paths share.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.Serializable;

public class ScrollableViewPanel extends Panel
{

    public BufferedViewPanel canvas;
    /**
     * Negated floored left and top of the combined bounds; a bar value that differs from them
     * means the user has scrolled.
     */
    public int originX;
    public int originY;
    public Scrollbar verticalBar;
    public Scrollbar horizontalBar;
    public IlvManagerView view;
    /**
     * A disabled bar gets zero size in doLayout and is skipped by updateScrollBars.
     */
    public boolean verticalEnabled = true;
    public boolean horizontalEnabled = true;
    /**
     * One object handles transform changes, manager changes and adjustments of both bars.
     */
    public ViewListener viewListener = new ViewListener(this);
    public ResizeListener resizeListener = new ResizeListener();

    class ViewListener implements TransformerListener, ManagerListener, AdjustmentListener, Serializable
    {

        public ScrollableViewPanel panel;

        public ViewListener(ScrollableViewPanel panel)
        {
            super();
            this.panel = panel;
        }

        public void transformerChanged(TransformChangeEvent tce)
        {
            panel.updateScrollBars();
        }

        public void managerChanged(ManagerEvent ev)
        {
            panel.updateScrollBars();
        }

        public void adjustmentValueChanged(AdjustmentEvent e)
        {
            panel.syncView();
        }
    }

    class ResizeListener extends ComponentAdapter implements Serializable
    {

        public void componentResized(ComponentEvent e)
        {
            updateScrollBars();
        }
    }

    public ScrollableViewPanel(IlvManagerView view)
    {
        super();
        this.view = view;
        buildLayout();
    }

    private final void buildLayout()
    {
        // The inset panel frames the canvas with two sunken rectangles and a 2 pixel margin, and
        // holds it in its center.
        Container insets = new InsetPanel(2);
        this.setLayout(null); // we don't use a layout here
        add(insets);
        canvas = new BufferedViewPanel(view);
        insets.add(canvas);
        verticalBar = new Scrollbar(Scrollbar.VERTICAL);
        add(verticalBar);
        horizontalBar = new Scrollbar(Scrollbar.HORIZONTAL);
        add(horizontalBar);
    }

    public void removeNotify()
    {
        // Each registration made in addNotify is undone here, so a detached panel stops receiving
        // view, manager and bar events.
        view.removeTransformerListener(viewListener);
        view.removeComponentListener(resizeListener);
        /* unregister from the view's manager */
        view.getManager().removeChangeListener(viewListener);
        horizontalBar.removeAdjustmentListener(viewListener);
        verticalBar.removeAdjustmentListener(viewListener);
        super.removeNotify();
    }

    public void addNotify()
    {
        super.addNotify();
        view.addTransformerListener(viewListener);
        view.addComponentListener(resizeListener);
        /* register with the view's manager */
        view.getManager().addChangeListener(viewListener);
        horizontalBar.addAdjustmentListener(viewListener);
        verticalBar.addAdjustmentListener(viewListener);
        // Brings the bars in line with the current content once the listeners are in place.
        updateScrollBars();
    }

    public void doLayout()
    {
        Dimension size = this.getSize();
        // Example: for a 400x300 panel with bars 16 pixels thick, the inset panel gets 384x284,
        // the vertical bar sits at x=384 with height 284, and the horizontal bar at y=284 with
        // width 384. The 16x16 corner stays empty.
        int vertical_size = verticalEnabled ? verticalBar.getPreferredSize().width : 0;
        int horizontal_size = horizontalEnabled ? horizontalBar.getPreferredSize().height : 0;
        if (canvas.getParent() != null)
        {
            canvas.getParent().setBounds(0, 0, size.width - vertical_size, size.height - horizontal_size);
        }

        if (verticalEnabled)
        {
            verticalBar.setBounds(size.width - vertical_size, 0, vertical_size, size.height - horizontal_size);
        }
        if (horizontalEnabled)
        {
            horizontalBar.setBounds(0, size.height - horizontal_size, size.width - vertical_size, horizontal_size);
        }
    }

    public Dimension getPreferredSize()
    {
        if (canvas.getParent() != null)
        {
            // The framed view's preferred size, plus the thickness of each enabled bar.
            Dimension pref = canvas.getParent().getPreferredSize();
            if (verticalEnabled)
            {
                pref.width += verticalBar.getPreferredSize().width;
            }
            if (horizontalEnabled)
            {
                pref.height += horizontalBar.getPreferredSize().height;
            }
            return pref;
        }
        return super.getPreferredSize();
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
    }

    public void updateScrollBars()
    {
        FloatRect frect = view.computeBBox();
        Dimension dim = view.getSize();
        
        int height = dim.height;
        int width = dim.width;
        
        FloatRect vbounds = new FloatRect(0.0F, 0.0F, width, height);
        // The size is rounded up and the origin rounded down to whole pixels. Example: left -30.4
        // and width 500.2 become left -31 and width 501.
        frect.width = (float) (Math.floor(frect.width + 1.0));
        frect.height = (float) (Math.floor(frect.height + 1.0));
        frect.left = (float) Math.floor(frect.left);
        frect.top = (float) Math.floor(frect.top);
        frect.includeRect(vbounds);

        // The bar value that matches the current scroll position: how far the content reaches left
        // of or above the visible area. A left of -31 gives originX 31.
        originX = -((int) frect.left);
        originY = -((int) frect.top);

        // Bars are reset only when value, page size or maximum differ, with the minimum fixed at
        // 0.
        if (verticalBar != null && verticalEnabled && (verticalBar.getValue() != originY || verticalBar.getVisibleAmount() != height || verticalBar.getMaximum() != frect.height))
        {
            // The visible amount is kept at least 1 for a zero-height view. For a height of 250,
            // the block increment is 125 and the unit increment 25.
            verticalBar.setValues(originY, height > 0 ? height : 1, 0, (int) frect.height);
            verticalBar.setBlockIncrement(Math.max(height / 2, 1));
            verticalBar.setUnitIncrement(Math.max(height / 10, 1));
        }
        if (horizontalBar != null && horizontalEnabled && (horizontalBar.getValue() != originX || horizontalBar.getVisibleAmount() != width || horizontalBar.getMaximum() != frect.width))
        {
            horizontalBar.setValues(originX, width > 0 ? width : 1, 0, (int) frect.width);
            horizontalBar.setBlockIncrement(Math.max(width / 2, 1));
            horizontalBar.setUnitIncrement(Math.max(width / 10, 1));
        }
    }

    public void syncView()
    {
        // Acts only when a bar has moved away from the stored origin. Example: with originX 31 and
        // a horizontal value of 81, the view is translated by -50 in x.
        if (horizontalBar.getValue() != originX || verticalBar.getValue() != originY)
        {
            // The listeners are detached around translate so its own change notices do not
            // re-enter updateScrollBars and reset the bars while they are being moved.
            view.removeTransformerListener(viewListener);
            view.removeComponentListener(resizeListener);
            view.translate(horizontalBar != null ? (-(horizontalBar.getValue() - originX)) : 0, verticalBar != null ? (-(verticalBar.getValue() - originY)) : 0, true);
            view.addTransformerListener(viewListener);
            view.addComponentListener(resizeListener);

            Dimension vdim = view.getSize();
            float height = vdim.height;
            float width = vdim.width;

            FloatRect vbounds = new FloatRect(0.0F, 0.0F, width, height);
            // The origin is recomputed so the next adjustment is measured from the new position;
            // the bars themselves are not reset here.
            FloatRect frect = view.computeBBox();
            frect.includeRect(vbounds);

            frect.width = (float) (Math.floor(frect.width + 1.0));
            frect.height = (float) (Math.floor(frect.height + 1.0));
            frect.left = (float) Math.floor(frect.left);
            frect.top = (float) Math.floor(frect.top);

            originX = -((int) frect.left);
            originY = -((int) frect.top);
        }
    }

    public final void setBuffered(boolean on)
    {
        // Buffering belongs to the inner canvas.
        canvas.setBuffered(on);
    }
}
