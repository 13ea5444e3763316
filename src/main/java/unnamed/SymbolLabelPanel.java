/*
 * Find-dialog page that searches symbols by label text. It shows a hint, a caption and a text
 * field. Apply is enabled only while the field is non-empty, which is checked again on each key
 * release. search sends the field's text to the map session and passes the matches to the owner's
 * found list.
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

public class SymbolLabelPanel extends FindPanelBase
implements KeyListener {

public SymbolLabelPanel (FindDialog owner, String name) {
    super (name, owner);

    hintLabel = new Label (hintText);
    captionLabel = new Label (labelCaption);
    labelField.addKeyListener (this);
    // Packs the owner again after the new labels are added.
    super.owner.pack();
}
public void layoutControls (Panel panel, GridBagLayout layout, 
        GridBagConstraints constraints) {

    layout.setConstraints (hintLabel, constraints);
    panel.add (hintLabel);
    layout.setConstraints (captionLabel, constraints);
    panel.add (captionLabel);
    layout.setConstraints (labelField, constraints);
    panel.add (labelField);
    // The field starts empty, so Apply starts disabled.
    this.setApplyEnabled (-1);
}
/**
 * search looks up symbols by the label in labelField and passes the
 * matches to the owner's found list.
 */
public void search (FindDialog owner) {
    Vector results = null; // Collect matches for the found list.

    try {
        ItemRecord searchItem;
       searchItem = Jovw.mapConnection.getRecord();

        results = populate (owner.mapSession.findBySymbolLabel (searchItem
            , labelField.getText()), owner);

    } catch (SessionException ex) {
        logException (ex);
    }
    owner.fillFoundList (results);
}
public void setApplyEnabled (int index) {
    // Any non-negative index enables Apply. The key handler passes 1 or -1.
    super.owner.applyButton.setEnabled (index >= 0);
}
    /* implements KeyListener */
public void keyTyped (KeyEvent event) {}
public void keyPressed (KeyEvent event) {}

public void keyReleased (KeyEvent event) {
    if (event.getSource() == labelField) {
        // Checking on release means the text already includes the key's effect. There is no
        // trimming, so a field holding only spaces still enables Apply.
        if (labelField.getText().equals ("")) {
	        this.setApplyEnabled (-1);
        } else {
            this.setApplyEnabled (1);
        }
    }
}
public static String hintText = Messages.getMessage (90, "Enter symbol label. Then press Apply to locate.");
public static String labelCaption = Messages.getMessage (91, "Symbol label:");
public Label hintLabel;
public Label captionLabel;
/**
 * Field initializers run before the constructor body, so addKeyListener finds the field already
 * created.
 */
public TextField labelField = new TextField();

} // class SymbolLabelPanel
