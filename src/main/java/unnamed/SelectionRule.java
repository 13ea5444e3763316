package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The selection rule of an Action registration, parsed by RuleParser. A rule holds for a
 * selection when its tree matches every selected object id. Rules, parsed nodes and string
 * literals are shared by their text. Field values fetched while evaluating are cached between
 * activate and deactivate, so one greying pass asks the server once per object.
 */
public class SelectionRule
{
	// marks a field that was looked up and found empty
	public static FieldValueRecord emptyResult = new FieldValueRecord ();

	private static Hashtable rules = new Hashtable ();
	private static Hashtable trees = new Hashtable ();
	private static Hashtable literals = new Hashtable ();
	private static Hashtable cache = new Hashtable ();
	private static boolean active = false;

	public String text;
	public RuleNode root;

	public SelectionRule (String text, RuleNode root)
	{
		this.text = text;
		this.root = root;
	}

	/**
	 * Returns the rule for the text, or null when the text is null or empty, or does not parse.
	 */
	public static synchronized SelectionRule getInstance (String ruleText)
	{
		if (ruleText == null || ruleText.trim ().length () == 0)
			return null;
		SelectionRule rule = (SelectionRule) rules.get (ruleText);
		if (rule == null)
		{
			try
			{
				RuleNode root = new RuleParser (ruleText).parse ();
				if (root == null)
					return null;
				rule = new SelectionRule (ruleText, root);
				rules.put (ruleText, rule);
			}
			catch (Exception ex)
			{
				System.out.println ("## Selection rule '" + ruleText + "': " + ex.getMessage ());
				return null;
			}
		}
		return rule;
	}

	/**
	 * True when the rule matches every object id (Integer) in ids.
	 */
	public boolean evaluate (Vector ids)
	{
		Enumeration e = ids.elements ();
		while (e.hasMoreElements ())
		{
			if (!root.matches (((Integer) e.nextElement ()).intValue ()))
				return false;
		}
		return true;
	}

	// starts a pass: field values fetched from now on are kept until deactivate
	public static synchronized void activate ()
	{
		cache.clear ();
		active = true;
	}

	public static synchronized void deactivate ()
	{
		active = false;
		cache.clear ();
	}

	public static synchronized Object getCached (Integer objId, String fieldName)
	{
		Hashtable fields = (Hashtable) cache.get (objId);
		return fields == null ? null : fields.get (fieldName);
	}

	// outside a pass nothing is kept, so each evaluation asks the server again
	public static synchronized void putCached (Integer objId, String fieldName, Object value)
	{
		if (!active)
			return;
		Hashtable fields = (Hashtable) cache.get (objId);
		if (fields == null)
		{
			fields = new Hashtable ();
			cache.put (objId, fields);
		}
		fields.put (fieldName, value);
	}

	public static synchronized RuleNode getTree (String key)
	{
		return (RuleNode) trees.get (key);
	}

	public static synchronized void registerTree (String key, RuleNode node)
	{
		trees.put (key, node);
	}

	public static synchronized StringValue getLiteral (String key)
	{
		return (StringValue) literals.get (key);
	}

	public static synchronized void registerLiteral (String key, StringValue value)
	{
		literals.put (key, value);
	}
}
