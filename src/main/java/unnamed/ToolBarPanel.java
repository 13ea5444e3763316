package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
***	ToolBarPanel is a panel that lays out toolbar components left to right
***
**/

public class ToolBarPanel extends Panel {

  public SubmapFrame owner;
  public HandlerRegistry model;

  public ToolBarPanel(SubmapFrame frame) {
    owner = frame;
    model = new HandlerRegistry();
    // Components flow left to right with a 4-pixel horizontal gap and no vertical gap.
    setLayout(new FlowLayout(FlowLayout.LEFT,4,0));
  }

  public void addSpacer() {
    Component spacer = new Canvas();
    // The spacer is 12 pixels wide, plus the layout's 4-pixel gap on each side.
    spacer.setSize(12, 0);
    add(spacer);
  }
}
