package unnamed;

import java.awt.Frame;

public class MessageDialogs {
	
	/**
	 * Parents the dialog on a new Frame on each call. The message is passed before the title.
	 */
	public static void showMessage(String title, String msg) {
        MessageDialog md = new MessageDialog(new Frame(), msg, title);
        md.setVisible(true);	
	}
}
