package unnamed;

public class Assert
{
  public static boolean enabled = false;

  public static final void assertTrue(boolean paramBoolean)
  {
    if (!paramBoolean)
    {
      Throwable localThrowable = new Throwable("Assertion failed");
      localThrowable.printStackTrace();
    }
  }
}
