/*
 * Builds a two-tab properties dialog for one map object, backed by the session manager passed to
 * the constructor. Components are created in addNotify, so loadObject must run after that.
 * loadObject fills the name field, the list of attribute groups and the title, and caches the
 * object's field values in attributeSet. actionPerformed handles the Help and Close buttons, the
 * View button and double-clicks in the group list. For a chosen group it fetches a field table,
 * looks up each field's cached value and rewrites the grid: one row per single value, and one row
 * per item of an array value.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.Format;
import java.text.MessageFormat;

/// AttributesDialog 
public class AttributesDialog extends BaseDialog implements ActionListener {
    /// Data member for OvwSessionManager
    public OvwSessionManager model;
    /// Data member for the current object's object id
    public int objectId;
    /// Data member for field array record
    public FieldArrayRecord attributeSet;
    /// Capabilities
    public String capabilitiesLabel = Messages.getMessage(0x15,
        "Capabilities"); /** 0x15 */
    /// General Attributes
    public String generalLabel = Messages.getMessage(0x16,
        "General Attributes"); /** 0x16 */
    /// Tab panel container 
    public TabPanel tabs;
    /// General page component 
    public Panel generalPanel;
    /// Name label 
    public Label nameLabel;
    /// Name field 
    public TextField nameField;
    /// Comment label 
    public Label commentLabel;
    /// Comment area 
    public TextArea commentArea;
    /// Attributes page component
    public Panel attributesPanel;    
    /// Attributes label 
    public Label attributesLabel;
    /// Attributes list 
    public List attributeList;    
    /// Value label 
    public Label valuesLabel;
    /// Value button
    public Button viewButton;    
    /// Grid core component 
    public GridCore attributeTable;
    /// Close button 
    public Button closeButton;
    /// Help button 
    public Button helpButton;
    /// Wait cursor
    public Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    /// Previous cursor
    public Cursor lastCursor = super.getCursor();

    /// Local close window method. 
    /* @param event incoming window event */
    public void closeWindow(WindowEvent event) {
        // Reached from the window listener only when the closing event comes from this dialog
        // itself; the Close button disposes directly in actionPerformed.
        dispose();
    }

    /// Local constructor method. 
    public AttributesDialog(Frame frame, OvwSessionManager manager) {
        // Only the manager is kept here; every component field stays null until addNotify builds
        // it.
        super(frame, null, null);
        model = manager;
    }
    
    /// Local add notify method. 
    public void addNotify() {
        // The peer is created first, then the whole component tree; loadObject and actionPerformed
        // use these components, so they depend on this having run.
        super.addNotify();
        
        // Anonymous panel with a fixed 10-pixel margin on every side; its instance initializer
        // sets BorderLayout before the tab panel is added as "Center".
        Container centerPanel = new Panel() {
            Insets insets = new Insets(10, 10, 10, 10);

            {
                setLayout(new BorderLayout());
            }

            public Insets getInsets() {
                return insets;
            }
        }; 

        tabs = new TabPanel();        
        // The size 468 by 372 is offset by the dialog's insets, but once centerPanel is laid out
        // its BorderLayout sizes the tab panel to the center area.
        tabs.setBounds(getInsets().left + 0, 
                       getInsets().top + 0, 
                       468, 
                       372);
        AttributeMap tabMap = new AttributeMap();
        // The map is reset before each batch, so each applyAttributes call receives only the keys
        // put since the reset.
        tabMap.reset();
        tabMap.put("font", 
                   new Font("SansSerif", Font.PLAIN, 12));
        tabs.applyAttributes(tabMap);
        centerPanel.add("Center", tabs);
        setCenterComponent(centerPanel);
                       
        generalPanel = new Panel();
        GridBagLayout generalLayout = new GridBagLayout();
        generalPanel.setLayout(generalLayout);
        generalPanel.setBounds(12, 33, 444, 328);
        // General is added first and Attributes second; actionPerformed relies on this order when
        // it treats activeTabNum 1 as the Attributes tab.
        tabs.add(Messages.getMessage(0x17, 
                             "General"),   /** 0x17 */ 
                 generalPanel);

        nameLabel = new Label(Messages.getMessage(0x18, 
                              "Selection Name:"));  /** 0x18 */
        nameLabel.setBounds(0, 0, 4, 23);
        // The General page is a single GridBag column with rows 0 to 3: name label, name field,
        // comment label, comment area. Each component gets a fresh constraints object, and the
        // layout positions it from those constraints rather than from the setBounds values.
        GridBagConstraints gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 0;
        gridCons.weightx = 1.0;
        gridCons.anchor = GridBagConstraints.WEST;
        gridCons.fill = GridBagConstraints.NONE;
        Insets insets = new Insets(0, 0, 0, 0);
        gridCons.insets = insets;
        generalLayout.setConstraints(nameLabel, gridCons);
        generalPanel.add(nameLabel);

        nameField = new TextField();
        nameField.setBounds(0, 23, 4, 23);
        gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 1;
        gridCons.weightx = 1.0;
        gridCons.anchor = GridBagConstraints.WEST;
        // The name field alone on this page stretches to the column width; the labels keep their
        // preferred size, anchored west.
        gridCons.fill = GridBagConstraints.HORIZONTAL;
        insets = new Insets(0, 0, 0, 0);
        gridCons.insets = insets;
        generalLayout.setConstraints(nameField, gridCons);
        generalPanel.add(nameField);

        commentLabel = new Label(Messages.getMessage(0x19, 
                                 "Comments:")); /** 0x19 */
        commentLabel.setBounds(0, 46, 4, 23);
        gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 2;
        gridCons.weightx = 1.0;
        gridCons.anchor = GridBagConstraints.WEST;
        gridCons.fill = GridBagConstraints.NONE;
        insets = new Insets(0, 0, 0, 0);
        gridCons.insets = insets;
        generalLayout.setConstraints(commentLabel, gridCons);
        generalPanel.add(commentLabel);

        commentArea = new TextArea();
        commentArea.setBounds(0, 113, 440, 170);
        gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 3;
        gridCons.weightx = 1.0;
        // Weight 1.0 on y gives this row all extra vertical space, while fill NONE keeps the area
        // at its preferred size within that space.
        gridCons.weighty = 1.0;
        gridCons.anchor = GridBagConstraints.WEST;
        gridCons.fill = GridBagConstraints.NONE;
        insets = new Insets(0, 0, 0, 0);
        gridCons.insets = insets;
        generalLayout.setConstraints(commentArea, gridCons);
        generalPanel.add(commentArea);

        attributesPanel = new Panel();
        GridBagLayout attributesLayout = new GridBagLayout();
        attributesPanel.setLayout(attributesLayout);
        attributesPanel.setBounds(12, 33, 444, 328);
        tabs.add(Messages.getMessage(0x1a, 
                             "Attributes"),     /** 0x1a */
                 attributesPanel);

        attributesLabel = new Label(Messages.getMessage(0x1b, 
                                    "Attributes:"));  /** 0x1b */
        attributesLabel.setBounds(0, 0, 68, 23);
        gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 0;
        gridCons.weightx = 1.0;
        gridCons.anchor = GridBagConstraints.WEST;
        gridCons.fill = GridBagConstraints.NONE;
        insets = new Insets(0, 0, 0, 0);
        gridCons.insets = insets;
        attributesLayout.setConstraints(attributesLabel, gridCons);
        attributesPanel.add(attributesLabel);
                          
        // Single-selection list. AWT fires an action event on a double-click with the item text as
        // command, and actionPerformed uses that text as the group label.
        attributeList = new List(0, 
                                 false);
        attributeList.setMultipleMode(false);
        attributeList.setBounds(0, 23, 336, 250);
        gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 1;
        gridCons.weightx = 1.0;
        gridCons.weighty = 1.0;
        gridCons.anchor = GridBagConstraints.WEST;
        gridCons.fill = GridBagConstraints.BOTH;
        // The 5-pixel bottom inset separates the list from the "Attribute Values:" label below it.
        insets = new Insets(0, 0, 5, 0);
        gridCons.insets = insets;
        attributesLayout.setConstraints(attributeList, gridCons);
        attributesPanel.add(attributeList);

        valuesLabel = new Label(Messages.getMessage(0x1c, 
                                "Attribute Values:"));  /** 0x1c */
        valuesLabel.setBounds(0, 173, 102, 23);
        gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 2;
        gridCons.weightx = 1.0;
        gridCons.anchor = GridBagConstraints.WEST;
        gridCons.fill = GridBagConstraints.NONE;
        insets = new Insets(0, 0, 0, 0);
        gridCons.insets = insets;
        attributesLayout.setConstraints(valuesLabel, gridCons);
        attributesPanel.add(valuesLabel);

        viewButton = new Button(Messages.getMessage(0x1d, 
                                "View Attributes")); /** 0x1d */
        viewButton.setBounds(341, 23, 103, 23);
        // default action command
        viewButton.setActionCommand("View");
        gridCons = new GridBagConstraints();
        // Column 1 puts the button to the right of the list in the same row, anchored at the
        // top-left with a 5-pixel gap.
        gridCons.gridx = 1;
        gridCons.gridy = 1;
        gridCons.weighty = 1.0;
        gridCons.anchor = GridBagConstraints.NORTHWEST;
        gridCons.fill = GridBagConstraints.NONE;
        insets = new Insets(0, 5, 0, 0);
        gridCons.insets = insets;
        attributesLayout.setConstraints(viewButton, gridCons);
        attributesPanel.add(viewButton);

        // The grid sits in row 3 and spans both columns, taking space in both directions like the
        // list.
        attributeTable = new GridCore();
        attributeTable.setRowEditor(new DefaultRowEditor());
        gridCons = new GridBagConstraints();
        gridCons.gridx = 0;
        gridCons.gridy = 3;
        gridCons.gridwidth = 2;
        gridCons.weightx = 1.0;
        gridCons.weighty = 1.0;
        gridCons.fill = GridBagConstraints.BOTH;
        insets = new Insets(0, 0, 0, 0);
        gridCons.insets = insets;
        attributesLayout.setConstraints(attributeTable, gridCons);
        attributesPanel.add(attributeTable);

        tabMap.reset();
        // One heading row and two columns, widths 28c and 58c; actionPerformed starts its
        // value-column width at the same 58 and rewrites simpleWidths after each fill.
        tabMap.put("headingRows", 1);
        tabMap.put("columns", 2);
        tabMap.put("simpleWidths", "28c 58c");
        tabMap.put("allowColumnResize", true);
        tabMap.put("horizontalSizePolicy", 
                   1);
        attributeTable.applyAttributes(tabMap);

        // The two heading cells pass 0 as the first argument, where every body row written by
        // actionPerformed passes 1.
        attributeTable.setCellText(0,
                                0,                                       
                                1,
                                0,
                                Messages.getMessage(0x1e, 
                                            "Name")); /** 0x1e */ 

        attributeTable.setCellText(0,
                                0,                                       
                                1,
                                1,
                                Messages.getMessage(0x1f, 
                                            "Value")); /** 0x1f */ 
        tabMap.reset();
        tabMap.put("rowType", "HEADING");
        tabMap.put("cellFont", 
                   new Font("SansSerif", Font.PLAIN, 12));
        attributeTable.applyAttributes(tabMap);                  

        tabMap.reset();
        tabMap.put("font", 
                   new Font("SansSerif", Font.PLAIN, 12));
        attributeTable.applyAttributes(tabMap);
        
        tabMap.reset();
        tabMap.put("cellDefaults", 
                   true);
        tabMap.put("cellAlignment", 
                   "ALIGNMENT_LEFT");
        tabMap.put("cellFont", 
                   new Font("SansSerif", Font.PLAIN, 12));
        attributeTable.applyAttributes(tabMap);
        
        closeButton = new Button(Messages.getMessage(0x20, 
                                             "Close")); /** 0x20 */       
        // Close and Help share this dialog as listener; actionPerformed tells them apart by event
        // source.
        closeButton.addActionListener(this);
        addButton(closeButton);
        helpButton = new Button(Messages.getMessage(0x21, 
                                            "Help")); /** 0x21 */
        helpButton.addActionListener(this);
        addButton(helpButton);
      
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                if (event.getSource() == AttributesDialog.this) {
                    closeWindow(event);
                }
            }
        });                                                        

        // will handle double clicks
        attributeList.addActionListener(this);
        // The list and the View button lead to the same grid fill: View reads the selected item, a
        // double-click supplies the item text.
        viewButton.addActionListener(this);        
    }

    /// Local load object method. 
    /* @param id object id */
    public void loadObject(int id) {
        // Precondition: addNotify has run, since nameField, commentArea and attributeList are used
        // below.
        objectId = id;
        String name = "";
        int nameId = model.lookupFieldId("Selection Name");
        // A field id of 0 is treated as no such field, so name stays "" and the title becomes just
        // " Properties".
        if (nameId != 0) {
            SymbolRecord symbolRecord = model.getFieldValue(id, nameId);
            // A null record or value leaves whatever text the field already held.
            if (symbolRecord != null && symbolRecord.value != null) {
                name = symbolRecord.value;
                nameField.setText(name);
            }
        }
        commentArea.setText(Messages.getMessage(0x22, 
                            "The comment information for an object is not \n"
                          + "available to the Network Presenter in this release.")); /** 0x22 */
      
        // Entries are appended after any already in the list. The first two are the labels
        // actionPerformed compares against, and the application names follow in the order
        // getAppNames returns.
        attributeList.add(capabilitiesLabel);
        attributeList.add(generalLabel);         
        String[] list = Jovw.objectData.getAppNames();          
        for (int i = 0; i < list.length; ++i) {
            attributeList.add(list[i]);
        }
        String labelStr = Messages.getMessage(0x23, 
                          "{0} Properties"); /** 0x23 */
        // With the default pattern and a name of "router1", args gives the title "router1
        // Properties".
        Format formatter = new MessageFormat(labelStr);
        Object[] args = new Object[1];
        args[0] = name;
        String title = formatter.format(args);
        setTitle(title);
        // Fetched last; findFieldById and so actionPerformed need this cache filled before they
        // can run.
        attributeSet = model.getFieldValues(objectId); 
    }

    /// Finds the field value for a field id.
    private FieldValueRecord findFieldById(int id) {
        // Linear scan over the first count entries; the first entry with a matching id wins, and
        // null means the object has no value for that field.
        for (int i = 0; i < attributeSet.count; ++i) {
            if (attributeSet.entries[i].id == id) {
                return attributeSet.entries[i].value;
            }
        }
        return null;
    }

    /// Text of one array item, formatted by the field's kind as a single value is.
    private String itemText(int kind, ValueItem item, int fieldId) {
        // Kind 1 gives a decimal integer, 2 a localized true/false and 4 an enum name. Kind 3 and
        // any other kind fall to the default, which turns a null string into "".
        switch (kind) {
            case 1:
                return Integer.toString(item.intValue);
            case 2:
                return item.boolValue ? Messages.getMessage(0x24, "true") : Messages.getMessage(0x25, "false");
            case 4:
                // numValue indexes the enum names of fieldId; with numValue 2 the third name is
                // returned.
                return Jovw.mapConnection.getEnumNames(fieldId)[item.numValue];
            default:
                return item.stringValue == null ? "" : item.stringValue;
        }
    }

    /// Local action performed method. 
    /* Handles view button pushed
     * @param event incoming action event */
    public void actionPerformed(ActionEvent event) {
        AttributeMap tabMap = new AttributeMap();
        String label = null;
        AttributeArrayRecord attributeArray;
        String value = null;
        String actionCommand = event.getActionCommand();
        Object object = event.getSource();
        // Help and Close return at once; only View and a list double-click go on to fill the grid.
        if (object == helpButton) {
            // An activeTabNum of 1 opens the Attributes help topic; any other value opens the
            // General topic, both in the same named browser window.
            if (tabs.getIntProperty("activeTabNum") == 1) {
                Jovw.instance.showUrl("/OvCgi/OvWebHelp.exe?" +
                               "Context=cxtref&" +
                               "Content=cntref&" +
                               "Scope=scpref&" +
                               "Topic=Object_Properties_Attributes_Tab",
                               "OvWwwHelpWindow");
            } else {          
                Jovw.instance.showUrl("/OvCgi/OvWebHelp.exe?" +
                               "Context=cxtref&" +
                               "Content=cntref&" +
                               "Scope=scpref&" +
                               "Topic=Object_Properties_General_Tab",
                               "OvWwwHelpWindow");
            }
            return;
        } else if (object == closeButton) {
            dispose();
            return;
        } else if (object == viewButton) {
            // Null when no item is selected, which ends the handler at the label check below.
            label = attributeList.getSelectedItem();
        } else if (object == attributeList) {
            label = actionCommand;
        }
        // nothing selected
        if (label == null) {
            return;
        }
        // display wait cursor
        super.setCursor(waitCursor);
        
        // The two fixed labels map to field tables 4 and 16; any other label is an application
        // name, passed to getFieldList with the current object id.
        if (label.equals(capabilitiesLabel)) {
            attributeArray = model.getFieldTable(4);
        } else if (label.equals(generalLabel)) {
            attributeArray = model.getFieldTable(16);
        } else {
            attributeArray = Jovw.objectData.getFieldList(label, objectId);                    
        }
        // Layout stays frozen while the rows are rewritten and is unfrozen by the final
        // applyAttributes.
        attributeTable.setProperty("layoutFrozen", true);
        attributeTable.refresh();
        int rows = 0;
        int simpleMaxWidth = 58;
        tabMap.reset();
        // Cell defaults for the fill: no borders on any side and a white background.
        tabMap.put("cellDefaults", 
                   true); 
        tabMap.put("cellLeftBorderType", 
                   "BORDER_NONE");
        tabMap.put("cellRightBorderType", 
                   "BORDER_NONE");
        tabMap.put("cellTopBorderType", 
                   "BORDER_NONE");
        tabMap.put("cellBottomBorderType", 
                   "BORDER_NONE");
        tabMap.put("cellBackground", 
                   "#FFFFFF");
        attributeTable.applyAttributes(tabMap);
        
        // Initial count of one row per attribute; array values grow it at the array step, and the
        // final "rows" attribute trims it to the rows actually written.
        attributeTable.setRowCount (attributeArray.attributes.length); // one row per attribute
        for (int idx = 0; idx < attributeArray.attributes.length; ++idx) {
            // The attribute's title serves as the field id. Without a cached value the attribute
            // is skipped and writes no row, so rows stays behind idx.
            FieldValueRecord attr = findFieldById(attributeArray.attributes[idx].title);
            if (attr == null) {
                continue;
            } else {
                value = "";
                // value is computed by kind as for itemText, but kind 3 keeps a null string as
                // null.
                switch (attr.kind) {
                    case 1:
                        value = Integer.toString(attr.intValue);
                        break;
                    case 2:
                        if (attr.boolValue) {
                            value = Messages.getMessage(0x24, 
                                                "true"); /** 0x24 */
                        } else {
                            value = Messages.getMessage(0x25, 
                                                "false"); /** 0x25 */
                        }
                        break;
                    case 3:
                        value = attr.stringValue;
                        break;
                    case 4:
                        String[] enumNames = Jovw.mapConnection.getEnumNames(attributeArray.attributes[idx].title);
                        value = enumNames[attr.numValue];
                        break;
                    default:
                        // An unknown kind is only logged; value stays "" and the row is still
                        // written.
                        System.out.println("Unknown field type: " + attr.kind);
                        break;
                }
            }
            // The name cell goes in the same row as the first item, and each further item takes
            // its own row below with an empty name column.
            if (attr.isArray) {
                ValueArray array = attr.arrayValue;
                attributeTable.setCellText(1,
                                        rows,                               
                                        1,
                                        0,
                                        Jovw.objectData.getFieldString(
                                            attributeArray.attributes[idx].name));

                // Room for the items plus one row for each remaining attribute. With rows 2, array
                // count 3, 4 attributes and idx 1, it becomes 2 + 3 + 4 - 1 - 1 = 7: items in rows
                // 2 to 4, and rows 5 and 6 for the two remaining attributes.
                attributeTable.setRowCount (rows + array.count + attributeArray.attributes.length - idx - 1);
                for (int inner = 0; inner < array.count; ++inner) {
                    attributeTable.setCellText(1,
                                            rows,                               
                                            1,
                                            1,
                                            itemText(attr.kind, array.items[inner], attributeArray.attributes[idx].title));
                    // Only array items widen the value column. An item of 70 characters raises
                    // simpleMaxWidth from 58 to 70.
                    int l = itemText(attr.kind, array.items[inner], attributeArray.attributes[idx].title).length();
                    if (l > simpleMaxWidth) {
                        simpleMaxWidth = l;
                    }
                    // With an empty array this is never reached, so the name cell just written
                    // shares its row with the next attribute, whose name overwrites it.
                    rows++;
                }
            } else {
                attributeTable.setCellText(1,
                                        rows,                               
                                        1,
                                        0,
                                        Jovw.objectData.getFieldString(
                                            attributeArray.attributes[idx].name));
                attributeTable.setCellText(1,
                                        rows,                               
                                        1,
                                        1,
                                        value);
                rows++;
            }
        }
        tabMap.reset();
        // With nothing written, one row carries the unset message in the name column.
        if (rows == 0) {
            attributeTable.setCellText(1,
                                    0,                               
                                    1,
                                    0,
                                    Messages.getMessage(0x26, 
                                    "Field values are unset.")); /** 0x26 */
            rows = 1;
        }

        // With simpleMaxWidth 70 the widths become "28c 70c"; when no item is longer than 58 they
        // return to the initial "28c 58c".
        tabMap.put("simpleWidths", 
                   "28c " + simpleMaxWidth + "c");
        tabMap.put("rows", rows);        
        // Unfreezing in the same batch as rows and widths applies the new layout in one step.
        tabMap.put("layoutFrozen", false);
        attributeTable.applyAttributes(tabMap);        
        // return to previous cursor
        super.setCursor(lastCursor);
    }
}
