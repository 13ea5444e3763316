/*
 * Declares a comparison of two objects that returns an int.
 */
package unnamed;

public interface SortComparator
{
	int compare(Object obj1Arg, Object obj2Arg);
}
