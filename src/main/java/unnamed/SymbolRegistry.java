package unnamed;

import hp.ov.jovw.Jovw;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Hashtable;

/** The symbol registry has sets of symbols that map
 * to different shape namees.  The inner symbol is a shape
 * name.  The outersymbol is a bitmap whose size corresponds to a particular
 * symbol size (e.g., 1CANONICAL).  Information on a symbol
 * can be retrieved via it's class name or it's shape name.
 */
public class SymbolRegistry
{
  // contains names mapping to symbols
  public Hashtable symbols;

  // need the applet to retrieve images &c.
  public Applet applet;

  /** Constructor */
  public SymbolRegistry(Applet applet) {
    this.applet = applet;
    symbols = new Hashtable();
  }
    
  /** Load symbols from network into hashtable */
  public void loadSymbols() {
    // The symbol file is line oriented with '#' comments. A "}" word registers the current block
    // using the last Segment, Arc or Custom line seen.
    boolean debugThisMethod = Assert.enabled;
    final int TypeUnset = 0;
    final int TypeArc = 1;
    final int TypeSegment = 2;
    final int TypeCustom = 3;

    String mapRegUrlText = "/OvCgi/jovwreg.exe?symbols";
    if (debugThisMethod)
      System.out.println("in loadData for URL " + mapRegUrlText);


    URL mapRegUrl = null;
    InputStream is = null;
    try {
      is =
      Jovw.instance.makeCgiUrl(mapRegUrlText).openStream();

      // locals: keep track of parse state
      int symbolType = TypeUnset;
      String symbolClass = null;

      Dimension symbolSize = null;
      int arcStart = 0;
      int arcRotation = 0;

      String arcOuterSymbolName = null; // where to put the inner symbol

      int symbolScale = 0; // scale of the arc or segment

      Polygon segmentPolygon = null; // the segment polygon

      String customSymbolOuterSymbolName = null;

      // read the file
      InputStreamReader isr = new InputStreamReader(is, "UTF8");
      StreamTokenizer st = new StreamTokenizer(new BufferedReader(isr, 16000));
      // End of line must be a token because SymbolType size lists and Segment point lists end at
      // end of line.
      st.eolIsSignificant(true);
      st.commentChar('#');
      // These characters become word characters so that "}" arrives as a word and names keep ':',
      // '/' and '_'. In StreamTokenizer's default table '/' would otherwise start a comment.
      st.wordChars('}', '}');
      st.wordChars(':', ':');
      st.wordChars('/', '/');
      st.wordChars('_', '_');

      done:
      while (true) {
        int token = st.nextToken();
        switch (token) {
        case StreamTokenizer.TT_EOF:
          break done;

        case StreamTokenizer.TT_WORD:

          // Symbol class
          String ss = st.sval;
          if (ss.equals("SymbolClass")) {
            st.nextToken();
            symbolClass = st.sval;
          }

          // end symbol
          else if (ss.equals("}")) {
            // Only symbolClass is cleared at "}". symbolType and the shape data carry over, so a
            // block without its own shape line registers the previous block's shape.
            switch (symbolType) {
              case TypeArc:
                addArcSymbol(symbolClass, symbolSize, arcStart, arcRotation, symbolScale);
                break;
              case TypeSegment:
                addSegmentSymbol(symbolClass, segmentPolygon, symbolScale);
                break;
              case TypeCustom:
                addCustomSymbol(symbolClass, customSymbolOuterSymbolName);

                break;
            }
            // unset the fields
            symbolClass = null;
          }

          // inner symbol type
          else if (ss.equals("SymbolType")) {

            st.nextToken();
            String innerTypeName = st.sval;
            st.nextToken();
            String innerImageName = st.sval;
            // For example, image "C/misc/x" with size code 32 gives
            // "/OvDocs/bitmaps/C/misc/x.32.gif".
            String complete = "/OvDocs/bitmaps/" + innerImageName;

            st.nextToken();
            // iterate symbol sizes
            int innerSizeCode;
            while (st.ttype != StreamTokenizer.TT_EOL) {
              if (st.ttype == StreamTokenizer.TT_EOF) {
                if (Assert.enabled) {
                  System.out.println("Unexpected EOF parsing symbols");
                }
                break;
              }
              innerSizeCode = (int) st.nval;

              // Bitmaps attach to the current symbolClass, so a SymbolType line must follow
              // SymbolClass within its block.
              addBitmap(symbolClass, innerTypeName, innerSizeCode, complete + "." + innerSizeCode + ".gif");

              st.nextToken(); // next size
            }
          }

          // Segment type
          else if (ss.equals("Segment")) {
            symbolType = TypeSegment;

            Polygon polygon = new Polygon();
            st.nextToken();
            while (!(st.ttype == StreamTokenizer.TT_EOL) && !(st.ttype == StreamTokenizer.TT_EOF)) {
              int x = (int) st.nval;
              st.nextToken();
              // y is negated to flip the file's vertical axis into AWT's downward y.
              int y = -(int) st.nval;
              st.nextToken();
              polygon.addPoint(x, y);
            }

            segmentPolygon = polygon;
          }

          // Arc type
          else if (ss.equals("Arc")) {
            symbolType = TypeArc;
            Dimension symbolDim = new Dimension();
            Point symbolLoc = new Point(0,0);

            // The Arc line holds x, y, width, height, start angle and rotation angle, in that
            // order.
            st.nextToken();
            symbolLoc.x = (int)st.nval;
            st.nextToken();
            symbolLoc.y = (int)st.nval;

            st.nextToken();
            symbolDim.width = (int) st.nval;
            st.nextToken();
            symbolDim.height = (int) st.nval;

            st.nextToken();
            arcStart = (int) st.nval;
            st.nextToken();
            arcRotation = (int) st.nval;

            symbolSize = symbolDim;

          }

          // Custom Symbol
          else if (ss.equals("Custom")) {
            symbolType = TypeCustom;
            st.nextToken();
            customSymbolOuterSymbolName = st.sval;
          }

          // Scale
          else if (ss.equals("Scale")) {
            st.nextToken();
            symbolScale = (int) st.nval;
          }

          // skip rest of line
          while ((st.ttype != StreamTokenizer.TT_EOL) && (st.ttype != StreamTokenizer.TT_EOF)) {
            st.nextToken();
          }
          break;
        default:
          // unknow token
          break;

        } // end outer switch

      } // end while

      is.close();

    } catch (Exception ex) {
      // On a read or parse error, symbols registered before the error remain, and the generic
      // symbols are still added.
      System.out.println("in loadData" + ex.toString());
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (Exception ex) {
      }
    }

    // add in generic symbols
    addGenericSymbols();

  }

  /** Add a segment symbol to the registry */
  public void addSegmentSymbol(String name, Polygon segment, int scale) {
    OuterShape os = new OuterShape(name, segment, scale);

    symbols.put(name, os);
  }

  /** Add an arc symbol to the registry */
  public void addArcSymbol(String name, Dimension size, int start, int rotation, int scale) {
    OuterShape os = new OuterShape(name, size, start, rotation, scale);

    symbols.put(name, os);
  }

  /** Add a custom symbol to the registry */
  public void addCustomSymbol(String name, String className) {
    // Custom entries store a class name String, so getSymbol can return an OuterShape, a String or
    // an InnerShape.
    symbols.put(name, className);
  }

  /** Add a bitmap to the registry */
  public void addBitmap(String className, String symbolName, int sizeCode, String filepath) {
    // Inner shapes share the table with outer shapes under the key class + symbol name, e.g.
    // "Genericgeneric".
    String composite = className + symbolName;

    InnerShape is = (InnerShape) symbols.get(composite);
    if (is == null) {
      is = new InnerShape(className, symbolName);
      symbols.put(composite, is);
    }

    is.addImage(sizeCode, filepath, applet);
  }

  /** Get the inner shapes, given it's class and it's symbol name. */
  public InnerShape getInnerShape(String className, String symbolName) {
    String composite = className + symbolName;
    return (InnerShape) symbols.get(composite);
  }

  /** Get the shape passed in.  If oa custom shape, the actual shape is returned. */
  public Object getSymbol(String className) {
    return symbols.get(className);
  }

  // add the generic symbols
  private void addGenericSymbols() {
    // fill in default icons for generic symbol
    int sizes[] = { 16, 20, 26, 32, 38, 44, 50 };
    for (int i = 0; i < sizes.length; i++) {
      String filename = "/OvDocs/bitmaps/C/misc/generic." + sizes[i] + ".gif";
      addBitmap("Generic", "generic", sizes[i], filename);
    }

    // give metaconnections a gif
    addBitmap("GenericMetaConn", "", 16, "/OvDocs/bitmaps/C/lines/metaconn.16.gif");
  }
}
