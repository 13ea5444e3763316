/*
 * Plain holder for a start point, an end point and a span value, with no behavior.
 */
package unnamed;

public class LayoutMetrics {

public int startX;
public int startY;
public int endX;
public int endY;
public int span;
}
