package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Frames one child with `inset` nested sunken 3D rectangles and places the child inside them.
 */
public class InsetPanel extends Panel
{

    public int inset;

    public InsetPanel(int inset)
    {
        super();
        this.inset = inset;
        this.setLayout(null);
    }

    /*
        Paints the 3D frame unless the clip rectangle lies entirely inside it
    */
    public void paint(Graphics g)
    {
        super.paint(g);
        Dimension size = this.getSize();
        if (!(size.width == 0 && size.height == 0))
        {
            Rectangle clip = g.getClipBounds();
            // The frame is skipped when the clip lies strictly inside it with a 1-pixel margin, as
            // when only the child repaints.
            if (!(clip.x > inset + 1 && clip.x + clip.width < size.width - inset - 1 && clip.y > inset + 1 && clip.y + clip.height < size.height - inset - 1))
            {
                g.setColor(this.getBackground());
                if (size.width != 0 && size.height != 0)
                {
                    int i;
                    for (i = 0; i < inset; i++)
                    {
                        // Each pass draws one ring i pixels in; an inset of 2 draws two rings.
                        g.draw3DRect(i, i, size.width - 2 * i - 1, size.height - 2 * i - 1, false);
                    }
                }
            }
        }
    }

    public void doLayout()
    {
        Dimension size = this.getSize();
        if (getComponent(0) != null)
        {
            // The child gets everything but the frame; for example, 200x100 with inset 2 gives
            // 196x96 at (2,2).
            getComponent(0).setBounds(inset, inset, size.width - 2 * inset, size.height - 2 * inset);
        }
    }

    public Dimension getPreferredSize()
    {
        if (getComponent(0) != null)
        {
            Dimension pref = getComponent(0).getPreferredSize();
            // The frame is added on both sides of each dimension.
            pref.width += 2 * inset;
            pref.height += 2 * inset;
            return pref;
        }
        return super.getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
        if (getComponent(0) != null)
        {
            Dimension min = getComponent(0).getMinimumSize();
            min.width += 2 * inset;
            min.height += 2 * inset;
            return min;
        }
        return super.getMinimumSize();
    }
}
