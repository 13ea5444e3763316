package unnamed;

/**
 * The third argument of register is the value type: 1 integer, 3 boolean, 5 color, 8 meter
 * style.
 */
public class MeterAttributeTable extends AttributeTable
{

	public static AttributeTable	meterStyles;
	
	
	/**
   * Registers the progress meter attributes.
   */
	public MeterAttributeTable()
	{
		super();

		register("bottomShadowColor", 4, 5);
		register("completeValue", 5, 1);
		register("meterStyle", 6, 8);
		register("numBoxes", 7, 1);
		register("shadowThickness", 8, 1);
		register("showPercentage", 9, 3);
		register("showTime", 10, 3);
		register("topShadowColor", 11, 5);
		register("value", 12, 1);
		initStyles();
	}

	/**
	 * Style names are shared by all tables and built only once.
	 */
	private static synchronized void initStyles() {
		if (meterStyles != null)
			return;
			
		meterStyles = new AttributeTable();
		meterStyles.register("METER_BAR", 0, 8);
		meterStyles.register("METER_BOXES", 1, 8);
	}

	public void resolveAttribute(AttributeValue cave)
	{
		switch (cave.valueType)
		{
			// After resolving, the type is switched to 1 so applyAttributes reads the index as an
			// integer. An unknown style name falls through to the superclass.
			case 8:
				// meter style given either as an index or as a style name
				if (cave.value instanceof Integer) {
					cave.resolved = true;
					
				} else if (cave.value instanceof String) {
					AttributeValue style;
					style = meterStyles.lookup((String) cave.value);
					if (style != null) {
						cave.value = new Integer(style.index);
						cave.resolved = true;
					}
				}
				if (cave.resolved)
					cave.valueType = 1;
				break;
		}
		
		if (cave.resolved == false)
			super.resolveAttribute(cave);
			
	}
}
