/*
 * Builds a three-level TreeGridView in a visible Frame for each test, records every RowToggleEvent
 * its handler receives, and drives the grid with synthetic mouse presses and direct calls. Pixel
 * checks paint the grid, a ProgressMeter or a single cell renderer into an off-screen
 * BufferedImage, then count or sample colours. Row positions come from getCellRect, lineHeight and
 * getIndent, so these checks depend on the layout made by validateLayout. setUp gives each test a
 * fresh frame and grid, and tearDown disposes the frame.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.Collator;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The tree grid as the symbol tree uses it, the startup progress meter and the message label,
 * under Xvfb.
 */
public class GridTest {
	Frame frame;
	TreeGridView grid;
	/**
	 * Filled by the handler installed in setUp and read by the assertions. JUnit 4 creates a new
	 * GridTest for each test method, so the vector starts empty in every test.
	 */
	Vector<RowToggleEvent> events = new Vector<RowToggleEvent>();

	static StateAccessor symbol(String label) {
		StatusRecord record = new StatusRecord();
		record.label = label;
		record.mode = 1;
		return new StateAccessor(record);
	}

	/**
	 * Keeps the order of its arguments. setUp passes "B" before "A", yet row 1 is expected to be
	 * A, so the grid, built with a Collator, places the inserted siblings in order.
	 */
	static Vector<StateAccessor> symbols(String... labels) {
		Vector<StateAccessor> v = new Vector<StateAccessor>();
		for (String label : labels)
			v.addElement(symbol(label));
		return v;
	}

	@Before
	public void setUp() {
		frame = new Frame();
		grid = new TreeGridView(Collator.getInstance());
		grid.setHandler(new DefaultRowEditor() {
			public void onEvent(RowToggleEvent event) {
				events.addElement(event);
			}
		});
		frame.add(grid);
		frame.setSize(300, 300);
		// Showing the frame gives the grid a real size, which the hit tests and painted images
		// rely on.
		frame.setVisible(true);
		// root, then A and B under it, then a1 and a2 under the collapsed A.
		grid.insertRow(symbol("root"), 0, 0, true, null);
		// With A collapsed, the shown lines are root, A and B. B keeps row index 4 behind A's two
		// hidden children, which is why clicks and getPos reach row 4 on the third shown line.
		grid.insertRows(symbols("B", "A"), 1, 1);
		grid.insertRows(symbols("a2", "a1"), 2, 2);
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	/**
	 * dispatchEvent delivers the left-button press at once on the calling thread, so its effects
	 * can be asserted right after the call.
	 */
	MouseEvent press(int x, int y, int clicks) {
		MouseEvent e = new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, y, clicks, false, MouseEvent.BUTTON1);
		grid.dispatchEvent(e);
		return e;
	}

	/**
	 * Counts pixels painted in the grid's foreground colour in the 20-pixel strip at the left.
	 * Expanding A is expected to raise the count, and collapsing it again must restore the exact
	 * count.
	 */
	int linePixels() {
		BufferedImage image = new BufferedImage(grid.getWidth(), grid.getHeight(), BufferedImage.TYPE_INT_RGB);
		grid.paint(image.getGraphics());
		int n = 0;
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == grid.foregroundColor.getRGB())
					n++;
		return n;
	}

	int rowY(int row) {
		// Gives the vertical middle of the row's cell, so presses land inside that row's line.
		return grid.getCellRect(1, row, 1, 0, false).y + grid.lineHeight / 2;
	}

	@Test
	public void expanderClickExpandsAndCollapses() {
		assertEquals("A", grid.getRowUserObject(1).row.getName());
		grid.validateLayout();
		assertEquals(3, grid.shownCount);
		int collapsedLines = linePixels();

		// A press at x = getIndent on A's line toggles the row. A press at x 60, as in the
		// selection test, selects the row instead.
		press(grid.getIndent(), rowY(1), 1);
		grid.validateLayout();
		assertEquals(5, grid.shownCount);
		assertTrue(grid.isExpanded(1));
		// Expanding is expected to report id 5020 and collapsing 5019.
		assertEquals(5020, events.lastElement().getID());
		assertTrue(linePixels() > collapsedLines);

		press(grid.getIndent(), rowY(1), 1);
		grid.validateLayout();
		assertEquals(3, grid.shownCount);
		assertEquals(5019, events.lastElement().getID());
		assertEquals(collapsedLines, linePixels());
	}

	@Test
	public void clickSelectsRowAndTellsListener() {
		// The press selects row 4 (B) and moves the cursor there. The listener then gets 5001
		// first and 5016 second, and the second event carries the row and the originating
		// MouseEvent.
		press(60, rowY(4), 1);
		assertArrayEquals(new int[] { 4 }, grid.getSelectedRows());
		assertEquals(4, grid.getCursorPosition().row);
		assertEquals(5001, events.elementAt(0).getID());
		assertEquals(5016, events.elementAt(1).getID());
		assertEquals(4, events.elementAt(1).row);
		assertTrue(events.elementAt(1).getEvent() instanceof MouseEvent);

		press(60, rowY(4), 2);
		assertEquals(5017, events.lastElement().getID());
	}

	@Test
	public void getPosFindsRowUnderPoint() {
		// y 1 lies in the first line, root. lineHeight*2+1 is just inside the third shown line, B
		// at row 4. lineHeight*3+1 is below the three shown lines, so no row is found.
		assertEquals(0, grid.getPos(5, 1).row);
		assertEquals(4, grid.getPos(100, grid.lineHeight * 2 + 1).row);
		assertNull(grid.getPos(100, grid.lineHeight * 3 + 1));
	}

	@Test
	public void progressMeterFillsToValue() {
		ProgressMeter meter = new ProgressMeter();
		meter.setBackground(Color.white);
		meter.setSize(200, 20);
		meter.setValue(50);
		BufferedImage image = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
		meter.paint(image.getGraphics());
		// With a value of 50 on a 200-pixel meter, x 20 and 98 must be in the fill colour, and x
		// 101 and 180 the white background.
		assertEquals(new Color(0, 0, 180).getRGB(), image.getRGB(20, 10));
		assertEquals(new Color(0, 0, 180).getRGB(), image.getRGB(98, 10));
		assertEquals(Color.white.getRGB(), image.getRGB(101, 5));
		assertEquals(Color.white.getRGB(), image.getRGB(180, 10));
	}

	@Test
	public void progressMeterTimesFromItsStart() {
		Vector<String> texts = new Vector<String>();
		ProgressMeter meter = new ProgressMeter() {
			// Records each string the meter would draw instead of drawing it.
			public void drawText(Graphics g, String text, int x, int y, Rectangle filledBox, Rectangle emptyBox) {
				texts.addElement(text);
			}
		};
		meter.setSize(200, 20);
		meter.setShowTime(true);
		meter.setValue(50);
		meter.paint(new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB).getGraphics());
		// The first text is the percentage. With showTime on, no text may end in " hr", so the
		// time measured from the meter's own start stays under an hour.
		assertEquals("50%", texts.elementAt(0));
		for (String text : texts)
			assertFalse(text, text.endsWith(" hr"));
	}

	@Test
	public void messageLabelMeasuresTextSetWhileShown() {
		MultiLineLabel label = new MultiLineLabel("a", Label.RIGHT);
		frame.add(label, "North");
		frame.validate();
		// The text is changed after the label is laid out in a shown frame. setText itself must
		// therefore remeasure it: widths[0] is the longest line, and the preferred width is that
		// line plus 20.
		label.setText("a longer line\nb");
		FontMetrics metrics = label.getFontMetrics(label.getFont());
		assertEquals(metrics.stringWidth("a longer line"), label.widths[0]);
		assertEquals(metrics.stringWidth("a longer line") + 20, label.getPreferredSize().width);
	}

	@Test
	public void toggleRowOpensOrClosesAndSetRowExpandedOpens() {
		// Both calls with false leave A expanded, while toggleRow flips the state on each call.
		grid.setRowExpanded(1, false);
		assertTrue(grid.isExpanded(1));
		grid.setRowExpanded(1, false);
		assertTrue(grid.isExpanded(1));
		grid.toggleRow(1, false);
		assertFalse(grid.isExpanded(1));
		grid.toggleRow(1, false);
		assertTrue(grid.isExpanded(1));
	}

	@Test
	public void rowPathStopsAtTheTopRow() {
		assertEquals(1, grid.buildRowPath(2, 0).size());
		ElementList path = grid.buildRowPath(3, 2);
		assertEquals(3, path.size());
		assertEquals("root", path.get(0).getName());
		assertEquals("a1", path.get(2).getName());
	}

	/** The pixels other than the cell's fill in the icon's place of row A (level 1), its cell at x. */
	int iconPixels(int x) {
		// Lays out first so that lineHeight and getIndent are current before the cell rectangle
		// and icon columns are derived from them.
		grid.validateLayout();
		BufferedImage image = new BufferedImage(x + 100, grid.lineHeight, BufferedImage.TYPE_INT_RGB);
		CellRenderer renderer = grid.getRenderer(1, 0);
		PaintParams pp = new PaintParams();
		pp.node = grid;
		pp.graphics = image.getGraphics();
		pp.cellRect = new Rectangle(x, 0, 100, grid.lineHeight);
		pp.clipRect = pp.cellRect;
		pp.row = 1;
		renderer.paintCell(pp);
		int n = 0;
		// The icon area is taken as the 16 columns starting two indents into the cell.
		for (int i = x + 2 * grid.getIndent(); i < x + 2 * grid.getIndent() + 16; i++)
			for (int y = 0; y < grid.lineHeight; y++)
				if (image.getRGB(i, y) != renderer.style.fillColor.getRGB())
					n++;
		return n;
	}

	@Test
	public void treeCellOffTheLeftEdgeDrawsItsIcon() {
		assertTrue(iconPixels(0) > 0);
		// The count is the same with the cell at x 0 and x 200, so the icon is placed relative to
		// the cell rectangle, not the component's origin.
		assertEquals(iconPixels(0), iconPixels(200));
	}

	/**
	 * The key is an Integer, whose hashCode is its own value, so the ordering under test works on
	 * these raw numbers.
	 */
	static CellRenderer renderer(final int hash) {
		return new CellRenderer() {
			public Object getKey() {
				return Integer.valueOf(hash);
			}
		};
	}

	@Test
	public void nodesSortByKeyHashesFarApart() {
		NodeCollection nodes = new NodeCollection();
		// Integer.MAX_VALUE minus -2 overflows int to Integer.MIN_VALUE + 1. The pair therefore
		// checks that the ordering has the right sign even where a difference of hashes would
		// wrap; -2 must come first.
		CellRenderer big = renderer(Integer.MAX_VALUE), negative = renderer(-2);
		nodes.addElement(big);
		nodes.addElement(negative);
		nodes.replaceRange(0, 1);
		assertEquals(negative, nodes.getNode(0));
		assertEquals(big, nodes.getNode(1));
	}
}
