/*
 * Runs the find window: a search panel, picked by the constructor's type number, supplies the
 * search controls, while this frame owns the shared result list, message area and Apply, Open,
 * Select, Close and Help buttons. Apply clears the old highlighting and list, then calls the
 * panel's search; in SelectionNameSearch that search ends by passing its display strings to
 * fillFoundList, which highlights the found ids in every open submap window and fills the list. A
 * list click is acted on only once both its item event and its mouse click have arrived, so
 * Control-click can build a multiple selection, and the first accepted selection enables Open and
 * Select. Open brings forward a matching window or creates one for each selected entry other than
 * the root submap. Select groups the selected symbols by submap and replaces the selection in each
 * open window that has any.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Button;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
//  This is the core dialog used by the find function.
//

public class FindDialog extends Frame implements ActionListener, ItemListener, MouseListener {

    /**
     * Prompt and choice captions read by the search panels; SelectionNameSearch swaps its prompt
     * label between regexPrompt and selectionNamePrompt as the match type changes.
     */
    public static final String regexPrompt = 
        Messages.getMessage(110, "Regular Expression (or substring):");
    public static final String selectionNamePrompt = 
        Messages.getMessage(111, "Complete Selection Name:");
    public static final String searchTypePrompt = 
        Messages.getMessage(112, "Type of string search :");
    public static final String patternMatchLabel = 
        Messages.getMessage(113, "Pattern Match");
    public static final String exactMatchLabel = 
        Messages.getMessage(114, "Exact Match");

    // Titles for the dialog; each is passed to the find panel constructor

    public static final String findBySelectionNameLabel = 
        Messages.getMessage(115, "Find By Selection Name");
    public static final String findByAttributeLabel = 
        Messages.getMessage(116, "Find By Attribute");
    public static final String findByCommentLabel = 
        Messages.getMessage(117, "Find By Comment");
    public static final String findByStatusLabel = 
        Messages.getMessage(118, "Find By Status");
    public static final String findBySymbolTypeLabel = 
        Messages.getMessage(119, "Find By Symbol Type");
    public static final String findBySymbolLabelTitle = 
        Messages.getMessage(120, "Find By Symbol Label");

    //  user-presentable interpreted strings

    public static final String rootSubmapMessage = 
        Messages.getMessage(121, "The root submap cannot be opened in the Network Presenter.");
    /**
     * Title of the dialog that shows rootSubmapMessage when Open is refused for the root submap.
     */
    public static final String informationalTitle = 
        Messages.getMessage(2, "Informational");
    /**
     * Put in resultText while Apply runs the search, until fillFoundList replaces it with the
     * count message.
     */
    public static final String searchingMessage = 
        Messages.getMessage(122, "Searching...");

    //  Icon shown beside the "Located and highlighted:" label
    public static final Image binocularIcon = FindDialog.loadBinocularIcon();

    /**
     * Cursors swapped by setBusyCursor around each button action.
     */
    public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    public Vector itemList = new Vector();

    // Label above the list of located and highlighted objects
    public static String locatedLabelText = 
        Messages.getMessage(123, "Located and highlighted:");

    // user-presentable strings for the dialog

    public static String messageCaption = 
        Messages.getMessage(124, "Message:");
    public static String applyCaption = 
        Messages.getMessage(125, "Apply");
    public static String openCaption = 
        Messages.getMessage(126, "Open");
    public static String selectCaption = 
        Messages.getMessage(127, "Select");

    public static String closeCaption = 
        Messages.getMessage(32, "Close");
    public static String helpCaption = 
        Messages.getMessage(33, "Help");

    /**
     * Width and height in pixels of the binocular icon; ImageCanvas uses it both for its own size
     * and to scale the drawn image.
     */
    public static int iconSize = 16;

    /**
     * Maps a submap id (Integer) to the ElementList of selected symbols on that submap; emptied
     * and rebuilt on each Select press and read by refreshObjectWindows.
     */
    public Hashtable objectEntries;
    /**
     * Reloaded from Jovw.instance.getWindows() each time it is used, so it reflects the windows
     * open at that moment.
     */
    public Vector openWindows;
    /**
     * Copy of the finder's object ids given to every submap window as its hidden ids; replaced
     * whenever fillFoundList gets results and reused by openObject for windows opened later.
     */
    public Vector pendingIds;
    /**
     * Integer indexes of the list selection as it stood after the last handled click;
     * handleListClick compares a new click against it, and Apply empties it.
     */
    public Vector selectedIndexes;
    /**
     * Appended to the help URL; set by the constructor's switch and left empty for an unknown
     * type.
     */
    public String helpTopic = "";

    public Label messageLabel;
    public Panel buttonPanel;
    /**
     * Session taken from Jovw's map connection at construction; SelectionNameSearch sends its find
     * request through it.
     */
    public MapSession mapSession = null;
    
    /**
     * Search panel chosen by the constructor's type; it lays out its controls, runs the search and
     * maps list indexes back to entries and object ids.
     */
    public FindPanelBase finder;
    public TextArea resultText;
    public Button applyButton;
    public Button openButton;
    public Button selectButton;
    public Button closeButton;
    public Button helpButton;

    /**
     * Holds the found entries in the finder's order, so a list index is also an index for
     * finder.getEntry and finder.objectIdAt.
     */
    public List resultList;
    /**
     * Created by the first dialog constructed; windowIcon then keeps its image for every later
     * dialog.
     */
    public static ColorSwatchImage iconLoader = null;

    // A list click is handled once both its item event and its mouse click 
	// have arrived; busy suppresses item events while the list is refilled

    public ItemEvent pendingItemEvent = null;
    public MouseEvent pendingMouseEvent = null;
    public boolean busy = false;

    public static Image windowIcon = null;

    /**
     * findByType picks the search panel: 1 selection name, 2 attribute, 3 comment, 4 status, 5
     * symbol type, 6 symbol label. The buttons and text area exist before the panel is built and
     * laid out, which layoutControls needs; SelectionNameSearch shows its instructions and
     * disables Apply there.
     */
    public FindDialog(int findByType) {
        mapSession = Jovw.mapConnection.getSession();

        resultText = new TextArea(5, 40);
        resultList = new List(7);

        applyButton = new Button(applyCaption);
        openButton = new Button(openCaption);
        selectButton = new Button(selectCaption);
        closeButton = new Button(closeCaption);
        helpButton = new Button(helpCaption);

        messageLabel = new Label(messageCaption);
        buttonPanel = new Panel();

        objectEntries = new Hashtable();
        pendingIds = new Vector();
        selectedIndexes = new Vector();

        applyButton.addActionListener(this);
        openButton.addActionListener(this);
        selectButton.addActionListener(this);
        closeButton.addActionListener(this);
        helpButton.addActionListener(this);

        // Multiple mode lets Control-click build a selection; Apply turns it off and
        // handleListClick switches it as each click requires.
        resultList.setMultipleMode(true);
        resultText.setEditable(false);

        switch (findByType) {

            //  Search by Selection Name

            case 1 : {

                    helpTopic = "find_object_by_selectionname";

                    finder = new SelectionNameSearch(this, findBySelectionNameLabel);

                }
                break;

            // Search by Attributes

            case 2 : {

                    helpTopic = "find_object_by_attribute";

                    finder = new AttributeSearchPanel(this, findByAttributeLabel);

                }
                break;

            //  Search by Comments

            case 3 : {

                    helpTopic = "find_object_by_comment";

                    finder = new CommentSearchPanel(this, findByCommentLabel);

                }
                break;

            //  Search by symbol Status

            case 4 : {

                    helpTopic = "find_object_by_status";

                    finder = new SymbolStatusPanel(this, findByStatusLabel);

                }
                break;

            // Search by Symbol Type

            case 5 : {

                    helpTopic = "find_object_by_symboltype";

                    finder = new SymbolBrowserPanel(this, findBySymbolTypeLabel);

                }
                break;


            // search by Symbol Label

            case 6 : {

                    helpTopic = "find_object_by_label";

                    finder = new SymbolLabelPanel(this, findBySymbolLabelTitle);

                }
                break;

            default :
                if (Assert.enabled)
                    System.out.println("Invalid Find By Type.");
        }

        // Registers the dialog in the application's frame list.
        Jovw.instance.getFrames().addElement(this);

        Panel panel = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The panel's controls go first and layoutPanels adds the shared rows beneath them;
        // gridwidth is REMAINDER here so each row takes a full line.
        finder.layoutControls(panel, gbl, gbc);
        layoutPanels(panel, gbl, gbc);
        InsetPanel ipanel = new InsetPanel(FindDialog.this, new Insets(0, 15, 10, 15));
        ipanel.add("Center", panel);
        add("Center", ipanel);

        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
        // Open and Select stay disabled until the user picks a list entry (see itemStateChanged).
        setButtonsEnabled(false);
        setTitle(finder.getName());
        pack();

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {

                // Closing from the title bar does the same as the Close button.
                dispose();

            }

        });

        resultList.addItemListener(this);
        resultList.addMouseListener(this);

        if (iconLoader == null) {

            iconLoader = new ColorSwatchImage();
            windowIcon = iconLoader.getImage();

        }

        setIconImage(windowIcon);
        validate();

    }

    /**
     * Adds, below the panel's controls, the icon and caption row, the result list, the message
     * label, the text area and finally the button bar, whose left half holds Apply, Open and
     * Select and right half Close and Help. The top inset of 10 set for the button bar stays in
     * gbc afterwards.
     */
    private void layoutPanels(Panel panel, GridBagLayout gbl, GridBagConstraints gbc) {

        buttonPanel.setLayout(new GridLayout(1, 2));

        Container p1 = new Panel(new FlowLayout(FlowLayout.LEFT, 20, 6));
        Container p2 = new Panel(new FlowLayout(FlowLayout.RIGHT, 20, 6));

        p1.add(applyButton);
        p1.add(openButton);
        p1.add(selectButton);

        p2.add(closeButton);
        p2.add(helpButton);

        buttonPanel.add(p1);
        buttonPanel.add(p2);


        ImageCanvas canvas = new ImageCanvas( this, binocularIcon );
        Panel textPanel = new Panel ( new FlowLayout ( FlowLayout.LEFT, 4, 0 ));
        textPanel.add( canvas );
        textPanel.add( new Label ( locatedLabelText ) );

        gbl.setConstraints(textPanel, gbc );
        panel.add(textPanel);

        gbl.setConstraints(resultList, gbc);
        panel.add(resultList);
        gbl.setConstraints(messageLabel, gbc);
        panel.add(messageLabel);
        gbl.setConstraints(resultText, gbc);
        panel.add(resultText);
        gbc.insets = new Insets(10, 0, 0, 0);
        gbl.setConstraints(buttonPanel, gbc);
        panel.add(buttonPanel);

    }

    /**
     * Called by the search panel with its display strings, or null when the search gave none back.
     * Null only reports a zero count; otherwise the finder's ids are highlighted in every open
     * window before the strings are added to the list, which Apply has already emptied.
     */
    public void fillFoundList(Vector foundItem) {

        if (foundItem == null) {

            if (Assert.enabled)
                System.out.println("fillAndHighlightFoundList() - foundItem is null.");

            showCountMessage(0);
            return;

        }

        updateWindows( true );

        Enumeration elements = foundItem.elements();
        String entry;

        while (elements.hasMoreElements()) {

            entry = (String) elements.nextElement();
            resultList.addItem(entry);

        }

        showCountMessage(foundItem.size());

    }

    /**
        Updates the highlighting of the found objects in all open SubmapFrame windows.

        @param showing true if the found objects should be highlighted, false if 
			the highlighting should be removed from the window.
     */

    private void updateWindows(boolean showing) {

        openWindows = Jovw.instance.getWindows();
        SubmapFrame tmpFrame;

        // The windows share one copy of the finder's ids: Clear Highlight empties it for them
        // all, and the finder's own list stays whole for Open and Select.
        if (showing)
            pendingIds = (Vector) finder.getObjectIds().clone();

        for (int i = 0; i < openWindows.size(); i++) {

            tmpFrame = (SubmapFrame) openWindows.elementAt(i);

            // When hiding, the windows keep their hidden ids and only lose the highlight.
            if (tmpFrame != null) {

                if (showing) {

                    tmpFrame.setHiddenIds(pendingIds);

                }

                tmpFrame.setHighlighted(showing);

            }

        }

    }

    /**
     * Puts the count into resultText: zero gives the not-found text, any other number is put in
     * place of {0}, so 3 yields a message starting "3 symbol(s) representing objects found."
     */
    private void showCountMessage(int number) {

        String message;

        if (number == 0) {

            message = Messages.getMessage(128, "No symbols representing objects found.");

        } else {

            Object[] args = {new Integer(number)};

            MessageFormat mf = new MessageFormat(Messages.getMessage(129, "{0} symbol(s) representing objects found. \nUse the buttons below to put objects into the \nselection list or to display their submaps.\n(Highlight list entries and click Select or Open.)"));

            message = mf.format(args);

        }

        resultText.setText(message);

    }

    /**
        Show the error message that the root submap cannot be displayed.
     */

    private void showRootSubmapError() {

        // The dialog gets a fresh Frame as its parent rather than this window.
        new MessageDialog(new Frame(), informationalTitle, rootSubmapMessage).setVisible(true);

    }

    /**
     * Decides whether an entry to open stands for the root submap and, if so, shows the
     * explanation dialog as a side effect. For a symbol entry (type 1) the symbol's submap is
     * compared with the root submap id; for any other type, a pair whose second value is 0 counts
     * as root.
     */
    private boolean isRootSubmap(ChangeMessage changed) {

        boolean disallow = false; 

		// Default to allow opening the window

        StateAccessor symbol;

        if (changed.type == 1) { // change by symbol

            symbol = Jovw.mapConnection.getSymbol(changed.value.value);

            if (symbol.getSubmapId() == Jovw.mapConnection.getRootSubmapId()) {

                disallow = true;

            }

        } else { // change by object state

            if (changed.pair.second == 0) {

                disallow = true;

            }

        }

        //  show message why root cannot be opened

        if (disallow) {
            showRootSubmapError();
        }

        return disallow;

    }

    //  For symbol entries: check whether the object has the entry's symbol.
    //  For object entries: check whether the object's state matches the entry.

    private boolean matchesSelection(ChangeMessage changed, 
			ContextRegistry object) {

        boolean matches = false;

        // A symbol entry matches when the submap's symbol table has the entry's value as a key.
        if (changed.type == 1) {

            if (object.getSymbols().containsKey(new Integer(changed.value.value))) {

                matches = true;

            }

        } else {

            // Any other entry matches when the submap's parent object id equals the pair's second
            // value.
            if (object.getParentObjectId() == changed.pair.second) {

                matches = true;

            }

        }

        return matches;

    }

    /**
     * Groups symbols by submap: the first symbol for a submap id creates its ElementList and later
     * ones are appended, so two selected entries on submap 7 give one list of two symbols.
     */
    private void addObjectEntry(Integer topmostId, StateAccessor symbol) {

        ElementList list = (ElementList) objectEntries.get(topmostId);

        if (list == null) {

            list = new ElementList();
            objectEntries.put(topmostId, list);

        }

        list.add(symbol);

    }

    /**
     * For a symbol entry, looks up the symbol by its id and files it under the submap it sits on;
     * if the lookup throws SessionException the entry is left out of the selection.
     */
    private void addObjectById(ValueMessage message) {

        int id = message.value;
        StateAccessor rep;

        try {

            rep = Jovw.mapConnection.getSymbol(id);

            addObjectEntry(new Integer(rep.getSubmapId()), rep);

        } catch (SessionException e) {
        }

    }

    /**
     * For an object entry, collects those of the object's symbols whose submap has a parent object
     * id equal to the pair's second value; a second value of 0 adds none. If the session can't
     * return the object's symbols, a console line is printed and nothing is added.
     */
    private void addSubmapObjects(PairMessage message, int id) {

        StatusArrayMessage submap = null;

        try {

            submap = Jovw.mapConnection.getObjectSymbols(id);

        } catch (SessionException e) {

            System.out.println("Object " + id + " not on Map.");

            return;

        }

        int state = message.second;
        int objectId;
        ContextRegistry object;

        for (int i = 0; (submap != null) && (i < submap.count); i = i + 1) {

            objectId = (submap.items [i]).submapId;
            object = Jovw.mapConnection.getSubmap(objectId);

            // Example: with second value 42, a symbol on a submap whose parent object is 42 is
            // added, while one on a submap whose parent is 9 is not.
            if ((state != 0) && 
				(state == object.getParentObjectId())) {

                addObjectEntry(new Integer((submap.items [i]).submapId), 
					new StateAccessor(submap.items [i]));

            }

        }

    }

    /**
     * Type 1 entries are symbols and go through addObjectById; all other types go through
     * addSubmapObjects with the row's object id.
     */
    private void openSelection(ChangeMessage changed, int id) {

        if (changed.type == 1) {

            addObjectById(changed.value);

        } else {

            addSubmapObjects(changed.pair, id);

        }

    }

    /**
     * Handles the five buttons, showing the wait cursor for the duration of each action.
     */
    public void actionPerformed(ActionEvent ae) {

        setBusyCursor(true);

        Object o = ae.getSource();

        if (o == applyButton) { // Apply, Redo Find

            // Disable Open and Select until the list selection changes,
			// and flag the list update so item events are ignored

            setButtonsEnabled(false);
            // busy makes itemStateChanged ignore the item events that clearing and refilling the
            // list can raise.
            busy = true;

            if (resultList.isMultipleMode()) {

                // Single mode so a new result set starts with a plain selection.
                resultList.setMultipleMode(false);

            }

            // Old highlighting is removed before the list is cleared; fillFoundList highlights the
            // new ids.
            updateWindows(false);
            resultList.setVisible(false);
            resultList.removeAll();
            resultList.setVisible(true);

            resultText.setText(searchingMessage);
            setButtonsEnabled(false);

            // Runs on this thread; in SelectionNameSearch it ends with fillFoundList, so the list
            // and message are refilled before the next line.
            finder.search(this);

            // The previous selection snapshot no longer matches the new list, so it is emptied.
            selectedIndexes.removeAllElements();
            busy = false;

        } else if (o == openButton) // Open Results

			 {

            String[] items = resultList.getSelectedItems();
            // Indexes are read alongside the items so each selected row maps back to the finder's
            // entry and object id at the same position.
            int[] indexes = resultList.getSelectedIndexes();

            if (Assert.enabled)
                System.out.println("Number of Objects to Open: " + items.length);

            for (int i = 0; i < items.length; i++) {

                // An id of 0 means no object is known for that row, so it is skipped.
                int objectId = finder.objectIdAt(indexes [i]);

                if (objectId == 0) {

                    if (Assert.enabled)
                        System.out.println("Error: ObjectId not found for item " + items [i]);

                    continue;

                }

                ChangeMessage changed = finder.getEntry(indexes [i]);

                // Root submap entries are skipped once the explanation dialog has been shown.
                if (isRootSubmap(changed))
                    continue;

                openWindows = Jovw.instance.getWindows();
                boolean windowAlreadyOpen = false;

                // Each open window is tested against this entry; the first match is brought to the
                // front and no new window is opened.
                for (int j = 0; j < openWindows.size() ; j++) {

                    SubmapFrame tmpFrame = (SubmapFrame) openWindows.elementAt(j);

                    if ((tmpFrame != null) && matchesSelection(changed, Jovw.mapConnection.getSubmap(tmpFrame.getSubmapId()))) {

                        tmpFrame.toFront();
                        windowAlreadyOpen = true;
                        break;
                    }
                }

                if (!windowAlreadyOpen) {

                    openObject(objectId, changed);

                }

            }

        } else if (o == selectButton) // Copy objects to selection list

			 {

            // The grouping is rebuilt from scratch so only the current selection is applied.
            objectEntries.clear();

            String[] items = resultList.getSelectedItems();
            int[] indexes = resultList.getSelectedIndexes();

            for (int i = 0; i < items.length; i++) {

                openSelection(finder.getEntry(indexes [i]), 
					finder.objectIdAt(indexes [i]));

            }

            refreshObjectWindows(); // Refresh Windows from Selection
			// Display Changes in each

        } else if (o == closeButton) {

            dispose();

        } else if (o == helpButton) {

            // helpTopic goes last in the query string; an unknown find type leaves it empty.
            Jovw.instance.showUrl(
				"/OvCgi/OvWebHelp.exe?Context=cxtref&" + 
				"Content=cntref&Scope=scpref&Topic=" + helpTopic, 
				"OvWwwHelpWindow");

        }

        setBusyCursor(false);

    }

    //	Applies a list click: with Control held the clicked entry is toggled or
    //	added to a multiple selection, otherwise it becomes the only selection.

    private void handleListClick() {

        if (Assert.enabled)
            System.out.println("in handle click");

        // For a List item event the item is the Integer index of the row that changed.
        Integer selectedPosition = (Integer)pendingItemEvent.getItem(); 
        int currentItem = selectedPosition.intValue();

        // Control-click: in multiple mode the row is toggled against the selection stored before
        // this click. In single mode the list switches to multiple and the previous single
        // selection is kept alongside the new row; e.g. with row 2 selected, Control-clicking row
        // 5 selects rows 2 and 5.
        if (pendingMouseEvent.isControlDown()) {

            if (resultList.isMultipleMode()) { // already multiple, so don't 
				// worry, just toggle.

                if (selectedIndexes.contains(selectedPosition)) {

                    resultList.deselect(currentItem);

                } else {

                    resultList.select(currentItem);

                }

            } else {

                resultList.setMultipleMode(true);

                // allow selection to stay default (no select) or take 
				// selected value of first or currentItem

                if (selectedIndexes.size() == 0) {

                    resultList.select(currentItem);

                } else {

                    int itemSelected = ((Integer) selectedIndexes.elementAt(0)).intValue();

                    if (itemSelected != currentItem) {

                        resultList.select(itemSelected);
                        resultList.select(currentItem);

                    }

                }

            }

        } else { // always de-multi-select at a general click

            if (resultList.isMultipleMode()) {

                resultList.setMultipleMode(false);

            }

            resultList.select(currentItem);

        }

        // The resulting selection is stored for the next click, and both pending events are
        // cleared so the next pair starts fresh.
        int[] newIndexes = resultList.getSelectedIndexes();

        selectedIndexes.removeAllElements();

        for (int i = 0; i < newIndexes.length; i++) {

            selectedIndexes.addElement(new Integer(newIndexes [i]));

        }

        pendingItemEvent = null;
        pendingMouseEvent = null;

    }

    /**
        We don't know who really caused this event. We really want 
        to know to know if the user
        clicked on the list, but we'll settle for knowing if this comes from the list.
        @param ie The event itself
     */

    public void itemStateChanged(ItemEvent ie) {

        if (Assert.enabled)
            System.out.println("in item state changed");

        if (!(busy) && (ie.getSource() == resultList)) { // always checking 
			// to avoid accidental enabling

            pendingItemEvent = ie; // we need to store the event until the 
				// mouse event arrives -- see logic in mouseClicked()

            if (pendingMouseEvent != null) {
                // Handled now only if the click arrived first; otherwise mouseClicked completes
                // the pair.
                handleListClick();
            }

            // The first accepted list change enables Open and Select; Apply disables them again.
            if (openButton.isEnabled() == false || selectButton.isEnabled() == false) {

                setButtonsEnabled(true);

            }

        }

    }

    /**
     * Creates a window for the object, gives it the same hidden ids as the windows highlighted by
     * the last search, and highlights it.
     */
    private void openObject(int objectId, ChangeMessage changed) {

        SubmapFrame currentFrame = Jovw.instance.createSubmap(objectId, 
			changed);

        currentFrame.setHiddenIds(pendingIds);

        currentFrame.setHighlighted(true);

    }

    /**
     * For each open window whose submap id has entries in objectEntries, replaces its selection
     * with those symbols; windows with no entries keep their current selection.
     */
    private void refreshObjectWindows() {

        openWindows = Jovw.instance.getWindows();

        SubmapFrame currentFrame;
        Integer objectId;
        ElementList elementList;

        for (int i = 0; i < openWindows.size() ; i++) {

            currentFrame = (SubmapFrame) openWindows.elementAt(i);
            objectId = new Integer(currentFrame.getSubmapId());
            elementList = (ElementList) objectEntries.get(objectId);

            if (elementList != null) {

                currentFrame.onSelectionCleared();
                currentFrame.onSymbolsSelected(elementList);

            }

        }

    }

    /**
     * The parameter only picks the cursor; it does not change the busy field it shadows.
     */
    public void setBusyCursor(boolean busy) {

        if (busy == true) {

            setCursor(waitCursor);

        } else {

            setCursor(defaultCursor);

        }

    }

    /**
     * Runs once while the class is initialised, so Jovw.instance must exist by then. It blocks
     * until the image finishes loading; an error, an abort or an interrupt gives null.
     */
    private static final Image loadBinocularIcon() {

        Image currentImage = null;

        currentImage = Jovw.instance.getImage(Jovw.instance.makeCgiUrl(
                "/OvDocs/bitmaps/C/misc/binoc.16.gif"));

        MediaTracker tracker = new MediaTracker(Jovw.instance);
        tracker.addImage(currentImage, 0);

        try {

            tracker.waitForID(0);

            int currentTrackerStatus = tracker.statusID(0, false);

            if (((currentTrackerStatus & MediaTracker.ERRORED) != 0) || 
				((currentTrackerStatus & MediaTracker.ABORTED) != 0)) {

                if (Assert.enabled)
                    System.out.println("loaded icon image for window unsuccessfully!");

                currentImage = null;

            }

        } catch (InterruptedException e) {

            if (Assert.enabled)
                System.out.println("loaded icon image for window unsuccessfully!");

            currentImage = null;

        }

        return currentImage;

    }

    /**
        Sets the enabled state of the Open and Select buttons.

        @param enabled This variable represents whether 
			the buttons can be used.
     */

    private void setButtonsEnabled(boolean enabled) {

        // Apply is not touched here; the search panel enables it through setApplyEnabled.
        openButton.setEnabled(enabled);
        selectButton.setEnabled(enabled);

    }

    /**
     * Used by the search panels to put instructions or other text in the message area.
     */
    public void showMessage(String message) {

        resultText.setText(message);

    }

    public void mouseClicked(MouseEvent me) {

        if (Assert.enabled)
            System.out.println("in mouse click");

        pendingMouseEvent = me;

        if (pendingItemEvent != null) { // we need to store the mouse-up event 
			// (the click) until
            // the list's item change is received, 
			// so logic from itemStateChange() is completed
            handleListClick();
        }

    }

    /**
     * Only clicks matter; the other mouse callbacks are required by MouseListener and do nothing.
     */
    public void mousePressed(MouseEvent me) {
    }
    public void mouseReleased(MouseEvent me) {
    }
    public void mouseEntered(MouseEvent me) {
    }
    public void mouseExited(MouseEvent me) {
    }
}
