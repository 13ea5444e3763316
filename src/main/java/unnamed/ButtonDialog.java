/*
 * Dialog that disposes itself when any attached button fires or when its window is closed.
 */
package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ButtonDialog extends BaseDialog implements ActionListener {

  public ButtonDialog(Frame owner, String title, Component component) {
    super(owner, title, component);
  }
  public void attachButton (Button button)
  {
		button.addActionListener(this);
		// Each call adds one more closing listener, so attaching two buttons registers two, and
		// each of them calls dispose.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (e.getSource() == ButtonDialog.this) {
					ButtonDialog.this.dispose();
				}
			}
		});

  }

  public void actionPerformed(ActionEvent e) {
    dispose();
  }

}
