/*
 * Shows a message dialog owned by a throwaway frame and disposes that frame once the dialog has
 * closed.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageDialogs {
	
	public static void showMessage(String message, String title) {
        final Frame owner = new Frame();
        MessageDialog md = new MessageDialog(owner, title, message);
        // Without this listener the temporary owner frame would stay alive after the dialog is
        // gone.
        md.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                owner.dispose();
            }
        });
        md.setVisible(true);	
	}
}
