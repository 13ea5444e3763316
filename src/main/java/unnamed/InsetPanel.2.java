package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;

//
//  InsetPanel is used to place margins on the edge of a panel.
//

public class InsetPanel extends Panel {

    public Insets margins;
    public final FindDialog owner;



    public InsetPanel( FindDialog owner, Insets margins ) {

        this.owner = owner;

        this.margins = margins;

        setLayout(new BorderLayout());

        setBackground(SystemColor.control);

    }

    /**
     * Layouts read getInsets, so content added at Center sits inside these margins.
     */
    public Insets getInsets() {

        return margins;

    }

}
