/*
 * Sizes and places the visible components of an AWT container with a fixed margin.
 * preferredLayoutSize, minimumLayoutSize and layoutContainer all go through computeLayoutSize,
 * which measures the components and, when asked, also sets their bounds. All components share the
 * same top-left origin, so they stack rather than flow.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * 가변길이 레이아웃(margin 포함).
 */
public class PaddedFlowLayout extends FlowLayout
{
    /**
     * Margin added on every side of the content, and the offset of each component from the
     * top-left inset.
     */
    public int gap;


    // contructor.
    public PaddedFlowLayout(int m)
    {
        super(LEFT, 0, 0);
        gap = m;
    }


    private Vector visibleComponents(Container target_)
    {
        // Stays null when the target is null or nothing is visible, and computeLayoutSize counts
        // null as zero components.
        Vector visible_ = null;
        if (target_ != null) {
            int n = target_.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component c = target_.getComponent(i);
                if (c.isVisible()) {
                    if (visible_ == null)
                        visible_ = new Vector(n);
                    visible_.addElement(c);
                }
            }
        }
        return visible_;
    }


    public Dimension computeLayoutSize(Container container_, boolean minimum_, boolean layout_)
    {
        Dimension d = new Dimension(0, 0);
        if (container_ == null)
            return d;
        Vector v = visibleComponents(container_);
        int n_ = (v == null) ? 0 : v.size();
        Rectangle r_ = container_.bounds(); // get the target size.
        Insets il = container_.getInsets();
        int maxW_ = r_.width - (il.left + il.right);
        int maxH_ = r_.height - (il.top + il.bottom);
        int x_ = 0;
        for (int i = 0; i < n_; i++) {
            Component c_ = (Component)v.elementAt(i);
            Dimension d_ = null;
            if (minimum_)
                d_ = c_.getMinimumSize();
            else
                d_ = c_.getPreferredSize();
            Rectangle er = c_.bounds();
            if (layout_) {
                // The first component keeps its measured size; every later one is stretched to the
                // container's full inner width and height.
                if (i != 0) {
                    d_.width = maxW_;
                    d_.height = maxH_;
                }
                c_.setBounds(il.left + gap, il.top + gap, d_.width, d_.height);
            }
            d.width = Math.max(d.width, d_.width);
            d.height = Math.max(d.height, d_.height);
        }
        // Example: with zero insets, gap 5 and components of 100x20 and 80x30, the maxima are
        // 100x30 and the result is 110x40.
        d.width += il.left + 2 * gap + il.right;
        d.height += il.top + 2 * gap + il.bottom;
        return d;
    }


    public Dimension preferredLayoutSize(Container target_)
    {
        return computeLayoutSize(target_, false, false);
    }


    public Dimension minimumLayoutSize(Container target_)
    {
        return computeLayoutSize(target_, true, false);
    }


    public void layoutContainer(Container target_)
    {
        synchronized (target_.getTreeLock()) {
            // need relayout if size changes.
            Dimension dnew_ = computeLayoutSize(target_, false, true);
            Rectangle dold_ = target_.bounds();
            // Only a height change invalidates the container; a width difference alone does not.
            if (dnew_.height != dold_.height) {
                target_.invalidate();
            }
        }
    }


}
