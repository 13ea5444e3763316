/*
 * Measures and paints the tree column of a grid, handling only style 2; other styles measure as 0
 * and paint nothing. paintCell reads one byte per tree level from the canvas tree draw buffer to
 * choose connector lines or the icon, then draws the expand box, selection fill, grid borders and
 * text. measureCellWidth caches each row's text width on its row state, and paintCell reuses it
 * for the selection width. Dotted lines use only even coordinates, so the dots of stacked rows
 * line up.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class TreeLineRenderer extends CellRenderer {
  /**
   * For style 2 without an icon, the base width is raised to at least 20 plus both margins;
   * margins of 3 and 3 give a floor of 26.
   */
  public int measureWidth(GridCore node, Row row, Cell cell, int col) {
    int width = super.measureWidth(node,row,cell,col);
    // only display mode 2 is drawn by this renderer
    if (this.style.style != 2) {
      return 0;
    }

    int offset = 20;
    offset += this.style.marginLeft + this.style.marginRight;

    if (this.icon == null) {
      if (width < offset) {
        width = offset;
      }
    }
    return width; 
  }

  public int measureCellWidth(GridCore node, Row row, Cell cell, int col) {
    if (this.style.style != 2) {
      return 0;
    }

    GridCanvas canvas = (GridCanvas) node;
    RowState rs = (RowState) row.getData();

    if (rs.height == 0) {
      return 0;
    }
    // Text width is measured only while the row state is invalid, and is then cached; null text or
    // missing font metrics leave it at 0.
    if (!rs.valid) {
      rs.textWidth = 0;
      if (this.text != null) {
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.style.font);
        if (fm != null) {
          rs.textWidth = fm.stringWidth(this.text);
        }
      }
      rs.valid = true;
    }

    // Example: indent 8, level 2, both offsets 0, text width 40 and no icon give 4 + 32 + 4 + 40 +
    // 16 = 96.
    int width = 4 + this.style.leftOffset;
    width += 2 * canvas.indent * rs.level;
    width += 2 + 2;
    width += rs.textWidth;
    width += this.style.rightOffset;

    if (this.icon == null) {
      width += 16;
    } else {
      width += this.iconWidth;
    }

    return width;
  }

  private void drawDottedHLine(Graphics g, Rectangle clipRect, int x1, int y, int x4) {
    if ((y & 1) > 0) {
      return;
    }

    if ((y < clipRect.y) || (y >= clipRect.y + clipRect.height)) {
      return;
    }

    int x = x1;
    while (x <= x4) {
      if ((x >= clipRect.x) && (x < clipRect.x + clipRect.width)) {
        g.drawLine(x, y, x, y);
      }
      x += 2;
    }
  }

  private void drawDottedVLine(Graphics g, Rectangle clipRect, int x, int y1, int y2) {
    if ((x < clipRect.x) || (x >= clipRect.x + clipRect.width)) {
      return;
    }

    // Rounding y1 up to even keeps vertical dots on even rows; y1 = 7 draws 8, 10 and so on up to
    // y2.
    if ((y1 & 1) > 0) {
      y1++;
    }
    int y = y1;
    while (y <= y2) {
      if ((y >= clipRect.y) && (y < clipRect.y + clipRect.height)) {
        g.drawLine(x, y, x, y);
      }
      y += 2;
    }
  }

  public void paintCell(PaintParams pp) {
    if (this.style.style != 2) {
      return;
    }

    Graphics clipGraphics = pp.graphics;
    Rectangle clipRect = pp.clipRect;
    Rectangle cellRect = pp.cellRect;
    Rectangle area = null;
    GridCanvas canvas = (GridCanvas) pp.node;

    byte[] treeDrawBuf = canvas.treeDrawBuffer;
    if (treeDrawBuf == null) {
      return;
    }

    RowState drs = (RowState) canvas.getRow(1, pp.row).getData();
    area = new Rectangle();
    clipGraphics.setColor(this.style.fillColor);
    clipGraphics.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

    int iw = 0; //icon width

    int indent = canvas.indent;
    int shift = indent * 2;
    int y1 = cellRect.y;
    int y2 = cellRect.y + cellRect.height - 1;
    int y3 = cellRect.y + cellRect.height / 2;

    // y3 is made even so that drawDottedHLine, which skips odd rows, still draws the branches.
    if ((y3 & 1) > 0) {
      y3++;
    }
    clipGraphics.setColor(canvas.foregroundColor);

    // Each row owns maxRowLevel + 1 bytes; with a max level of 3, row 5 starts at offset 20.
    int treeDrawBufStart = (canvas.maxRowLevel + 1) * pp.row;
    for (int i = 0; i <= canvas.maxRowLevel; i++) {
      int x1 = cellRect.x + shift * i;
      if (x1 >= clipRect.x + clipRect.width) {
        continue;
      }

      int x4 = x1 + indent;
      
      switch (treeDrawBuf[treeDrawBufStart + i]) {
      // 'O' places the icon: the style icon if one is set, else an open folder, closed folder or
      // document icon chosen by expandable and expanded.
      case 'O' :
        area.x = x1;
        area.y = cellRect.y;
        area.width = cellRect.x + cellRect.width - x1;
        area.height = cellRect.height;

        Image icon;
        int h;

        if (this.icon != null) {
          icon = this.icon;
          iw = this.iconWidth;
          h = this.iconHeight;
        } else {
          if (canvas.iconsLoaded == false) {
            canvas.loadIcons();
          }
          if (drs.expandable && drs.expanded) {
            icon = canvas.openFolderIcon;
          } else if (drs.expandable) {
            icon = canvas.closedFolderIcon;
          } else {
            icon = canvas.documentIcon;
          }
          iw = 16;
          h = 16;
        }

        ImageUtil.drawIcon(clipGraphics, icon, canvas, iw, h, 6, area, clipRect);
        break;

      case 'L':
        drawDottedVLine(clipGraphics, clipRect, x4, y1, y3);
        drawDottedHLine(clipGraphics, clipRect, x4, y3, x1 + shift);

        break;

      case 'P':
        drawDottedVLine(clipGraphics, clipRect, x4, y3, y2);
        drawDottedHLine(clipGraphics, clipRect, x4, y3, x1 + shift);

        break;

      case 'E':
        drawDottedVLine(clipGraphics, clipRect, x4, y1, y2);
        drawDottedHLine(clipGraphics, clipRect, x4, y3, x1 + shift);

        break;

      case 'I':
        drawDottedVLine(clipGraphics, clipRect, x4, y1, y2);

        break;

      case '-':
        drawDottedHLine(clipGraphics, clipRect, x4, y3, x1 + shift);

        break;

      default:
        break;
      }
    }

    boolean needsClip = false;

    // The 11 by 11 expand box is centered on the parent level's connector column, at x4 and y3.
    area.x = cellRect.x + (drs.level - 1) * shift + indent - 5;
    area.y = y3 - 5;
    area.width = 11;
    area.height = 11;

    // visibility: 0 means invisible, 2 means partially visible (needs clipping)
    int vis = ImageUtil.checkVisibility(area, clipRect);

    // Only expandable rows with a level above 0 that touch the clip get a box; partial visibility
    // switches to a clipped graphics copy, which is disposed at the end.
    if ((drs.expandable) && (drs.level > 0) && (vis != 0)) {
      if (vis == 2) {
        needsClip = true;

        clipGraphics = clipGraphics.create();
        ImageUtil.clip(clipGraphics, clipRect);

      }

      int x1 = area.x;
      int x4 = area.x + area.width - 1;
      y1 = area.y;
      int y4 = area.y + area.height - 1;

      clipGraphics.setColor(this.style.fillColor);
      clipGraphics.fillRect(x1, y1, 11, 11);

      clipGraphics.setColor(canvas.foregroundColor);

      // The inset outline is followed by a horizontal bar in the background color, plus a vertical
      // one when collapsed, giving a minus or a plus.
      clipGraphics.drawLine(x1 + 2, y1 + 1, x4 - 2, y1 + 1);
      clipGraphics.drawLine(x4 - 1, y1 + 2, x4 - 1, y4 - 2);
      clipGraphics.drawLine(x1 + 2, y4 - 1, x4 - 2, y4 - 1);
      clipGraphics.drawLine(x1 + 1, y1 + 2, x1 + 1, y4 - 2);

      clipGraphics.setColor(canvas.backgroundColor);

      if (drs.expanded == false) {
        clipGraphics.drawLine(x1 + 5, y1 + 3, x1 + 5, y1 + 7);
      }

      clipGraphics.drawLine(x1 + 3, y1 + 5, x1 + 7, y1 + 5);
    }

    // Text starts past the indentation, the icon width and 4 pixels; iw stays 0 if no 'O' code
    // appeared.
    int bx = drs.level * shift + iw + 4;

    area.x = cellRect.x + bx;
    area.y = cellRect.y;
    area.height = cellRect.height;
    area.width = 0;

    // With text sizing 1 and a measured row, the area is the text width plus 4; otherwise it is
    // the rest of the cell, or 0 when the cell is no wider than bx.
    if ((canvas.textSizing == 1) && (drs.valid)) {
      area.width = drs.textWidth + (2 + 2);
    } else if (cellRect.width > bx) {
      area.width = cellRect.width - bx;
    }

    vis = ImageUtil.checkVisibility(area, clipRect);

    if ((vis != 0) && (pp.selected == true)) {
      if ((vis == 2) && (needsClip == false)) {
        needsClip = true;

        clipGraphics = clipGraphics.create();
        ImageUtil.clip(clipGraphics, clipRect);
      }

      clipGraphics.setColor(pp.selectedBackground);

      clipGraphics.fillRect(area.x, area.y, area.width, area.height);
    }

    // Each border is drawn twice, inset by one pixel, for two-pixel lines; the right edge is drawn
    // only for grid styles 1 and 3, and clipping uses the text area's visibility.
    if ((pp.gridStyle != 0) && (canvas.gridMode >= 2)) {
      if ((vis == 2) && (needsClip == false)) {
        needsClip = true;

        clipGraphics = clipGraphics.create();
        ImageUtil.clip(clipGraphics, clipRect);
      }

      clipGraphics.setColor(canvas.gridColor);

      int x1 = area.x;
      int x4 = area.x + area.width - 1;
      y1 = area.y;
      int y4 = area.y + area.height - 1;

      clipGraphics.drawLine(x1, y1, x4, y1);

      if ((pp.gridStyle == 1)
          || (pp.gridStyle == 3)) {
        clipGraphics.drawLine(x4, y1, x4, y4);
      }

      clipGraphics.drawLine(x1, y4, x4, y4);
      clipGraphics.drawLine(x1, y1, x1, y4);

      y1++;
      y4--;

      clipGraphics.drawLine(x1, y4, x4, y4);
      clipGraphics.drawLine(x1, y1, x4, y1);

      x1++;
      x4--;

      clipGraphics.drawLine(x1, y1, x1, y4);

      if ((pp.gridStyle == 1)
          || (pp.gridStyle == 3)) {
        clipGraphics.drawLine(x4, y1, x4, y4);
      }
    }

    if (this.text != null) {
      if (pp.selected) {
        clipGraphics.setColor(pp.selectedForeground);
      } else {
        clipGraphics.setColor(this.style.textColor);
      }

      ImageUtil.drawText(clipGraphics, this.text, this.style.font, 6, area, clipRect);
    }

    if (needsClip) {
      clipGraphics.dispose();
    }
  }
}
