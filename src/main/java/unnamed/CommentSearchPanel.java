/*
 * Offers a text field for comment text; on Apply, search asks the dialog's map session to find
 * objects by that comment under the current session record and hands the populated result to the
 * dialog's found list. The Apply button is disabled when the controls are laid out and is enabled
 * after each key release while the field holds text. A SessionException is logged and the dialog
 * receives null.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

//
//  CommentSearchPanel finds the objects whose comment contains the
//  text typed into its field.
//

public class CommentSearchPanel extends FindPanelBase 
    implements KeyListener {

    public static String hintText = Messages.getMessage(96, "Enter text from the object comment. Then press Apply to locate.");
    public static String commentCaption = Messages.getMessage(97, "Comment:");

    public Label hintLabel;
    public Label captionLabel;
    public TextField commentField;

    public CommentSearchPanel(FindDialog owner, String title) {

        super(title, owner);

        hintLabel = new Label(hintText);
        captionLabel = new Label(commentCaption);
        commentField = new TextField();
        commentField.addKeyListener(this);

    }

    public void layoutControls(Panel panel,
			 GridBagLayout gbl, GridBagConstraints gbc) {

        gbl.setConstraints(hintLabel, gbc);
        panel.add(hintLabel);
        gbl.setConstraints(captionLabel, gbc);
        panel.add(captionLabel);
        gbl.setConstraints(commentField, gbc);
        panel.add(commentField);
        // The field is still empty here, so Apply starts disabled until keyReleased sees text.
        setApplyEnabled( -1 );

    }

    public void search(FindDialog dialog) {

        Vector entries = null;

        try {

            ItemRecord sessionInfo = Jovw.mapConnection.getRecord();

            entries = populate(dialog.mapSession.findByComment(sessionInfo, 
				commentField.getText()), dialog);

        } catch (SessionException se) {

            logException(se);

        }

        // Also reached after a SessionException, when entries is still null.
        dialog.fillFoundList(entries);

    }

    public void setApplyEnabled(int posIndex) {

        // Any non-negative position enables Apply; callers pass -1 for an empty field.
        owner.applyButton.setEnabled((posIndex >= 0));

    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {

        if (ke.getSource() == commentField) {

            // Checked on release, so the field's text already includes the key just typed.
            setApplyEnabled(commentField.getText().equals("") ? -1 : 1);

        }

    }

    public void keyTyped(KeyEvent ke) {
    }
}
