package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

/**
 * Places margins on the edge of a panel (a child added without constraint goes to Center). The
 * int form frames the child with `inset` nested sunken 3D rectangles.
 */
public class InsetPanel extends Panel
{

    public int inset;
    public Insets margins;
    public final Frame owner;

    public InsetPanel(int inset)
    {
        super();
        this.inset = inset;
        this.margins = new Insets(inset, inset, inset, inset);
        this.owner = null;
        this.setLayout(new BorderLayout());
    }

    public InsetPanel( Frame owner, Insets margins ) {

        this.owner = owner;

        this.margins = margins;

        setLayout(new BorderLayout());

        setBackground(SystemColor.control);

    }

    /**
     * Layouts read getInsets, so content added at Center sits inside these margins.
     */
    public Insets getInsets() {

        return margins;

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
            if (clip == null || !(clip.x > inset + 1 && clip.x + clip.width < size.width - inset - 1 && clip.y > inset + 1 && clip.y + clip.height < size.height - inset - 1))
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
}
