/*
 * Plain holder for the four edge insets, with no behavior.
 */
package unnamed;

public class Margins {
public int left;
public int top;
public int right;
public int bottom;
}
