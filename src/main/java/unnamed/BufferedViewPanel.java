/*
 * Holds one manager view that fills the panel and, when buffering is on, paints it into an
 * offscreen image before copying that image to the screen. The view is made transparent so the
 * panel's background, or the fill drawn into the buffer, shows behind it. setBounds stretches the
 * view over the whole panel and drops the buffer, so the next paint allocates one at the new size.
 * setBuffered switches the mode and marks the buffer stale, so the next buffered paint redraws the
 * full area rather than only the clip.
 */
package unnamed;

import ilog.views.IlvManagerView;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

public class BufferedViewPanel extends Panel
{

    public IlvManagerView view;
    /**
     * When true, paint draws through buffer; it is changed through setBuffered.
     */
    public boolean buffered = false;
    public Image buffer;
    /**
     * False means the buffer contents are stale, so the next paint redraws the whole panel instead
     * of only the clip area.
     */
    public boolean bufferValid = false;
    /**
     * When true, paint still refreshes the buffer but does not copy it to the screen.
     */
    public boolean suppressBlit = false;

    /*
        This container acts as holding place for the manager view and can
        optionally paint it through an offscreen buffer.
    */

    public BufferedViewPanel(IlvManagerView view)
    {
        super();
        // With no layout manager, the view's bounds are set by hand in setBounds.
        this.setLayout(null);
        this.setBackground(view.getBackground());
        add(view);
        // Transparency lets the background filled in by the panel or the buffer show through the
        // view.
        view.setTransparent(true);
        this.view = view;
    }

    
    public void paint(Graphics g)
    {
        if (!buffered)
        {
            super.paint(g);
        }
        else
        {
            Dimension size = this.getSize();
            // A zero width or height skips painting entirely, so no buffer is created for an empty
            // panel.
            if (size.width != 0 && size.height != 0)
            {
                if (buffer == null)
                {
                    bufferValid = false;
                    buffer = createImage(size.width, size.height);
                }
                Graphics bufgr = buffer.getGraphics();
                Rectangle clip = g.getClipBounds();
                // Once the buffer holds a full frame, only the damaged clip area is redrawn. After
                // a resize the buffer is null, bufferValid has just been reset, and the whole size
                // is drawn.
                if (bufferValid)
                {
                    bufgr.clipRect(clip.x, clip.y, clip.width, clip.height);
                }
                else
                {
                    bufgr.clipRect(0, 0, size.width, size.height);
                }
                /*
                 * the buffer is not cleared, so we fill the background ourselves
                 * unless the view has a background pattern.
                */
                if (view.getBackgroundPattern() == null)
                {
                    bufgr.setColor(this.getBackground());
                    bufgr.fillRect(0, 0, size.width, size.height);
                }
                // Draws the child view into the buffer rather than onto the screen.
                super.paint(bufgr);
                if (!suppressBlit)
                {
                    g.drawImage(buffer, 0, 0, null);
                }
                bufgr.dispose();
                // The buffer now holds a complete frame, so later paints can clip to the damaged
                // area.
                bufferValid = true;
            }
        }
    }

    public void update(Graphics g)
    {
        // The clear-then-paint of the default update is used only when unbuffered with no
        // background pattern; otherwise paint is called directly without clearing.
        if (!buffered && view.getBackgroundPattern() == null)
        {
            super.update(g);
        }
        else
        {
            paint(g);
        }
    }

    public void setBounds(int x, int y, int width, int height)
    {
        if (buffered)
        {
            // The old image matches the old size; nulling it makes paint create a new one and mark
            // it invalid.
            buffer = null;
        }
        super.setBounds(x, y, width, height);
        if (getComponent(0) != null)
        {
            // The first child, the view added in the constructor, is sized to cover the panel.
            getComponent(0).setBounds(0, 0, width, height);
        }
    }

    public final void setBuffered(boolean on)
    {
        // Any mode change leaves the buffer contents stale.
        bufferValid = false;
        if (!on)
        {
            if (buffered)
            {
                buffered = false;
                buffer = null;
            }
        }
        else
        {
            buffered = true;
        }
    }

    public Dimension getPreferredSize()
    {
        // The panel reports the view's own preferred size.
        if (getComponent(0) != null)
        {
            return getComponent(0).getPreferredSize();
        }
        return super.getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
        if (getComponent(0) != null)
        {
            return getComponent(0).getMinimumSize();
        }
        return super.getMinimumSize();
    }
}
