package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

//
//  AttributeSearchPanel finds the objects whose value of the chosen
//  field matches the typed text, a pattern where * stands for any text
//  and ? for any character. The fields offered are those of the
//  capability (4) and general (16) tables; the value goes to the
//  server as text.
//

public class AttributeSearchPanel extends FindPanelBase 
    implements KeyListener {

    public static String hintText = Messages.getMessage(93, "Select an attribute and enter its value (* matches any text). Then press Apply to locate.");
    public static String attributeCaption = Messages.getMessage(94, "Attribute:");
    public static String valueCaption = Messages.getMessage(95, "Value:");

    public Label hintLabel;
    public Label attributeLabel;
    public Label valueLabel;
    public Choice fieldChoice;
    public TextField valueField;
    public Vector fieldIds = new Vector(); // Integer field id per fieldChoice item

    public AttributeSearchPanel(FindDialog owner, String title) {

        super(title, owner);

        hintLabel = new Label(hintText);
        attributeLabel = new Label(attributeCaption);
        valueLabel = new Label(valueCaption);
        fieldChoice = new Choice();
        valueField = new TextField();

        addFields(Jovw.mapConnection.getFieldTable(4));
        addFields(Jovw.mapConnection.getFieldTable(16));
        valueField.addKeyListener(this);

    }

    private void addFields(AttributeArrayRecord table) {

        for (int i = 0; (table != null) && (i < table.count); i++) {

            fieldChoice.add(table.attributes[i].name);
            fieldIds.addElement(new Integer(table.attributes[i].title));

        }

    }

    public void layoutControls(Panel panel,
			 GridBagLayout gbl, GridBagConstraints gbc) {

        gbl.setConstraints(hintLabel, gbc);
        panel.add(hintLabel);
        gbl.setConstraints(attributeLabel, gbc);
        panel.add(attributeLabel);
        gbl.setConstraints(fieldChoice, gbc);
        panel.add(fieldChoice);
        gbl.setConstraints(valueLabel, gbc);
        panel.add(valueLabel);
        gbl.setConstraints(valueField, gbc);
        panel.add(valueField);
        setApplyEnabled( -1 );

    }

    /**
     * Sends one field record, the chosen field's id with the typed text as a string value, which
     * every given field must match.
     */
    public void search(FindDialog dialog) {

        Vector entries = null;
        int index = fieldChoice.getSelectedIndex();

        if (index >= 0) {

            FieldRecord field = new FieldRecord();
            field.id = ((Integer) fieldIds.elementAt(index)).intValue();
            field.value.kind = 3;
            field.value.stringValue = valueField.getText();

            FieldArrayRecord fields = new FieldArrayRecord();
            fields.count = 1;
            fields.entries = new FieldRecord[] { field };

            try {

                ItemRecord sessionInfo = Jovw.mapConnection.getRecord();

                entries = populate(dialog.mapSession.findByAttributes(sessionInfo, fields, true),
					dialog);

            } catch (SessionException se) {

                logException(se);

            }

        }

        dialog.fillFoundList(entries);

    }

    public void setApplyEnabled(int posIndex) {

        owner.applyButton.setEnabled((posIndex >= 0) && (fieldChoice.getItemCount() > 0));

    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {

        if (ke.getSource() == valueField) {

            setApplyEnabled(valueField.getText().equals("") ? -1 : 1);

        }

    }

    public void keyTyped(KeyEvent ke) {
    }
}
