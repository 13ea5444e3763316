/*
 * Downloads an enroll description from a CGI URL and parses it line by line into application
 * entries with rules and fields, plus display strings for field ids. Parsing is stateful: App,
 * Enroll and Rule lines set the current application, section and rule that later lines attach to,
 * so loadData must run before the lookups. getFieldList flattens an application's rules into a
 * deduplicated attribute array, which is cached on the entry.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
  Loads and provides the enroll data for applications.
*/
public class EnrollConfig {

  /**
   * Maps an application name to its entry; a repeated App name replaces the earlier entry.
   */
  public Hashtable apps = new Hashtable();
  public Hashtable fieldStrings = new Hashtable();


  class Field {
    public String name;
    public boolean hidden;
    public boolean readOnly;
  }

  class Rule {
    public String keyword;
    public String name;
    public int minLength;
    public boolean optional;
    public int maxLength;
    public String pattern;
    public Vector fields = new Vector();
  }

  public void loadData() {
    String urlString = "/OvCgi/jovwreg.exe?enroll";
    if (Assert.enabled) System.out.println("in loadData for URL "+urlString);

    AppEntry appEntry = null;
    Rule rule = null;
    Field field = null;
    String enroll = null;
    InputStream is = null;

    try {
      URL url = Jovw.instance.makeCgiUrl(urlString);
      is = url.openStream();
      InputStreamReader isr = new InputStreamReader(is,"UTF8");
      BufferedReader br = new BufferedReader(isr,4000);
      StreamTokenizer st = new StreamTokenizer(br);
      // Line ends come back as tokens so the skip loop can stop at the end of each record.
      st.eolIsSignificant(true);
      st.commentChar('#');
      // These characters become word characters, so a closing brace or names with colons, slashes,
      // underscores or at signs come back whole as words.
      st.wordChars('}','}');
      st.wordChars(':',':');
      st.wordChars('/','/');
      st.wordChars('_','_');
      st.wordChars('@','@');
      while (true) {
        int token = st.nextToken();
        if (token == StreamTokenizer.TT_EOF) break;
        if (token == StreamTokenizer.TT_WORD) {
          String word = st.sval;
          if (word.equals("App")) {
            appEntry = new AppEntry();
            st.nextToken();
            appEntry.name = st.sval;
            apps.put(st.sval,appEntry);

          } else if (word.equals("Enroll")) {
            st.nextToken();
            enroll = st.sval;

          } else if (word.equals("Rule")) {
            rule = new Rule();
            st.nextToken();
            rule.keyword = st.sval;
            st.nextToken();
            rule.name = st.sval;
            st.nextToken();
            rule.minLength = (int)st.nval;
            st.nextToken();
            // A zero in this column marks the rule optional; any other number makes it required.
            rule.optional = ((int)st.nval == 0);
            st.nextToken();
            rule.maxLength = (int)st.nval;
            st.nextToken();
            rule.pattern = st.sval;

            // Only rules in a Describe or Add_Describe section are stored on the current
            // application; other rules are still parsed, and the Field lines that follow attach to
            // them.
            if (enroll.equals("Describe") || enroll.equals("Add_Describe")) {
              appEntry.rules.addElement(rule);
            }
            
          } else if (word.equals("}")) {
            // closing brace: nothing to read

          } else if (word.equals("Field")) {
            field = new Field();
            st.nextToken();
            field.name = st.sval;
            st.nextToken();
            // As with the rule's optional column, a zero sets the flag, so hidden and read only
            // are true when their column is 0.
            field.hidden = ((int)st.nval == 0);
            st.nextToken();
            field.readOnly = ((int)st.nval == 0);
            // skip the remaining columns of the field line
            st.nextToken();
            st.nextToken();
            st.nextToken();
            st.nextToken();
            st.nextToken();
            st.nextToken();
            st.nextToken();
            st.nextToken();
            st.nextToken();
            // Each field attaches to the rule from the most recent Rule line.
            rule.fields.addElement(field);

          } else if (word.equals("FieldString")) {
            st.nextToken();
            String id = st.sval;
            st.nextToken();
            fieldStrings.put(id,st.sval);
          }
          // skip the rest of the line
          while ((st.ttype != StreamTokenizer.TT_EOL) &&
                 (st.ttype != StreamTokenizer.TT_EOF)) {
            // Tokens up to the line end are discarded, so each pass starts at a line's keyword and
            // an unknown keyword drops its whole line.
            token = st.nextToken();
          }
        }
      }
      is.close();
    } catch (Exception e) {
      // A failure ends loading with a printed message; entries parsed before it stay in the
      // tables.
      System.out.println("in loadData"+e.toString());
    } finally {
      try {
        if (is != null) is.close();
      } catch (Exception e) {
      }
    }
  }

  public String[] getAppNames() {
    int i = 0;
    // Names come out in the table's hash order, not in the order of the App lines.
    String[] names = new String[apps.size()];
    Enumeration elements = apps.elements();
    while (elements.hasMoreElements()) {
      AppEntry entry = (AppEntry)elements.nextElement();
      names[i++] = entry.name;
    }
    return names;
  }

  /**
     Return user readable string for given field id.
   */
  public String getFieldString(String id) {
    // An id without a FieldString entry falls back to the id itself.
    String fieldString = (String)fieldStrings.get(id);
    if (fieldString == null)
      return id;
    else
      return fieldString;
  }

  /**
     Constructs an attribute array record containing all of the 
     non-hidden field names contained in the rule set attached to the
     given application.
   */
  public AttributeArrayRecord getFieldList(String app, int flags) {
    Hashtable fieldsSeen = new Hashtable();
    Vector fieldVec = new Vector();

    // The first call builds the list; later calls return the same cached record.
    AppEntry appEntry = (AppEntry)apps.get(app);

    // if we already constructed the list for this app, 
    // return that one.
    if (appEntry.fieldList != null)
      return appEntry.fieldList;

    Vector rules = appEntry.rules;

    for (int i = 0; i < rules.size(); i++) {
      Rule rule = (Rule)rules.elementAt(i);
      for (int j = 0; j < rule.fields.size(); j++) {
        Field field = (Field)rule.fields.elementAt(j);
        // Hidden fields are skipped, and each name is added only at its first appearance across
        // all rules, keeping that first position.
        if (!field.hidden) {
          if (fieldsSeen.containsKey(field.name) == false) {
            AttributeRecord attribute = new AttributeRecord();
            attribute.name = field.name;
            attribute.title = Jovw.mapConnection.lookupFieldId(attribute.name);
            fieldVec.addElement(attribute);
            fieldsSeen.put(field.name,attribute);
          }
        }
      }
    }

    AttributeArrayRecord record = new AttributeArrayRecord();
    // Example: rules with fields a and hidden b, then a and c, give count 2 with attributes a and
    // c.
    record.count = fieldVec.size();
    record.attributes = new AttributeRecord[fieldVec.size()];
    fieldVec.copyInto(record.attributes);

    // store away the completed list for future use
    appEntry.fieldList = record;

    return record;
  }
}
