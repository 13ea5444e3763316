package unnamed;

public class DeprecatedNotice {
	public DeprecatedNotice () {
		// firstUse is true until the notice has shown, so it prints only on the first construction.
		if (firstUse)
		{
			System.out.println ("The MlArrayItem class has been removed.  In previous");
			System.out.println ("releases, the MlArray object would only hold objects");
			System.out.println ("of type MlArrayItem.  This restriction has been");
			System.out.println ("removed in this release and the MlArray class may");
			System.out.println ("hold any object, so there is no longer the need for");
			System.out.println ("the MlArrayItem class.  You can remove all references");
			System.out.println ("to it in your program and this message will go away");
		}
		firstUse = false;
	}
	public static boolean firstUse = true;
}
