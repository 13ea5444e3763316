package unnamed;

/**
 * One field value of an object, as text; value is null when the object has none.
 */
public class SymbolRecord {
    public String value;
}
