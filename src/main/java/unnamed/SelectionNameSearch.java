/*
 * Supplies the find panel for searching by selection name, either as a pattern or as an exact
 * name. Its checkboxes switch the prompt text, typing in the name field turns the dialog's Apply
 * button on or off, and search sends the text and mode to the map session, sorts the result
 * through populate and hands the display strings to the dialog's fillFoundList.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

//
//  SelectionNameSearch is responsible for handling selection name 
//  search by pattern or by exact match.
//

public class SelectionNameSearch extends FindPanelBase 
    implements ItemListener, KeyListener {

    /**
     * Shown in the dialog's message area when the controls are laid out.
     */
    public String instructions = Messages.getMessage(92, "Instructions:\n1. Select type of search (exact match is faster).\n2. Enter the name or a regular expression in the field " + "provided.\n3. Press Apply to locate.");

    public CheckboxGroup searchTypeGroup;
    public Label promptLabel;
    public Label typeLabel;
    public TextField nameField;
    public Checkbox patternCheckbox;
    public Checkbox exactCheckbox;

    public SelectionNameSearch(FindDialog owner, String title) {

        super(title, owner);

        searchTypeGroup = new CheckboxGroup();
        typeLabel = new Label(FindDialog.searchTypePrompt);
        promptLabel = new Label(FindDialog.regexPrompt);
        nameField = new TextField();
        // Pattern match starts selected, matching the regexPrompt given to promptLabel.
        patternCheckbox = new Checkbox(FindDialog.patternMatchLabel,
				 searchTypeGroup, true);

        patternCheckbox.addItemListener(this);
        exactCheckbox = new Checkbox(FindDialog.exactMatchLabel,
				 searchTypeGroup, false);

        exactCheckbox.addItemListener(this);
        nameField.addKeyListener(this);

    }

    public void layoutControls(Panel panel,
			 GridBagLayout gbl, GridBagConstraints gbc) {

        gbl.setConstraints(typeLabel, gbc);
        panel.add(typeLabel);
        // RELATIVE puts the two checkboxes on one row; gridwidth is reset to REMAINDER so the rows
        // added after them, including the dialog's own, each take a full line.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbl.setConstraints(patternCheckbox, gbc);
        panel.add(patternCheckbox);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(exactCheckbox, gbc);
        panel.add(exactCheckbox);
        gbl.setConstraints(promptLabel, gbc);
        panel.add(promptLabel);
        gbl.setConstraints(nameField, gbc);
        panel.add(nameField);
        owner.showMessage(instructions);
        // Apply starts disabled because the name field is still empty.
        setApplyEnabled( -1 );

    }

    public void search(FindDialog dialog) {

        Vector entries = null;
        boolean exact = (searchTypeGroup.getSelectedCheckbox() == exactCheckbox);
        EntryListMessage entryList;

        try {

            ItemRecord sessionInfo = Jovw.mapConnection.getRecord();

            entryList = dialog.mapSession.findBySelectionName(sessionInfo, nameField.getText(), 
				exact);

            entries = populate(entryList, dialog);

        } catch (SessionException se) {

            logException(se);

        }

        // After a SessionException populate is skipped, so null reaches fillFoundList and the
        // dialog reports that nothing was found.
        dialog.fillFoundList(entries);

    }

    public void itemStateChanged(ItemEvent e) {

        Object o = e.getSource();

        if (o == patternCheckbox) {

            promptLabel.setText(FindDialog.regexPrompt);

        } else if (o == exactCheckbox) {

            promptLabel.setText(FindDialog.selectionNamePrompt);

        }

    }

    /**
        Enables the Apply button when posIndex is not negative.
     */

    public void setApplyEnabled(int posIndex) {

        // Any non-negative value enables, so keyReleased passes 1 simply to turn Apply on.
        owner.applyButton.setEnabled((posIndex >= 0));

    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {

        Object o = ke.getSource();

        if (o == nameField) {

            // Checked after each key release, so deleting the last character disables Apply again.
            if (nameField.getText().equals("")) {

                setApplyEnabled( -1);

            } else {

                setApplyEnabled(1);

            }

        }

    }

    public void keyTyped(KeyEvent ke) {
    }
}
