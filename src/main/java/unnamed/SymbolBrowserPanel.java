/*
 * Find-dialog page where the user picks a symbol class and then a subclass, and searches the map
 * session for symbols of type "class:subclass". Symbol types are fetched from the session once and
 * kept in static tables: parallel vectors of class shapes and names, per-class subclass groups,
 * painter nodes and cell rectangles, which every later panel reuses. One SymbolGrid shows the
 * classes and the other shows the subclasses. attach fills the subclass grid for the activated
 * class, Apply is enabled only when both grids have a selection, and search hands the matches to
 * the owner.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Vector;

public class SymbolBrowserPanel extends FindPanelBase {

public SymbolBrowserPanel (FindDialog owner, String name) {
    super (name, owner);
    Dimension cellSize;

    // Only the first panel built fetches and processes the types. Later panels reuse the static
    // results, so the type list is not refreshed.
    if (!initialized) {

        symbolTypeData = owner.mapSession.getSymbolTypes();
        // false leaves out the connection, fiberlink and T-carrier categories.
        extractedTypes = extractSymbolTypes (symbolTypeData, false);
        if (extractedTypes == null) {
            if (Assert.enabled) {
                System.out.println ("getSymbolTypes(): returned null.");
            }
        }
        // The order follows extractSymbolTypes' return: class shapes, class names, subclass
        // shapes, subclass names.
        symbolClassVector = (Vector)extractedTypes.elementAt (0);
        symbolClassNames = (Vector)extractedTypes.elementAt (1);
        subclassVectors = (Vector)extractedTypes.elementAt (2);
        subclassNameVectors = (Vector)extractedTypes.elementAt (3);

        symbolTree = buildSymbolTree (symbolClassVector, symbolClassNames, 
            subclassVectors, subclassNameVectors);

        cellRects = buildCellRects (symbolClassVector.size(),
            subclassVectors);

        initialized = true;
    }

    // These are taken from the shared tables, so every panel shows the same node and rectangle
    // objects.
    classNodes = (Vector)symbolTree.elementAt (0);
    subclassNodes = (Vector)symbolTree.elementAt (1);
    classRects = (Vector)cellRects.elementAt (0);
    subclassRects = (Vector)cellRects.elementAt (1);

    cellSize = new Dimension (465, 110);
    classScroll = new ScrollPane (ScrollPane.SCROLLBARS_NEVER);
    classList = new SymbolGrid (this, cellSize, classNodes, classRects,
        "class");
    classScroll.add (classList);
    classList.validate();
    classScroll.validate();

    subclassScroll = new ScrollPane (ScrollPane.SCROLLBARS_NEVER);
    // The subclass grid starts empty until attach fills it.
    subclassList = new SymbolGrid (this, cellSize, null, null,
        "subclass");
    subclassScroll.add (subclassList);
    subclassList.validate();
    subclassScroll.validate();

    classTitle = new Label (symbolClassesTitle);
    selectionLabel = new Label ();
    // This must run after both grids exist, because it asks each of them for a selection. Both
    // start unselected, so Apply starts disabled.
    this.setApplyEnabled (-1);

    // Each resize of the owner makes both grids refit to their scroll panes.
    super.owner.addComponentListener (new ComponentAdapter() {
        public void componentResized (ComponentEvent event) {
            getClassList (SymbolBrowserPanel.this).fitToPane();
            getSubclassList (SymbolBrowserPanel.this).fitToPane();
        }
    });
}
/**
 * GridBagLayout stores a copy of the constraints as they stand, so the caller's settings decide
 * how the four parts are arranged. The order here is title, class pane, selection label, subclass
 * pane.
 */
public void layoutControls (Panel panel, GridBagLayout layout, 
        GridBagConstraints constraints) {

    layout.setConstraints (classTitle, constraints);
    panel.add (classTitle);
    layout.setConstraints (classScroll, constraints);
    panel.add (classScroll);
    layout.setConstraints (selectionLabel, constraints);
    panel.add (selectionLabel);
    layout.setConstraints (subclassScroll, constraints);
    panel.add (subclassScroll);

    super.owner.showMessage (instructions);
}
/**
 * Each name must be "prefix:suffix". Names with no colon, or with a colon first, are skipped. A
 * new prefix opens a class, and its suffixes go into that class's subclass group. For example,
 * "Computer:Generic", "Computer:Server", "Net:Bus" give classes [Computer, Net] and groups
 * [[Generic, Server], [Bus]]. Entries of one prefix must be adjacent, because a prefix seen again
 * later adds its suffixes to whatever group is open.
 */
private Vector extractSymbolTypes (StringListMessage data
        , boolean extractAll) {
    Vector symbolClassNames;
    Vector symbolClassShapes;
    Vector symbolSubclassNames = null;
    Vector symbolSubclassShapes = null;
    Vector result;
    String prefix; // name of category up to the ':'
    String suffix; // name of category after the ':'
    int index; // Index of msg text up to the ':'
    OuterShape shape; // OuterShape to store in types Vector
    InnerShape child; // InnerShape to store in subtypes Vector.

    result = new Vector (4);
    symbolClassNames = new Vector();
    symbolClassShapes = new Vector();
    symbolSubclassNames = new Vector();
    symbolSubclassShapes = new Vector();
    Vector currentNames = new Vector();
    Vector currentShapes = new Vector();

    for (int i = 0; i < data.names.length; i++) {
        index = data.names[i].indexOf (':');
        if (index > 0) {
            prefix = data.names[i].substring (0, index);
            suffix = data.names[i].substring (index + 1);
            if (extractAll) {
                // fall through
            } else {
                // Exact, case-sensitive match against the three excluded type names.
                if (prefix.equals (connectionType)
                        || prefix.equals (fiberlinkType)
                        || prefix.equals (tCarrierType)) {
                    continue;
                }
            }
            if (!symbolClassNames.contains (prefix)) { // Starting new category
                shape = (OuterShape)Jovw.symbols.getSymbol (prefix);

                // Now we can store away the last category data:
                if (currentNames.size() > 0) {
                    symbolSubclassNames.addElement (currentNames);
                    symbolSubclassShapes.addElement (currentShapes);
                    currentNames = new Vector();
                    currentShapes = new Vector();
                }
                symbolClassNames.addElement (prefix);
                symbolClassShapes.addElement (shape);
            }

            // Every "Generic" subclass shares one inner shape instead of a per-class one.
            if (suffix.equals ("Generic")) {
                child = Jovw.symbols.getInnerShape (
                    "Generic", "generic");
            } else {
                child = Jovw.symbols.getInnerShape (
                    prefix, suffix);
            }
            currentNames.addElement (suffix);
            currentShapes.addElement (child);
        }
    }
    // The loop never stores the last open group, so it is added here.
    symbolSubclassNames.addElement (currentNames);
    symbolSubclassShapes.addElement (currentShapes);

    // The four vectors must be the same length for index-based lookups to line up. A mismatch is
    // only printed when Assert.enabled is true, and the result is returned anyway.
    int size = symbolClassNames.size();
    if (size != symbolClassShapes.size()
            || size != symbolSubclassNames.size()
            || size != symbolSubclassShapes.size()) {

        if (Assert.enabled) {
            System.out.println ("Error in symbol types extraction.");
        }
    }

    result.addElement (symbolClassShapes);
    result.addElement (symbolClassNames);
    result.addElement (symbolSubclassShapes);
    result.addElement (symbolSubclassNames);
    return (result);
}
/**
 * Builds one ImageLabelPainter per class from its outer shape. Each subclass painter gets both its
 * inner shape and the parent's outer shape. Every node gets a fresh StatusRecord with the same
 * fixed starting values. Returns [class painters, one vector of subclass painters per class].
 */
private Vector buildSymbolTree (Vector startNodes, Vector startNames,
        Vector childNodes, Vector childNames) {
    Vector result = new Vector (2);

    Vector resultNodes = new Vector (startNodes.size());
    Vector resultNames = new Vector (startNodes.size());

    for (int i = 0; i < startNodes.size(); i++) {
        OuterShape start = (OuterShape)startNodes.elementAt (i);

        StatusRecord record = new StatusRecord();
        record.label = (String)startNames.elementAt (i);
		record.status = 1;
		record.owner = 0;
		record.step = 0;
		record.enabled = false;

        StateAccessor accessor = new StateAccessor (record);
        ImageLabelPainter resultNode = new ImageLabelPainter (accessor, null, 
            start, null);

        resultNodes.addElement (resultNode);

        Vector childShapes;
        // A null childNodes gives subclass painters with no inner shape. childNames, however, must
        // still hold one group per class.
        if (childNodes == null) {
            childShapes = null;
        } else {
            childShapes = (Vector)childNodes.elementAt (i);
        }
        Vector extractedNames = (Vector)childNames.elementAt (i);
        Vector extractedNodes = new Vector (extractedNames.size());
        for (int j = 0; j < extractedNames.size(); j++) {

            InnerShape childShape = null;
            if (childShapes != null) {
                childShape = (InnerShape)childShapes.elementAt (j);
            }

            StatusRecord childRecord = new StatusRecord();
            childRecord.label = (String)extractedNames.elementAt (j);
		    childRecord.status = 1;
		    childRecord.owner = 0;
		    childRecord.step = 0;
		    childRecord.enabled = false;

            StateAccessor childAccessor = new StateAccessor (childRecord);
            ImageLabelPainter extractedNode = new ImageLabelPainter
                (childAccessor, childShape, start, null);

            extractedNodes.addElement (extractedNode);
        }
        resultNames.addElement (extractedNodes);
    }
    result.addElement (resultNodes);
    result.addElement (resultNames);

    return (result);
}
/**
 * rows is the class count, and columnCounts is used only for its group sizes. Class i gets
 * cellRect(i), and subclass j of every class gets cellRect(j), so each class's subclass cells
 * start again at x = 0.
 */
private Vector buildCellRects (int rows, Vector columnCounts) {
    Vector result = new Vector (2);

    Vector columns = new Vector();
    Vector columnArrays = new Vector();

    Vector currentColumnCount;

    for (int i = 0; i < rows; i++) {
        columns.addElement (cellRect (i));

        currentColumnCount = (Vector)columnCounts.elementAt (i);

        Vector entries = new Vector (currentColumnCount.size());
        for (int j = 0; j < currentColumnCount.size(); j++) {
            entries.addElement (cellRect (j));
        }
        columnArrays.addElement (entries);
    }
    result.addElement (columns);
    result.addElement (columnArrays);

    return (result);
}
/**
 * Cells lie in one row, 110 wide and 90 high. Index 3 gives x = 330.
 */
private Rectangle cellRect (int index) {
    Rectangle result;

    result = new Rectangle (0 + 110  * index,
        0, 110, 90);
    return (result);
}
/**
 * index is ignored. Apply depends only on both grids having a selection.
 */
public void setApplyEnabled (int index) {
    super.owner.applyButton.setEnabled (classList.hasSelection()
        && subclassList.hasSelection());
}
/**
 * Activating a class shows that class's subclass painters and rectangles in the subclass grid.
 * Scrolling the class grid clears the subclass grid and its label. The busy cursor covers the
 * update.
 */
public void attach (Component target) {
    int classIndex; // Index of selected item in class
    Vector instanceNodes; // Vector of Nodes to display in subclasses.
    Format format = null;

    super.owner.setBusyCursor (true);

    if (target == classList) {
        classIndex = ((SymbolGrid)target).getActiveIndex();

        // With the default text and class "Computer", the label reads " Symbol Subclasses for
        // Class Computer:".
        format = new MessageFormat (subclassTitleFormat);
        selectionLabel.setText (format.format 
            (new Object [] {symbolClassNames.elementAt (classIndex)}));

        // subclassNodes holds the per-class subclass painters, so this picks the subclass cells
        // of the chosen class.
        instanceNodes = (Vector)subclassNodes.elementAt (classIndex);
        Vector subclassRectArray = (Vector)subclassRects.
            elementAt (classIndex);

        subclassList.setContents (instanceNodes, subclassRectArray);
        subclassScroll.validate();

    } else if (target == classList.getScrollBar()) {
        selectionLabel.setText ("");
        subclassList.setContents (null, null);
        subclassScroll.validate();
    }

    super.owner.setBusyCursor (false);
}
/**
 * search looks up the symbols of the selected class and subclass and
 * passes the matches to the owner's found list.
 */
public void search (FindDialog owner) {
    Vector results = null; // Collect matches for the found list.

    String className = classList.getSelectedName();
    String symbolType = subclassList.getSelectedName();
    if (Assert.enabled) {
        System.out.println ("Searching..." + className + ":" + symbolType);
    }

    try {
        ItemRecord searchItem;
        searchItem = Jovw.mapConnection.getRecord();

        // The joined string has the same "prefix:suffix" form that extractSymbolTypes split apart.
        results = populate (owner.mapSession.findBySymbolType (searchItem
            , className + ":" + symbolType), owner);

    } catch (SessionException ex) {
        logException (ex);
    }
    owner.fillFoundList (results);
}
/**
 * Used by the resize listener in the constructor.
 */
public static SymbolGrid getClassList(SymbolBrowserPanel panel) {
    return panel.classList;
}
public static SymbolGrid getSubclassList(SymbolBrowserPanel panel) {
    return panel.subclassList;
}
public String instructions = Messages.getMessage (104, "Instructions:\n" +
	"1. Select a symbol class from 'Symbol Classes'.\n" +
	"2. Select a symbol subclass from 'Symbol Subclasses'.\n" +
	"3. Press Apply to locate.");
/**
 * These three names are compared against type prefixes to leave categories out of the browser.
 */
public static String connectionType = Messages.getMessage (105, "Connection");
public static String fiberlinkType = Messages.getMessage (106, "Fiberlink");
public static String tCarrierType = Messages.getMessage (107, "TCarrier");
public static String symbolClassesTitle = Messages.getMessage (108, "Symbol Classes:");
public String subclassTitleFormat = Messages.getMessage (109, " Symbol Subclasses for Class {0}:");

public SymbolGrid classList;
public SymbolGrid subclassList;
public ScrollPane classScroll;
public ScrollPane subclassScroll;
public Label classTitle;
public Label selectionLabel;


/**
 * Shared by every panel and filled from symbolTree and cellRects.
 */
public static Vector classNodes;
public static Vector subclassNodes;
public static Vector classRects;
public static Vector subclassRects;

public static StringListMessage symbolTypeData;
public static Vector extractedTypes;
public static Vector symbolTree;
public static Vector cellRects;
public static Vector symbolClassVector;
public static Vector symbolClassNames;
public static Vector subclassVectors;
public static Vector subclassNameVectors;

/**
 * Set once the static tables have been built. It is never reset here.
 */
public static boolean initialized = false;

} // class SymbolBrowserPanel
