package unnamed;

public class IntTriple {
/**
 * All three components start at 0; no range is enforced.
 */
public IntTriple() {
	this.red = 0;
	this.green = 0;
	this.blue = 0;
}
public int red;
public int green;
public int blue;
} // End of class IntTriple
