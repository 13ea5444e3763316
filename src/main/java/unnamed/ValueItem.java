package unnamed;

public class ValueItem {
  // a scalar value
  public int intValue;
  public boolean boolValue;
  public String stringValue;
  public int numValue;
  // Is or Is Not... on.
  public boolean present;
}
