/*
 * Prints a stack trace, without throwing, whenever a checked condition is false.
 */
package unnamed;

public class Assert
{
  public static boolean enabled = false;

  public static final void assertTrue(boolean condition)
  {
    if (!condition)
    {
      Throwable failure = new Throwable("Assertion failed");
      failure.printStackTrace();
    }
  }
}
