/*
 * Paints a symbol as an inset square holding a device shape, an optional overlay, and either a
 * name label or a small strip below it, and answers point, containment and overlap tests against
 * the same geometry. The geometry is built in layers: the outer rectangle shrunk by 10% per side
 * gives the square, and a centred area inside the square leaves a text-height margin above and
 * below for the label. Font metrics and the widest-glyph text box live in static fields shared by
 * all painters, and paint refreshes them when the graphics font changes, so tests made before any
 * paint see no label. beginResize and endResize toggle the flag that turns the label box black,
 * and applyResize reloads the device and overlay from the symbol's type string.
 */
package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class ImageLabelPainter implements Shape, Resizable {
    /**
     * Assigned in this class only by updateFontMetrics, called from paint; while it is null,
     * createTruncatedLabel yields no label and the text height falls back to 2.
     */
    public static FontMetrics fontMetrics = null;
    /**
     * One line high and wide enough for the widest single glyph plus an ellipsis; it is the
     * minimum room a label needs, kept in step with fontMetrics.
     */
    public static Rectangle textBounds = null;
    /**
     * Indexed by symbol.getStatus(), so a status must lie in 0..10.
     */
    public static final Color[] colors = new Color[]{Color.black, new Color(0, 128, 255), Color.green, Color.yellow, Color.red, new Color(255, 255, 204), Color.cyan, new Color(255, 128, 0), new Color(255, 128, 255), new Color(255, 191, 102), new Color(100, 0, 0)};
    /**
     * Fill for the focus highlight painted behind the device shape.
     */
    public static final Color shadowColor = new Color(114, 110, 109);
    /**
     * True between beginResize and endResize; while set, paint fills the label box black and
     * writes white text.
     */
    public boolean active;
    /**
     * Main shape, drawn in the status colour and replaced by applyResize; paint skips the coloured
     * draw when it is null.
     */
    public OuterShape device;
    public Component component;
    /**
     * Drawn over the device at the same centre and size; null skips it.
     */
    public InnerShape overlay;
    /**
     * Source of the name, status, flags and placement, read afresh on every call.
     */
    public StateAccessor symbol;

    public ImageLabelPainter(StateAccessor inSymbol, InnerShape inOverlay, OuterShape inDevice, Component inComponent) {
        this.symbol = inSymbol;
        this.overlay = inOverlay;
        this.device = inDevice;
        this.component = inComponent;
    }

    public StateAccessor getSymbol() {
        return this.symbol;
    }

    /**
     * Synchronized because it writes static fields shared by every painter. The box width is the
     * widest glyph plus the width of "...": for example, a widest glyph of 12 and an ellipsis of 9
     * give 21 wide and getHeight() high. A null metric also clears textBounds, so the two statics
     * stay consistent.
     */
    private synchronized void updateFontMetrics(FontMetrics fm) {
        if (Assert.enabled) {
            if (fontMetrics != null) {
                System.out.println("## fontMetric changed!");
            }
        }
        if (fontMetrics != fm) {
            fontMetrics = fm;
            if (fontMetrics != null) {
                int width = 0;
                int[] widths = fontMetrics.getWidths();
                for (int i = 0; i < widths.length; i++) {
                    if (widths[i] > width) {
                        width = widths[i];
                    }
                }
                width = (1 * width) + fontMetrics.stringWidth("...");
                int height = fontMetrics.getHeight();
                textBounds = new Rectangle(0, 0, width, height);
                return;
            }
            textBounds = null;
        }
    }

    /**
     * The fallback of 2 lets computeCenteredInsets still reserve a thin margin before any font is
     * known.
     */
    private int getTextHeight() {
        if (fontMetrics == null) {
            return 2;
        }
        return textBounds.height;
    }

    private int getTextWidth() {
        if (fontMetrics == null) {
            return 0;
        }
        return textBounds.width;
    }

    /**
     * Checks the four corners of testRect against searchRect. Rectangle.contains excludes the
     * right and bottom edges, so a testRect reaching exactly to searchRect's far edge counts as
     * not contained.
     */
    private boolean isFullyContained(Rectangle testRect, Rectangle searchRect) {
        return searchRect.contains(testRect.x, testRect.y) && searchRect.contains(testRect.x, testRect.y + testRect.height) && searchRect.contains(testRect.x + testRect.width, testRect.y) && searchRect.contains(testRect.x + testRect.width, testRect.y + testRect.height);
    }

    /**
     * Insets are 10% of the width on the left and right and 10% of the height on the top and
     * bottom, truncated; a 50×50 outer rectangle gives insets of 5 and a 40×40 square.
     */
    private Insets computeInsets(Rectangle inOuter) {
        int horizontalInset = (int) (((double) inOuter.width) * 0.1d);
        int verticalInset = (int) (((double) inOuter.height) * 0.1d);
        return new Insets(verticalInset, horizontalInset, verticalInset, horizontalInset);
    }

    /**
     * The centre side is the height less twice the bottom height, clamped to at least 8, and the
     * same side is used horizontally. An odd leftover goes to the bottom or right: for 41 wide, 40
     * high and text height 13, the side is 14 and the insets are top 13, bottom 13, left 13, right
     * 14.
     */
    private Insets computeCenteredInsets(Rectangle inOuter, int inBottomHeight) {
        int centerSize = inOuter.height - (2 * inBottomHeight);
        if (centerSize < 8) {
            centerSize = 8;
        }
        int verticalInset = (inOuter.height - centerSize) / 2;
        int horizontalInset = (inOuter.width - centerSize) / 2;
        return new Insets(verticalInset, horizontalInset, ((inOuter.height + 1) - centerSize) / 2, ((inOuter.width + 1) - centerSize) / 2);
    }

    /**
     * The insets are negative, so applyInsets grows the rectangle by 12% per side with at least 2
     * pixels; a 14×14 rectangle grows by 2 on each side to 18×18.
     */
    private Insets computeHitInsets(Rectangle textRect) {
        int verticalInset = (int) (((double) textRect.height) * 0.12d);
        int horizontalInset = (int) (((double) textRect.width) * 0.12d);
        if (verticalInset < 2) {
            verticalInset = 2;
        }
        if (horizontalInset < 2) {
            horizontalInset = 2;
        }
        return new Insets(-verticalInset, -horizontalInset, -verticalInset, -horizontalInset);
    }

    /**
     * Returns a new rectangle and leaves inOuter unchanged, so several rectangles can be derived
     * from one square.
     */
    private Rectangle applyInsets(Rectangle inOuter, Insets insets) {
        return new Rectangle(inOuter.x + insets.left, inOuter.y + insets.top, inOuter.width - (insets.left + insets.right), inOuter.height - (insets.top + insets.bottom));
    }

    /**
     * Used when no label fits. The strip is as wide as the centre area and half as tall, and
     * starts just below it: a centre area 14 wide at y 20 with height 14 gives a 14×7 strip at y
     * 34.
     */
    private Rectangle computeDropRect(Rectangle unusedOuterRect, Rectangle usableAreaRect) {
        int topOfSquarePlusBottomHeight = usableAreaRect.y + usableAreaRect.height;
        return new Rectangle(usableAreaRect.x, topOfSquarePlusBottomHeight, usableAreaRect.width, usableAreaRect.width / 2);
    }

    /**
     * No label when there is no font, the name is empty, the text height exceeds half of the area
     * height less 8, or the widest-glyph box is wider than the area plus 4. For example, an area
     * 40 high allows text up to 16 high.
     */
    private TruncatedLabel createTruncatedLabel(Rectangle usableArea) {
        String name = this.symbol.getName();
        if (fontMetrics == null || name == null || name.length() == 0) {
            return null;
        }
        if (getTextHeight() > (usableArea.height - 8) / 2) {
            return null;
        }
        if (getTextWidth() > (usableArea.width + 2) + 2) {
            return null;
        }
        return new TruncatedLabel(usableArea);
    }

    /**
     * Name label placed at the bottom of the usable area, shortened with "..." when it is too wide.
     */
    private class TruncatedLabel {
        boolean visible = true;
        Rectangle bounds = null;
        String text = ImageLabelPainter.this.symbol.getName();

        /**
         * Characters are removed from the end until the text plus "..." fits in the area width
         * less 4. The label is hidden when no character would remain, or when the shortened text
         * plus ellipsis becomes narrower than the widest-glyph box. For example, a width of 36
         * with a 9-wide ellipsis needs text no wider than 27.
         */
        TruncatedLabel(Rectangle rectangle) {
            int width = rectangle.width - 4;
            int ellipsisWidth = ImageLabelPainter.fontMetrics.stringWidth("...");
            int height = ImageLabelPainter.textBounds.height + 1;
            int textWidth = ImageLabelPainter.fontMetrics.stringWidth(this.text);
            try {
                if (textWidth > width) {
                    int i = this.text.length();
                    while (textWidth + ellipsisWidth > width) {
                        i--;
                        if (i < 1) {
                            this.visible = false;
                            break;
                        }
                        this.text = this.text.substring(0, i);
                        textWidth = ImageLabelPainter.fontMetrics.stringWidth(this.text);
                        if (textWidth + ellipsisWidth < ImageLabelPainter.this.getTextWidth()) {
                            this.visible = false;
                            break;
                        }
                    }
                    // The ellipsis is appended after any loop exit; when the loop hid the label,
                    // bounds stays null and the text goes unused.
                    textWidth += ellipsisWidth;
                    this.text += "...";
                }
                if (this.visible) {
                    // The box is centred with 2 pixels of padding on each side and rests on the
                    // area's bottom edge. For an area at x 10 that is 40 wide, with text 20 wide,
                    // this gives x 10+(40-20-4)/2 = 18 and width 24.
                    this.bounds = new Rectangle(rectangle.x + ((((rectangle.width - textWidth) - 4) / 2) + 0), (rectangle.y + rectangle.height) - height, textWidth + 4, height);
                }
            } catch (StringIndexOutOfBoundsException e) {
                if (Assert.enabled) {
                    System.out.println(e.toString());
                }
                this.visible = false;
            }
        }
    }

    /**
     * Executable symbols are hit anywhere in the inset square. Other symbols are hit only in the
     * centred area, grown by the hit insets when selected, or in the visible label box. x and y
     * are in the same space as outerRect.
     */
    public boolean contains(Rectangle outerRect, boolean isSelected, int x, int y) {
        Insets centerInsets;
        TruncatedLabel labelObject;
        Rectangle square = applyInsets(outerRect, computeInsets(outerRect));
        boolean isInSquare = false;
        if (this.symbol.isExecutable()) {
            isInSquare = square.contains(x, y);
        } else {
            int textHeight = getTextHeight();
            centerInsets = computeCenteredInsets(square, textHeight);
            Rectangle centerRect = applyInsets(square, centerInsets);
            if (isSelected) {
                centerRect = applyInsets(centerRect, computeHitInsets(centerRect));
            }
            isInSquare = centerRect.contains(x, y);
            if (!isInSquare) {
                labelObject = createTruncatedLabel(square);
                if (!(labelObject == null || !labelObject.visible)) {
                    isInSquare = labelObject.bounds.contains(x, y);
                }
            }
        }
        return isInSquare;
    }

    /**
     * The rectangles are swapped on purpose: this asks whether the symbol's area lies wholly
     * within testRect, as for a rubber-band selection.
     */
    public boolean isInside(Rectangle outerRect, boolean isSelected, Rectangle testRect) {
        TruncatedLabel labelObject;
        Rectangle square = applyInsets(outerRect, computeInsets(outerRect));
        boolean isIntersects = false;
        if (this.symbol.isExecutable()) {
            isIntersects = isFullyContained(square, testRect);
        } else {
            int textHeight = getTextHeight();
            Rectangle unionRect = applyInsets(square, computeCenteredInsets(square, textHeight));
            labelObject = createTruncatedLabel(square);
            if (!(labelObject == null || !labelObject.visible)) {
                // Rectangle.add widens unionRect to cover the label too, so the label must also
                // fit inside testRect.
                unionRect.add(labelObject.bounds);
            }
            isIntersects = isFullyContained(unionRect, testRect);
        }
        return isIntersects;
    }

    /**
     * Only the inset square is tested; the label and the executable flag play no part here.
     */
    public boolean overlaps(Rectangle outerRect, boolean isSelected, Rectangle testRect) {
        Insets centerInsets = computeInsets(outerRect);
        Rectangle square = applyInsets(outerRect, centerInsets);
        if (this.symbol.isGhost()) {
            // For a ghost, the square is grown back by the 10% inset, so it matches the outer
            // rectangle.
            square.grow(centerInsets.left, centerInsets.top);
        }
        return square.intersects(testRect);
    }

    /**
     * Layers are drawn in order, each over the last: ghost image, focus shadow, 3D border, device,
     * overlay, then the label box. The font is checked first because label sizing reads the static
     * metrics.
     */
    public void paint(Graphics g, Rectangle outerRect, boolean isFocus) {
        FontMetrics fm = g.getFontMetrics();
        if (fm != fontMetrics) {
            updateFontMetrics(fm);
        }
        // Draws nothing when the symbol is hidden or the rectangle is narrower than 2.
        if (!this.symbol.isHidden() && outerRect.width >= 2) {
            Color origPaint = g.getColor();
            Insets centerInsets = computeInsets(outerRect);
            Rectangle square = applyInsets(outerRect, centerInsets);
            int textHeight = getTextHeight();
            Rectangle squareNoBottom = applyInsets(square, computeCenteredInsets(square, textHeight));
            // The device and overlay are scaled by half the centred area's width and drawn about
            // the square's centre.
            int halfCShapeWidth = squareNoBottom.width / 2;
            int halfSquareSize = square.width / 2;
            // Adding 1 rounds the centre right for odd widths; a square at x 10 that is 41 wide
            // centres at x 31.
            int centerX = square.x + ((square.width + 1) / 2);
            int centerY = square.y + (square.height / 2);
            Rectangle borderBounds = null;
            String labelText = null;
            TruncatedLabel labelObject = createTruncatedLabel(square);
            boolean haveText = labelObject != null && labelObject.visible;
            boolean haveDropRect = false;
            if (haveText) {
                borderBounds = labelObject.bounds;
                labelText = labelObject.text;
            } else {
                Rectangle dropRect = computeDropRect(square, squareNoBottom);
                haveDropRect = dropRect != null;
                if (haveDropRect) {
                    borderBounds = dropRect;
                }
            }
            if (this.symbol.isGhost()) {
                // The ghost is rendered offscreen at the square's size: black shapes on white,
                // then filtered into a stippled image.
                Image image = Jovw.instance.createImage(square.width, square.height);
                Image outputImage = Jovw.instance.createImage(new FilteredImageSource(image.getSource(), new RGBImageFilter() {
                    {
                        // Set false because the result depends on pixel position, so the filter
                        // cannot be applied to a colour table alone.
                        this.canFilterIndexColorModel = false;
                    }

                    // Non-white pixels keep their alpha only on a checkerboard pattern; all others become transparent.
                    public int filterRGB(int x, int y, int rgb) {
                        int a = (-16777216) & rgb;
                        rgb &= 16777215;
                        if (rgb != 16777215) {
                            // Pixels where x and y are both even or both odd, such as (2,4) or
                            // (1,3), keep their alpha; (1,2) is cleared.
                            boolean evenX = x % 2 == 0;
                            boolean evenY = y % 2 == 0;
                            if (evenX && evenY) {
                                rgb |= a;
                            } else if (!evenX && !evenY) {
                                rgb |= a;
                            }
                        }
                        return rgb;
                    }
                }));
                Graphics workGraphics = image.getGraphics();
                Color workPaint = workGraphics.getColor();
                workGraphics.setColor(Color.white);
                workGraphics.fillRect(0, 0, square.width, square.height);
                // Coordinates are shifted by the square's origin because the work image starts at
                // 0,0.
                this.device.drawWithoutOutline(workGraphics, halfCShapeWidth, centerX - square.x, centerY - square.y, Color.black);
                if (haveText || haveDropRect) {
                    workGraphics.setColor(Color.black);
                    workGraphics.fillRect(borderBounds.x - square.x, borderBounds.y - square.y, borderBounds.width, borderBounds.height);
                }
                // Placed at the square origin, as it was drawn in square-local coordinates.
                g.drawImage(outputImage, square.x, square.y, Jovw.instance);
                workGraphics.setColor(workPaint);
                workGraphics.dispose();
            }
            if (isFocus) {
                g.setColor(shadowColor);
                // The shadow covers the centred area grown by the hit insets, the same area
                // contains accepts for a selected symbol.
                Rectangle hitRect = applyInsets(squareNoBottom, computeHitInsets(squareNoBottom));
                g.fillRect(hitRect.x, hitRect.y, hitRect.width, hitRect.height);
                g.setColor(origPaint);
            }
            if (this.symbol.isExecutable()) {
                g.draw3DRect(square.x, square.y, square.width, square.height, true);
            }
            if (this.device != null) {
                this.device.draw(g, halfCShapeWidth, centerX, centerY, colors[this.symbol.getStatus()]);
            }
            if (this.overlay != null) {
                this.overlay.draw(g, halfCShapeWidth, centerX, centerY, Jovw.instance);
            }
            if (haveText || haveDropRect) {
                // The fill is the caption colour with focus, black while resizing, and white
                // otherwise. The text colour follows the fill so it stays readable, remaining
                // black on white.
                if (isFocus) {
                    g.setColor(SystemColor.activeCaption);
                } else if (this.active) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(Color.white);
                }
                g.fillRect(borderBounds.x, borderBounds.y, borderBounds.width, borderBounds.height);
                g.setColor(Color.black);
                g.drawRect(borderBounds.x, borderBounds.y, borderBounds.width, borderBounds.height);
                if (isFocus) {
                    g.setColor(SystemColor.activeCaptionText);
                } else if (this.active) {
                    g.setColor(Color.white);
                }
                if (haveText) {
                    // The text sits 2 pixels in from the left, with its baseline one ascent below
                    // the top of the box.
                    g.drawString(labelText, borderBounds.x + 2, borderBounds.y + fontMetrics.getAscent());
                } else {
                    // Without text, the strip gets a single-pixel mark at the middle of its left
                    // side.
                    g.fillRect(borderBounds.x + 2, borderBounds.y + (borderBounds.height / 2), 1, 1);
                }
                g.setColor(origPaint);
            }
        }
    }

    public String toString() {
        return null;
    }

    /**
     * Only the active flag changes; it takes effect on the next paint.
     */
    public void beginResize() {
        this.active = true;
    }

    public void endResize() {
        this.active = false;
    }

    /**
     * Acts only on kind 1 with bit 512 set in changeMask. It reloads device and overlay from the
     * label.
     */
    public void applyResize(ItemRecordMessage message) {
        int mask = message.changeMask;
        switch (message.record.mode) {
            case 1:
                if ((mask & 512) != 0) {
                    // label has the form "class:shape"
                    String className = this.symbol.getSymbolType();
                    // A label without ':' is a class name alone, with no shape.
                    int colon = (className == null) ? -1 : className.indexOf(58);
                    String shape = (colon < 0) ? null : className.substring(colon + 1);
                    if (colon >= 0) className = className.substring(0, colon);
                    // A null type or an unknown class leaves device null, which selects the
                    // fallback pair below.
                    this.device = (className == null) ? null : (OuterShape) Jovw.symbols.getSymbol(className);
                    if (this.device != null) {
                        // The shape may be null when the label had no colon.
                        this.overlay = Jovw.symbols.getInnerShape(className, shape);
                        return;
                    } else {
                        this.device = (OuterShape) Jovw.symbols.getSymbol("Computer");
                        this.overlay = Jovw.symbols.getInnerShape("Generic", "generic");
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Checked in order: placed, then in a slot, then centred. Any other state yields null.
     */
    public BaseItem getHandleSet() {
        BaseItem rects;
        if (this.symbol.isPlaced()) {
            // A placed symbol carries its id, position and size.
            rects = new IntRect();
            rects.index = this.symbol.getSymbolId();
            ((IntRect) rects).x = this.symbol.getLeft();
            ((IntRect) rects).y = this.symbol.getTop();
            ((IntRect) rects).width = this.symbol.getWidth();
            ((IntRect) rects).height = this.symbol.getHeight();
            return rects;
        } else if (this.symbol.isInSlot()) {
            // A slotted symbol carries its id and slot number.
            rects = new IndexedItem();
            rects.index = this.symbol.getSymbolId();
            ((IndexedItem) rects).slot = this.symbol.getSlot();
            return rects;
        } else if (!this.symbol.isCentred()) {
            return null;
        } else {
            rects = new SimpleItem();
            rects.index = this.symbol.getSymbolId();
            return rects;
        }
    }

    /**
     * Returns the full name, not the shortened text drawn in the label.
     */
    public String getLabel() {
        return this.symbol.getName();
    }
}
