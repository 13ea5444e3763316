package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Measures and paints one grid cell from its style, text and icon, which GridCore sets before
 * each use. The style's style field is the cell type: 0 string, 1 image, 2 icon and string.
 */
public class CellRenderer {
	public LabelStyle style;
	public Image icon;
	public int iconWidth;
	public int iconHeight;
	public String text;

	public void setStyle(LabelStyle style) {
		this.style = style;
	}

	/**
	 * What a renderer is kept by in a cache of renderers: its style.
	 */
	public Object getKey() {
		return style;
	}

	public int measureWidth(GridCore node, Row row, Cell cell, int col) {
		int width = style.marginLeft + style.marginRight + 4;
		if (icon != null && style.style != 0)
			width += iconWidth + 2;
		if (text != null && style.style != 1 && style.font != null) {
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(style.font);
			width += fm.stringWidth(text);
		}
		return width;
	}

	public int measureCellWidth(GridCore node, Row row, Cell cell, int col) {
		return measureWidth(node, row, cell, col);
	}

	public void paintCell(PaintParams pp) {
		Graphics g = pp.graphics;
		Rectangle rect = new Rectangle(pp.cellRect);
		g.setColor(pp.selected ? pp.selectedBackground : style.fillColor);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		if (pp.gridStyle != 0) {
			g.setColor(pp.node.gridColor);
			g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
			g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
		}
		rect.x += style.marginLeft + 2;
		rect.width -= style.marginLeft + style.marginRight + 4;
		if (icon != null && style.style != 0) {
			int align = (style.style == 1) ? style.alignment : 0;
			ImageUtil.drawIcon(g, icon, pp.node, iconWidth, iconHeight, align, rect, pp.clipRect);
			rect.x += iconWidth + 2;
			rect.width -= iconWidth + 2;
		}
		if (text != null && style.style != 1) {
			g.setColor(pp.selected ? pp.selectedForeground : style.textColor);
			ImageUtil.drawText(g, text, style.font, style.alignment, rect, pp.clipRect);
		}
	}
}
