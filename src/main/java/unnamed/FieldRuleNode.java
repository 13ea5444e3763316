package unnamed;

import hp.ov.jovw.Jovw;

/** Dynamic/calculated field rule-node */
public class FieldRuleNode extends RuleNode {
  public int id; // mib id for this

  /** Constructor: locate the field number for given name */
  public FieldRuleNode(String name) {
    super(name);
    try {
      // lookupFieldId returns 0 when no table entry matches, so only then is the name tried as a
      // type id.
      id = lookupFieldId(name);
      if (id == 0) {
        id = Jovw.mapConnection.lookupFieldId(name);
      }
    } catch (SessionException ex) {
      // If either lookup throws, id stays 0, because the type lookup only runs when the field
      // lookup gave 0.
      System.out.println("## no field id for field name " + name);
      ex.printStackTrace();
    }
  }

  /**
   * Return the mib id for token which is OVwTopmd-style field name or
   * system/user capability name, or 0 if can't locate.
   */
  public int lookupFieldId(String name) {
    int id = 0;

    // try to locate a field definition
    for (int tableIndex = 0; tableIndex < 2; tableIndex++) {
      // Tables 4 and 16 are searched in that order and the first match wins, so a name in both
      // tables gets its id from table 4.
      int tableId = (tableIndex == 0 ? 4 : 16);
      AttributeArrayRecord table = Jovw.mapConnection.getFieldTable(tableId);
      if (table != null) {
        for (int i = 0; i < table.count; i++) {
          if (name.equals(table.attributes[i].name)) {
            id = table.attributes[i].title;
            break;
          }
        }
      }

      // stop if found
      if (id != 0)
        break;
    }
    return id;
  }

  /**
   * @return field name for the given id, or null if can't locate
   */
  public String lookupFieldName(int id) {
    String name = null;

    // try to locate a field definition
    for (int tableIndex = 0; tableIndex < 2; tableIndex++) {
      // Same table order as lookupFieldId, so an id present in both tables gets its name from
      // table 4.
      int tableId = (tableIndex == 0 ? 4 : 16);
      AttributeArrayRecord table = Jovw.mapConnection.getFieldTable(tableId);
      if (table != null) {
        for (int i = 0; i < table.count; i++) {
          if (id == table.attributes[i].title) {
            name = table.attributes[i].name;
            break;
          }
        }
      }

      // stop if found
      if (name != null)
        break;
    }
    return name;
  }

  // get the id associated with this capability
  public int getId() {
    return id;
  }

  // get value for a capability
  public FieldValueRecord evaluate(int obj) {
    boolean debug = Assert.enabled;

    if (debug)
      System.out.println("checking if " + obj + " passes FieldRuleNode rule '"
          + name + "' (id=" + id + ")");
    // assuming name is a capability, get the value for it
    Object result = null;
    if (name != null && name.length() > 0) {
      // see if cached 
      Integer lookupKey = new Integer(obj);
      String cachedName = "capabilities-retrieved";
      // The "capabilities-retrieved" entry marks an object whose fields were all fetched once and
      // cached under their field names. Later evaluations of any field read only the cache.
      if (SelectionRule.getCached(lookupKey, cachedName) == null) {
        // use a marker to indicate that we're already trying for
        // this object.
        SelectionRule.putCached(lookupKey, cachedName, SelectionRule.emptyResult);

        // get its extended details
        FieldArrayRecord extDetail = Jovw.mapConnection.getCapabilityValues(obj);
        if (extDetail != null) {
            
          // check it for the appropriate field
          for (int i = 0; i < extDetail.count; i++) {
            int fieldId = extDetail.entries[i].id;
            FieldValueRecord value = extDetail.entries[i].value;
            // Null values are cached as emptyResult so that "known empty" differs from "never
            // cached", which getCached reports as null.
            if (value == null)
              value = SelectionRule.emptyResult;

            String lookupName = lookupFieldName(fieldId);
            if (lookupName == null) {
              System.out
                  .println("Internal error: could not locate field name for id "
                      + fieldId);
            } else {
              // store in cache
              SelectionRule.putCached(lookupKey, lookupName, value);
            }

            // save result if this is the one we wanted
            if (fieldId == this.id) {
              result = value;
            }
          }
        } 

        // emptyResult is never returned to callers; both empty and absent fields come back as
        // null.
        if (result == SelectionRule.emptyResult || result == null) {
          result = null;
          if (debug) {
            System.out
                .println("$$ No capability field " + name + " for object " + obj);
          }
        } else {
          if (debug) {
            System.out.println("$$ Capability field " + name
                + " found for object " + obj);
          }
        }
      }

      // capabilities already retrieved: look up this evaluation in the cache
      else {
        // A cache hit requires toString() to equal the field name used as the key when the fields
        // were stored.
        String fieldKey = toString();
        result = SelectionRule.getCached(lookupKey, fieldKey);          
        if (result != null) {
          if (result == SelectionRule.emptyResult)
            result = null;
          if (debug)
            System.out.println("#!#! found evaluation in pre-loaded cache: "
                + fieldKey + "=" + result);
        } else {
          if (debug)
            System.out.println("#!#! no evaluation in pre-loaded cache: "
                + fieldKey + "=" + result);
        }
      }
    }

    return (FieldValueRecord) result;
  }

  // match algorithm: result evaluates to true, false,
  // or 0/1, or some string length, or an integer.
  // Result must be non-null, and if boolean must
  // evaluate to true.
  public boolean matches(int obj) {
    boolean matches = true;
    FieldValueRecord value = evaluate(obj);

    if (value == null) {
      matches = false;
    } else {
      // Kind 2 is boolean, 1 is integer and 3 is string.
      if (value.kind == 2) {
        matches = value.boolValue;
      } else if (value.kind == 1) {
        matches = value.intValue != 0;
      } else if (value.kind == 3) {
        matches = value.stringValue != null && value.stringValue.length() > 0;
      } else if (value.kind == 4) {
        matches = value.numValue >= 0;
      } else {
        // Any other kind is reported and leaves matches at its initial true.
        reportUnexpectedType(value, "passes");
      }
    }
    return matches;
  }
}
