package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A progress meter drawn either as a filled bar or as a row of boxes,
 * optionally showing the percentage and the elapsed and remaining time.
 */
public class ProgressMeter extends AttributeComponent
{
	// attribute table shared by all meters
	public static MeterAttributeTable	sharedAttributes;

  /**
   * Time in seconds at which the value was last reset to 0.
   */
  public long						startTime;

	// color of the bottom shadow
	public Color						bottomShadowColor;

	// value at which the meter is complete
	public int							completeValue;
	
	// 0 = bar, 1 = boxes
	public int							meterStyle;
	
	//Number of boxes meter used for progress
	public int							numBoxes;
	
	// thickness of the shadow border
	public int							shadowThickness;
	
	//Whether or not to show percentage
	public boolean						showPercentage;
	
	//Whether or not to show the time (elapsed/remaining)
	public boolean						showTime;
	
	// color of the top shadow
	public Color						topShadowColor;
	
	// current progress value
	public int							value;

	/**
	 * Creates the shared table only once. It is synchronized so concurrent constructors cannot
	 * create two.
	 */
	private static synchronized void ensureAttributes() {  
		if (sharedAttributes != null)
			return;
		sharedAttributes = new MeterAttributeTable();
	}
	
	public ProgressMeter()
	{
		super();
		ensureAttributes();
		// Every meter shares the same attribute table.
		attributeTable = sharedAttributes;
		resetDefaults();
		applyFont(new Font("Helvetica",Font.BOLD,12));
		setForeground(new Color(0, 0, 180));
		bottomShadowColor = new Color(225, 225, 225);
		completeValue = 100;
		meterStyle = 0;
		numBoxes = 20;
		shadowThickness = 1;
		showPercentage = true;
		showTime = false;
		topShadowColor = new Color(60, 60, 60);
		value = 0;
		startTime = System.currentTimeMillis()/1000;

	}
	/**
   * @return The preferred size of the meter.
   */
	public Dimension preferredSize()
	{
		return new Dimension(200, 20);
	}
	
	/**
	 * The inner box is inset by the shadow thickness on every side. For example, 200x20 with
	 * thickness 1 gives a 198x18 box at (1,1). The border is drawn last, over the full bounds. A
	 * style other than 0 or 1 draws only the border.
	 */
	public synchronized void paintRegion(Graphics g, Rectangle subRegion)
	{
    int shadow = shadowThickness;

		Rectangle box = new Rectangle();
		box.x = shadow;
		box.y = shadow;
    box.width = getBounds().width - (2 * shadow);
    box.height = getBounds().height - (2 * shadow);

		if (meterStyle == 0)	{
			paintBar(g, box);
		} else if (meterStyle == 1) {
			paintBoxes(g, box);
		}
		ImageUtil.drawShadowBorder(g, 0, 0, 
			getBounds().width, getBounds().height, 
			shadow, 
			topShadowColor, 
			bottomShadowColor);
	}
	
	public void paintBoxes(Graphics g, Rectangle box)
	{
    int shadow = shadowThickness;

		//  We need to be able to allocate (shadow * numBoxes * 2) pixels
		// for the box borders -- if we don't have that many, we can't draw...
		if ((numBoxes * shadow * 2) > box.width) {
			return;
		}

    int filledBoxes;
    
    if (completeValue > 0) {
		   // The long product cannot overflow int. For example, 20 boxes at value 37 of 100 gives
		   // 7 filled boxes.
		   filledBoxes = (int)((long)numBoxes * value / completeValue);
    } else {
       filledBoxes = 0;
    }

		int x = 0;

		for (int i = 0; i < numBoxes; ++i) {
			// select the color
			if (i < filledBoxes) {
				g.setColor(getForeground());
			} else {
				g.setColor(getBackground());
			}
			int next_x;
			// Edges at width*(i+1)/numBoxes spread the rounding across all boxes, and the last box
			// ends exactly at box.width. For example, width 198 with 20 boxes gives edges at 9,
			// 19, 29, and so on.
			if (i == (numBoxes - 1)) {
				next_x = box.width;
			} else {
				next_x = (box.width * (i + 1) / numBoxes);
			}
			g.fillRect(box.x + x + shadow, box.y + shadow, next_x - x - 2 * shadow, box.height - 2 * shadow);
			ImageUtil.drawShadowBorder(g, 
        box.x + x, 
        box.y, 
        next_x - x, 
        box.height, 
				shadowThickness, 
        topShadowColor, 
				bottomShadowColor);

			x = next_x;
		}
	}
	
	public void paintBar(Graphics g, Rectangle box)
	{
		long bar;

    if (completeValue > 0) {
      // The long product cannot overflow int. For example, width 198 at value 50 of 100 gives a
      // 99-pixel fill.
      bar = (long)box.width * value / completeValue;
    } else {
      bar = 0;
    }


		//
		// draw the filled part of the meter
		//
		Rectangle filledBox = new Rectangle();
		filledBox.x = box.x;
		filledBox.y = box.y;
		filledBox.width = (int)bar;
		filledBox.height = box.height;
		g.setColor(getForeground());
		g.fillRect(filledBox.x, filledBox.y, filledBox.width, filledBox.height);

		//
		// draw empty portion of meter
		//

		Rectangle emptyBox = new Rectangle();
		emptyBox.x = box.x + (int)bar;
		emptyBox.y = box.y;
		emptyBox.width = box.width - (int)bar;
		emptyBox.height = box.height;
		g.setColor(getBackground());
		g.fillRect(emptyBox.x, emptyBox.y, emptyBox.width, emptyBox.height);


		//
		// draw text in meter
		//

		int percent;
    if (completeValue > 0) {
      // Truncates, so 199 of 200 shows 99%.
      percent = (int)((long)100 * value / completeValue);
    } else {
      percent = 0;
    }

		String percentStr = "" + percent + "%";
		Dimension percentSize = stringSize(g, getFont(), percentStr);
		// Without a font nothing further is drawn, including the times.
		if (percentSize == null)
			return;
		int width = percentSize.width;
		int height = percentSize.height;

		if (showPercentage)
			drawText(g, percentStr,
				box.x + (box.width / 2) - (width / 2),
				box.y + (box.height / 2) - (height / 2),
				filledBox, emptyBox);

    long currentTime = System.currentTimeMillis() / 1000;
    int elapsedSeconds = (int)(currentTime - startTime);

    // Elapsed time in lower left
		if (showTime && value > 0 && value != completeValue && elapsedSeconds > 0 ) {
			String elapsedStr = formatTime(elapsedSeconds);
			Dimension elapsedSize = stringSize(g, getFont(), elapsedStr);
			if (elapsedSize == null)
				return;
			int width1 = elapsedSize.width;
			int height1 = elapsedSize.height;
			drawText(g, elapsedStr, box.x + 5, box.y + (box.height / 2) - (height1 / 2), filledBox, emptyBox);
		}
    // Remaining Time
    int remainingSeconds=0;
    if (percent > 0) {
      // Remaining time is extrapolated linearly from the whole percent. For example, 30 s at 25%
      // gives 30*100/25 - 30 = 90 s.
      remainingSeconds = (elapsedSeconds * 100 / percent) - elapsedSeconds;
    }
    if (showTime && percent > 0 && percent != 100 && remainingSeconds > 0) {
			String remainingStr = formatTime(remainingSeconds);
			Dimension remainingSize = stringSize(g, getFont(), remainingStr);
			if (remainingSize == null)
				return;
			int width1 = remainingSize.width;
			int height1 = remainingSize.height;
			drawText(g, remainingStr, box.x + box.width - width1 - 5, box.y + (box.height / 2) - (height1 / 2), filledBox, emptyBox);
    }
	}

  //
  // Draw a text string, clipping it to the rectangle. The text
  // is drawn in the foreground color if it's in the unfilled region; it
  // is drawn in the background color if it's in the filled region.
  //
	public void drawText(Graphics g, String text, int x, int y,
		Rectangle filledBox, Rectangle emptyBox)
	{
		if (getFont() == null || text == null)
			return;

		FontMetrics fontMetrics = g.getFontMetrics(getFont());

		//
		// First we draw the background-colored text. The ClipRegion is set
		// to be the same as filledBox. This tells the system not to
		// paint anything that lies outside filledBox.
		//

		if (filledBox.width > 0 && filledBox.height > 0)
		{
			g.setColor(getBackground());

			// Clipping a copy keeps the caller's Graphics unclipped. The y argument is the text
			// top, and the ascent moves it to the baseline.
			Graphics gref = g.create();

			ImageUtil.clip(gref, filledBox);
			gref.drawString(text, x, y + fontMetrics.getAscent());
			gref.dispose();
		}

		//
		// Then we draw the foreground-colored text. The ClipRegion is set
		// to be the same as emptyBox. This tells the system not to
		// paint anything that lies outside emptyBox.
		//

		if (emptyBox.width > 0 && emptyBox.height > 0)
		{
			g.setColor(getForeground());

			Graphics gref = g.create();

			ImageUtil.clip(gref, emptyBox);

			gref.drawString(text, x, y + fontMetrics.getAscent());
			gref.dispose();
		}
	}
	
	/**
	 * Returns null when the font or string is null. Otherwise returns the advance width and line
	 * height.
	 */
	public Dimension stringSize(Graphics g, Font f, String s)
	{
		if (f == null || s == null)

			return null;

		FontMetrics fontMetrics = g.getFontMetrics(f);
		return new Dimension(fontMetrics.stringWidth(s), fontMetrics.getHeight());
	}

  /**
   * Formats a count of seconds. Hours are capped at 99 and drop the seconds. For example, 3725
   * gives "1:02 hr", 65 gives "1:05 min" and 9 gives "9 sec".
   */
  public String formatTime(int time) {
    StringBuffer guiStr;
    int totSeconds = time;
    int totMinutes = totSeconds/60;
    totSeconds = totSeconds - (totMinutes * 60);
    int totHours = totMinutes/60;
    totMinutes = totMinutes - (totHours * 60);
    if (totHours > 99) {
      totHours = 99;
    }
    if ((totHours > 0) && (totMinutes<10)) {
      guiStr = new StringBuffer().append(totHours).append(":0").append(totMinutes).append(" hr");
    } else if (totHours > 0) {
      guiStr = new StringBuffer().append(totHours).append(":").append(totMinutes).append(" hr");
    } else if  ((totMinutes > 0) && (totSeconds<10)) {
      guiStr = new StringBuffer().append(totMinutes).append(":0").append(totSeconds).append(" min");
    } else if (totMinutes > 0) {
      guiStr = new StringBuffer().append(totMinutes).append(":").append(totSeconds).append(" min");
    } else {
      guiStr = new StringBuffer().append(totSeconds).append(" sec");
    }
    return guiStr.toString();
  }

	/**
	 * A value from the superclass wins. Ids 4 to 12 match those registered by MeterAttributeTable.
	 */
	public Object getAttribute(int id)
	{
		Object v = super.getAttribute(id);
		if (v != null)
			return v;
		switch (id) {
			case 4: // bottomShadowColor
				return bottomShadowColor;
				
			case 5: // completeValue
				return new Integer(completeValue);
			
			case 6: // meterStyle
				return new Integer(meterStyle);
	
			case 7: // numBoxes
				return new Integer(numBoxes);

			case 8: // shadowThickness
				return new Integer(shadowThickness);

			case 9: // showPercentage
				return new Boolean(showPercentage);

			case 10: // showTime
				return new Boolean(showTime);

			case 11: // topShadowColor
				return topShadowColor;

			case 12: // value
				return new Integer(value);

			default:
		}
		return null;
	}

	/**
	 * Applies only entries that are resolved and not yet dirty, then marks each one dirty so it is
	 * applied once. Entries are applied in map order, so a value is checked against the
	 * completeValue current at that point.
	 */
	public synchronized void applyAttributes(AttributeMap attributes)
	{
		super.applyAttributes(attributes);
		
		int numEntries = attributes.size();
		for (int i = 0; i < numEntries; i++) {
			AttributeValue cave = attributes.get(i);
			
			if (!cave.dirty && cave.resolved == true) {
				int intValue = 0;
				boolean boolValue = false;
				
				// 1 = integer value
				if (cave.valueType == 1) {
					intValue = ((Integer) cave.value).intValue();
				}
				
				// 3 = boolean value
				if (cave.valueType == 3) {
					boolValue = ((Boolean) cave.value).booleanValue();
				}
				
				
				switch (cave.index) {
					case 4:
						setBottomShadowColor((Color) cave.value);
					cave.dirty = true;
					break;
				
					case 5:
						setCompleteValue(intValue);
					cave.dirty = true;
					break;
	
					case 6:
						setMeterStyle(intValue);
					cave.dirty = true;
					break;

				case 7:
						setNumBoxes(intValue);
					cave.dirty = true;
					break;

				case 8:
						setShadowThickness(intValue);
					cave.dirty = true;
					break;

					case 9:
						setShowPercentage(boolValue);
					cave.dirty = true;
					break;

					case 10:
						setShowTime(boolValue);
					cave.dirty = true;
					break;

					case 11:
						setTopShadowColor((Color) cave.value);
					cave.dirty = true;
					break;

					case 12:
						setValue(intValue);
					cave.dirty = true;
					break;

					default:
				}
	  
			}
		}
	}
  
  /**
   * Restores attribute fields only. The font, foreground and startTime are left as they are.
   */
  public void resetDefaults() {
		bottomShadowColor = new Color(225, 225, 225);
		completeValue = 100;
		meterStyle = 0;
		numBoxes = 20;
		shadowThickness = 1;
		showPercentage = true;
    showTime = false;
		topShadowColor = new Color(60, 60, 60);
		value = 0;
    
  }
  
	public void setBottomShadowColor(Color color)
	{

		bottomShadowColor = color;
		requestRepaint();
	}

	public void setCompleteValue(int newCompleteValue)
	{
		// A rejected value keeps the old one. completeValue stays at 1 or more, which paintBar and
		// paintBoxes divide by.
		if (newCompleteValue < 1) {
			logError("can't set completeValue < 1");
			return;
		}
		completeValue = newCompleteValue;
		if (value > completeValue) {
			value = completeValue;
		}
		requestRepaint();
	}

	public void setMeterStyle(
		int meterStyle)
	{
		this.meterStyle = meterStyle;
		requestRepaint();
	}
	
	public void setNumBoxes(int numBoxes)
	{
		// Keeping numBoxes at 1 or more keeps paintBoxes from dividing by zero.
		if (numBoxes < 1) {
			logError("can't set numBoxes < 1");
			return;
		}
		this.numBoxes = numBoxes;
		requestRepaint();
	}

	public void setShadowThickness(int shadowThickness)
	{
		this.shadowThickness = shadowThickness;
		requestRepaint();
	}

	public void setShowPercentage(boolean showPercentage)
	{
		// set instance variable and update display

		this.showPercentage = showPercentage;
		requestRepaint();
	}

	public void setShowTime(boolean showTime)
	{
		this.showTime = showTime;
		requestRepaint();
  }
  
	public void setTopShadowColor(Color topShadowColor)
	{
		this.topShadowColor = topShadowColor;
		requestRepaint();
	}
	
	/**
	 * Accepts 0 up to completeValue. Setting 0 restarts the clock for elapsed and remaining time,
	 * in whole seconds.
	 */
	public synchronized void setValue(int newValue)
	{
		if (newValue < 0) {
			logError("can't set value < 0");
			return;
		}

		if (newValue > completeValue) {
			logError("can't set value > completeValue");
			return;
		}
    
		value = newValue;
    if (value == 0) {
      startTime = System.currentTimeMillis()/1000;
    }
    
		requestRepaint();
	}
	
	/**
	 * Paints at once through getGraphics instead of queueing a repaint. Does nothing when not
	 * showing.
	 */
	public void refresh()
	{
		if (isShowing() == false)
			return;

		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
    }
	}
}
