/*
 * Left-aligned flow layout that wraps a container's visible children into rows and can count an
 * extra leading component as the first entry of the first row. A single routine,
 * computeLayoutSize, serves preferred size, minimum size and actual placement. It walks the
 * entries in order, accumulating each row's width and height, and starts a new row whenever the
 * next entry would pass the container's inner width. When asked, it also sets each child's bounds.
 * The leading component takes up room but is never moved, and with edge gaps enabled the gaps also
 * appear before each row's first entry and around the outside.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

public class LeadingComponentLayout extends FlowLayout {

	/**
	 * When true, hgap and vgap also apply at the outer edges and before the first entry of every
	 * row.
	 */
	public boolean useEdgeGaps;
	
	// Measured as the first entry of the first row, but never placed by this layout.
	public Component leadingComponent;
	
	public LeadingComponentLayout(Component leadingComponent, int hgap, int vgap, boolean useEdgeGaps) {
        super(FlowLayout.LEFT, hgap, vgap);
        this.useEdgeGaps = useEdgeGaps;
        this.leadingComponent = leadingComponent;
	}
	
    /**
     * Returns the visible children in container order, or null when target is null or nothing is
     * visible, so callers must handle null.
     */
    private Vector visibleComponents(Container target) {
    	Vector visibleComponents = null;
    	
    	if (target == null) {
    		return null;
    	}
    	
  		int numComponents = target.getComponentCount();

   		for (int i=0; i<numComponents; i++) {
   			Component c = target.getComponent(i);
   		
    		if (c.isVisible()) {
    			if (visibleComponents == null) {
    				visibleComponents = new Vector(numComponents); 
    			}
    			
    			visibleComponents.addElement(c);
    		}
   		}

   		return visibleComponents;
  	}
    
    /**
     * minimum selects minimum rather than preferred child sizes; doPlacement additionally
     * positions the children. The result includes the insets.
     */
    public Dimension computeLayoutSize(Container target, boolean minimum, boolean doPlacement) {
    	Dimension size = new Dimension(0, 0);
    	
    	if (target == null) {
    		return size;
    	}
    	
    	Dimension currRowBound = new Dimension(0, 0);
    	Vector visibleComponents = visibleComponents(target);
        int numVisible = (visibleComponents == null)? 0 : visibleComponents.size();

        // Wrapping uses the container's current bounds, so the sizes depend on its present width;
        // a zero inner width puts every entry on its own row.
        Rectangle targetBound = target.getBounds();
        Insets targetInsets = target.getInsets();

        int targetWidth = targetBound.width - (targetInsets.left + targetInsets.right);
        int targetHeight = targetBound.height - (targetInsets.top + targetInsets.bottom);

        int currRowEntries = 0;
        int hgap = getHgap(), vgap = getVgap();

        int numRows = 0;

        // The leading component adds one entry and shifts the visible children's indexes by one.
        if (leadingComponent != null) {
        	numVisible++;
        }
        
        // Do the layout calculation...
        for (int i = 0; i<numVisible; i++) {
        	Component r;
        	
            if (leadingComponent != null) {
            	if (i==0) {
            		r = leadingComponent;
    
            	} else {
            		r = (Component) visibleComponents.elementAt(i - 1);
            	}
            	
            } else {
            	r = (Component) visibleComponents.elementAt(i);
            }
            

            Dimension entrySize = null;       

            if (minimum == true) { 
                entrySize = r.getMinimumSize();
            } else {
            	entrySize = r.getPreferredSize();
            }
        	
            Rectangle currBounds = r.getBounds();
            
            // h is the gap before this entry, which is none for a row's first entry unless edge
            // gaps are on. v is added when a row closes and is skipped only for index 0 without
            // edge gaps.
            int h = (currRowEntries > 0 || useEdgeGaps) ? hgap:0;
            int v = (i > 0 || useEdgeGaps)? vgap:0;


            // Example: inner width 100, row width 70, hgap 5 and entry width 30 give 105 > 100, so
            // the row closes and the entry opens a new row. An entry wider than the container also
            // triggers this on an empty row.
            if (currRowBound.width + h + entrySize.width > targetWidth) {
                size.width = Math.max(size.width, currRowBound.width);
                size.height += currRowBound.height + v;
                currRowBound.width = 0;
                currRowBound.height = 0;
                numRows++;
                currRowEntries = 0;
                h = (useEdgeGaps) ? hgap : 0;
            }

            currRowBound.width += h;
           
            // x is the row offset after the gap, and y is the total height of the rows already
            // closed.
            if (doPlacement == true && r != leadingComponent) {
            	r.setBounds(targetInsets.left + currRowBound.width, 
                        targetInsets.top + size.height,
                        entrySize.width, entrySize.height);
            }
           
            currRowBound.width += entrySize.width;
            currRowBound.height = Math.max(currRowBound.height, entrySize.height);
            
            currRowEntries++;
        }

        // Closes the last row, which gets no trailing vertical gap.
        size.width = Math.max(size.width, currRowBound.width);
        size.height += currRowBound.height;
            
        // Edge gaps add one extra hgap and one extra vgap to the totals.
        size.width += targetInsets.left + targetInsets.right + ((useEdgeGaps) ? hgap : 0);
        size.height += targetInsets.top + targetInsets.bottom + ((useEdgeGaps)? vgap : 0);
        
        return size;
    }
    
    /**
     * @see java.awt.FlowLayout#preferredLayoutSize(java.awt.Container)
     */
    public Dimension preferredLayoutSize(Container target) {
    	return computeLayoutSize(target, false, false);
    }

    /**
     * @see java.awt.FlowLayout#minimumLayoutSize(java.awt.Container)
     */
    public Dimension minimumLayoutSize(Container target) {
    	return computeLayoutSize(target, true, false);
    }

    /**
     * @see java.awt.FlowLayout#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(Container target) {
    	// Runs under the AWT tree lock. If the computed height differs from the current height,
    	// the container is invalidated so that a later validation can resize it.
    	synchronized (target.getTreeLock()) {
    		Dimension d = computeLayoutSize(target, false, true);   
            Rectangle size = target.getBounds();
            
            if (d.height != size.height) {
            	target.invalidate();
            }
      	}
    }
}
