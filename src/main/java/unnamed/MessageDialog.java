/*
 * Dialog that shows a multi-line message with a single OK button that closes it.
 */
package unnamed;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;

public class MessageDialog extends ButtonDialog {

  public Button okButton;

  public MessageDialog(Frame owner, String title, String message) {
    // Defaults alignment to Label.CENTER, passed unchanged to MultiLineLabel.
    this(owner, title, message, Label.CENTER);
  }

  public MessageDialog(Frame owner, String title, String message, int alignment) {
    super(owner, title, new MultiLineLabel(message, alignment));
    // The button is attached before it is added, so it already closes the dialog when it first
    // appears.
    okButton = new Button(Messages.getMessage(2, "OK"));
    attachButton(okButton);
    addButton(okButton);
  }
}
