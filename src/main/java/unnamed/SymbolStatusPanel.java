/*
 * Offers a find-dialog page where the user picks a status from a list and Apply runs a status
 * search. The constructor fills the list from StatusRecord.LEVEL_NAMES, so a row's index is the
 * level passed to findByStatus. layoutControls adds the hint, caption and list to the dialog's
 * grid, and each list change re-runs setApplyEnabled. search reads the session record from
 * Jovw.mapConnection, passes the matches through populate and hands them to dialog.fillFoundList.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

//
//  SymbolStatusPanel finds the symbols that show the status picked
//  from its list; the list index is the status level.
//

public class SymbolStatusPanel extends FindPanelBase 
    implements ItemListener {

    public static String hintText = Messages.getMessage(98, "Select a status. Then press Apply to locate.");
    public static String statusCaption = Messages.getMessage(99, "Status:");

    public Label hintLabel;
    public Label captionLabel;
    public List statusList;

    public SymbolStatusPanel(FindDialog owner, String title) {

        super(title, owner);

        hintLabel = new Label(hintText);
        captionLabel = new Label(statusCaption);
        statusList = new List(6);

        for (int i = 0; i < StatusRecord.LEVEL_NAMES.length; i++) {

            statusList.add(StatusRecord.LEVEL_NAMES[i]);

        }

        statusList.addItemListener(this);

    }

    public void layoutControls(Panel panel,
			 GridBagLayout gbl, GridBagConstraints gbc) {

        gbl.setConstraints(hintLabel, gbc);
        panel.add(hintLabel);
        gbl.setConstraints(captionLabel, gbc);
        panel.add(captionLabel);
        gbl.setConstraints(statusList, gbc);
        panel.add(statusList);
        setApplyEnabled(statusList.getSelectedIndex());

    }

    public void search(FindDialog dialog) {

        Vector entries = null;

        try {

            ItemRecord sessionInfo = Jovw.mapConnection.getRecord();

            // getSelectedIndex gives -1 when no row is selected; setApplyEnabled turns Apply off
            // in that case.
            entries = populate(dialog.mapSession.findByStatus(sessionInfo, 
				statusList.getSelectedIndex()), dialog);

        } catch (SessionException se) {

            // After a SessionException, entries is still null and is passed on to fillFoundList as
            // it stands.
            logException(se);

        }

        dialog.fillFoundList(entries);

    }

    public void setApplyEnabled(int posIndex) {

        // Apply is enabled for any real row; -1 means nothing is picked.
        owner.applyButton.setEnabled((posIndex >= 0));

    }

    public void itemStateChanged(ItemEvent e) {

        setApplyEnabled(statusList.getSelectedIndex());

    }
}
