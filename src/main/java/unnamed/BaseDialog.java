/*
 * Non-modal AWT dialog that lays out an optional centre component above a centred row of buttons.
 * It repacks to fit after each button is added and centres itself on its owner when shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class BaseDialog extends Dialog {

  public Panel buttonPanel;

  public BaseDialog(Frame owner, String title, Component component) {
    super(owner, title, false);
    setLayout(new BorderLayout (15,15));
    setBackground(SystemColor.control);
    setForeground(SystemColor.controlText);
    if (component != null) {
      add("Center", component);
    }

    //button row
    buttonPanel = new Panel();
    buttonPanel.setLayout (new FlowLayout(FlowLayout.CENTER, 15, 15));
    add("South", buttonPanel);
    pack();
  }
  
  public void addButton (Button button)
  {
		buttonPanel.add(button);
		// Repacks so the dialog grows to fit the new button.
		pack();
  }

  public void setCenterComponent(Component component) {
    add("Center", component);
  }

  public synchronized void setVisible (boolean b) {
    //center on parent window
    Rectangle rectParent = getParent().getBounds();
    // Centring is skipped when the parent has no width or sits at x 0 or further left. E.g. a
    // parent at (100, 50) sized 800 by 600 and a 200 by 100 dialog give the location (400, 300).
    if (rectParent.width > 0 && rectParent.x > 0) {
      Rectangle rectDialog = getBounds();
      setLocation(rectParent.x + (rectParent.width - rectDialog.width) / 2, rectParent.y + (rectParent.height - rectDialog.height) / 2);
    }
    super.setVisible(b);
  }
}
