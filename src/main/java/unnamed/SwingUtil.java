package unnamed;

import java.awt.Component;
import java.awt.Frame;

/**
 * Static helpers for components and strings.
 */
public class SwingUtil
{
	/**
	 * Returns the first Frame among the component and its parents, or null if there is none.
	 */
	public static Frame getEnclosingFrame (Component c)
	{
		while (c != null && !(c instanceof Frame))
			c = c.getParent ();
		return (Frame) c;
	}

	/**
	 * Replaces every occurrence of tokens[i] in src by values[i], taking the tokens in array
	 * order, so a longer token must come before a token that is its prefix. A null value counts
	 * as "". Returns null for a null src.
	 */
	public static String replaceAll (String src, String[] tokens, String[] values)
	{
		if (src == null)
			return null;
		for (int i = 0; i < tokens.length; i++)
		{
			if (tokens[i] == null || tokens[i].length () == 0)
				continue;
			String value = (values[i] != null) ? values[i] : "";
			StringBuffer result = new StringBuffer ();
			int from = 0;
			int at;
			while ((at = src.indexOf (tokens[i], from)) >= 0)
			{
				result.append (src.substring (from, at)).append (value);
				from = at + tokens[i].length ();
			}
			src = result.append (src.substring (from)).toString ();
		}
		return src;
	}
}
