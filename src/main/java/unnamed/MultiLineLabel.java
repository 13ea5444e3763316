/*
 * Draws text on an AWT Canvas as one row per newline-separated line, aligned left, centered or
 * right by Label alignment constants and centered vertically. Row widths, line height and ascent
 * are cached by updateMetrics, which setText, setFont and addNotify call; paint and the size
 * methods read only those cached values.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.util.StringTokenizer;

public class MultiLineLabel extends Canvas
{
	public String lines[];
	public int widths[];
	public int maxWidth;
	public int lineHeight;
	public int ascent;
	public int lineCount;
	public int marginX;
	public int marginY;
	/**
	 * Any value other than Label.CENTER or Label.RIGHT draws rows from the left at marginX.
	 */
	public int alignment = 0;

	public MultiLineLabel(String text, int marginX, int marginY, int align)
	{
		// This runs before the margins are set, which is harmless because setText only measures a
		// displayable label.
		setText(text);
		this.marginX = marginX;
		this.marginY = marginY;
		alignment = align;
	}

	public MultiLineLabel(String text, int align)
	{
		this(text, 10, 10, align);
	}

	public void setFont(Font font)
	{
		super.setFont(font);
		updateMetrics();
		repaint();
	}

	public void setForeground(Color color)
	{
		super.setForeground(color);
		repaint();
	}

	public void addNotify()
	{
		super.addNotify();
		updateMetrics();
	}

	public Dimension getPreferredSize()
	{
		// Example: widest row 80, three rows of height 15 and margins of 10 give 100 by 65;
		// getMinimumSize leaves the margins out.
		return new Dimension(maxWidth + (2 * marginX), (lineCount * lineHeight) + (2 * marginY));
	}	

	public Dimension getMinimumSize()
	{
		return new Dimension(maxWidth, (lineCount * lineHeight));
	}	

	public void paint(Graphics g)
	{
		Dimension dim = getSize();
		// Vertical centering ignores marginY; y starts at the first row's baseline.
		int y = ascent + ((dim.height - (lineCount * lineHeight)) / 2);

		for (int i = 0; i < lineCount; i++) 
		{
			int x;
		
			switch (alignment)
			{	
				case Label.CENTER:
					// Centering ignores marginX.
					x = ((dim.width - widths[i]) / 2);
					break;
	
				case Label.RIGHT:
					x = dim.width - marginX - widths[i];
					break;	
				
				default:
					x = marginX;
					break;
	
			}
	
			g.drawString(lines[i], x, y);
			y += lineHeight;				
			
		}	
	}	
	
	/**
	 * Consecutive newlines give no empty rows, since StringTokenizer skips empty tokens. On a
	 * displayable label the rows are measured and repainted at once; otherwise widths stay zero
	 * until addNotify measures them.
	 */
	public void setText(String text)
	{
		StringTokenizer tok = new StringTokenizer(text, "\n");
	
		lineCount = tok.countTokens();
		lines = new String[lineCount];
		widths = new int[lineCount];
	
		for (int i = 0; i < lineCount; i++)
			lines[i] = tok.nextToken();
		
		if (isDisplayable()) {
			updateMetrics();
			repaint();
		}
	}	
	
	public void updateMetrics()
	{
		Font f = getFont();
		FontMetrics fm = getFontMetrics(f);
				
		// Without font metrics the previous cached values stay in place.
		if (fm == null)
			return;
			
		lineHeight = fm.getHeight();
		ascent = fm.getAscent();
		
		maxWidth = 0;
		
		for (int i = 0; i < lineCount; i++)
		{
			widths[i] = fm.stringWidth(lines[i]);
			
			if (widths[i] > maxWidth)
				maxWidth = widths[i];		
		
		}	
	}
}
