/*
 * A Canvas button that draws an image inside a 3D frame, looks pressed while the mouse button is
 * down, and on a click sends an ActionEvent carrying command to each registered listener. active
 * gates both look and dispatch: an inactive button stays raised, shows disabledImage if one is
 * set, and fires nothing.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class ImageButton extends Canvas implements MouseListener {
  public Image image, cachedImage, disabledImage;
  public Vector listeners;
  public String command;
  public boolean raised, active;

  public ImageButton(Image img, String cmd) {
    listeners = new Vector();
    image = img;
    disabledImage = null;
    command = cmd;
    raised = true;
    active = true;
    addMouseListener(this);
  }

  public void setDisabledImage(Image img) {
    disabledImage = img;
    cachedImage = null;
  }

  public void setActive(boolean isActive) {
    active = isActive;
    repaint();
  }
  public boolean isActive() {
    return active;
  }

  public synchronized void addActionListener(ActionListener l) {
    listeners.addElement(l);
  }

  public void paint(Graphics g) {
    Rectangle bounds = getBounds();
    Color c = g.getColor();
    g.setColor(SystemColor.control);

    // The last argument is raised, so an inactive button is never drawn pressed.
    g.draw3DRect(0, 0, bounds.width-1, bounds.height-1, raised||!active);
    Image drawnImage = image;
    if (!active) {
      if (disabledImage == null && cachedImage == null) {
        cachedImage = image;
      }

      if (disabledImage != null) {
        drawnImage = disabledImage;
      }
      else {
        drawnImage = cachedImage;
      }
    }
    if (drawnImage != null) {
      // The 4-pixel offset matches the 8 pixels getPreferredSize adds, leaving a 4-pixel margin on
      // each side.
      g.drawImage(drawnImage, 4, 4, this);
    }
    g.setColor(c);
  }

  public Dimension getPreferredSize() {
    // image must be non-null. AWT reports -1 for a size not yet known, which gives 7 here.
    Dimension dim = new Dimension(image.getWidth(this), image.getHeight(this));
    dim.width += 8;
    dim.height += 8;
    return dim;
  }
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void mouseClicked(MouseEvent e) {
    fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
  }
  public void mousePressed(MouseEvent e) {
    raised = false;
    repaint();
  }
  public void mouseReleased(MouseEvent e) {
    raised = true;
    repaint();
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }

  public void fireAction(ActionEvent e) {
    Vector actionDestination;

    if(!active) {
    	return;	// don't send any messages
    }
    synchronized (this) {
      // Listeners are copied under the same lock addActionListener takes, so one can be added
      // during dispatch without disturbing this loop.
      actionDestination = (Vector)listeners.clone();
    }

    for (int i = 0; i < actionDestination.size(); ++i) {
      ActionListener l = (ActionListener)actionDestination.elementAt(i);
      // active is checked again for each listener, so a listener that deactivates the button stops
      // delivery to the rest.
      if(active) {
			l.actionPerformed(e);
      }
    }
  }
}
