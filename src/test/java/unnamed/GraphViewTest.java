/*
 * Checks the graph view of the submap window: how symbols and connections map onto graphics and
 * layers, how a click selects, how a status change on the map repaints a symbol, how the panner
 * zooms and where a ghost symbol is drawn. One frame serves the whole class; start sizes it to
 * 1000 by 700 and switches it to the graph view. Anything that touches components runs through
 * invokeAndWait, so assertions only run after the event thread has handled it, and
 * Robot.waitForIdle lets pending paints finish.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hp.ov.jovw.Jovw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The graph view of the applet's submap window, on the web and map stand-ins (demo map, opened at
 * demo-net, whose submap is a bus of backup, gw1, seg1 and seg2 with three connections from gw1).
 */
public class GraphViewTest {
    static SubmapFrame frame;
    static SubmapViewer graph;

    @BeforeClass
    public static void start() throws Exception {
        frame = StandIns.open();
        graph = frame.mapPanel;
        // Resizing, switching the view and validating all run together on the event thread, so the
        // view is laid out before centreOf reads any coordinates.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                frame.setSize(1000, 700);
                frame.getHub().findCommand("view_graph").invoke(frame, null);
                frame.validate();
            }
        });
        new Robot().waitForIdle();
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIns.stop();
    }

    static void onEventThread(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    static void mouse(final Component target, final int id, final int x, final int y) throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                // BUTTON1_MASK with a click count of 1 makes each event a plain left-button event.
                target.dispatchEvent(new MouseEvent(target, id, 0L, InputEvent.BUTTON1_MASK, x, y, 1, false));
            }
        });
    }

    static AbstractGraphic graphicOf(int symbolId) {
        return (AbstractGraphic)graph.graphics.get(new Integer(symbolId));
    }

    /** Where a symbol's centre is, in the view's coordinates. */
    static Point centreOf(int symbolId) {
        // The view's transformer turns the graphic's map bounds into pixels, so this centre is
        // where a click has to land.
        FloatRect r = graphicOf(symbolId).getBounds(graph.view.getTransformer());
        return new Point((int)(r.left + r.width / 2), (int)(r.top + r.height / 2));
    }

    @Test
    public void theRootSubmapsGraphHoldsASymbolForEachNodeAndALinkForEachConnection() {
        assertEquals(frame.getRootSymbol().getChildSubmapId(), graph.submapId);
        Hashtable symbols = Jovw.mapConnection.getSymbols(graph.submapId);
        int nodes = 0, links = 0;
        for (Enumeration e = symbols.elements(); e.hasMoreElements(); ) {
            StateAccessor symbol = (StateAccessor)e.nextElement();
            AbstractGraphic g = graphicOf(symbol.getSymbolId());
            // A connection becomes a LinkEdge on LINK_LAYER whose ends are the graphics of its two
            // end symbols; every other symbol is a SymbolNode on SYMBOL_LAYER.
            if (symbol.isConnection()) {
                LinkEdge link = (LinkEdge)g;
                assertSame(graphicOf(symbol.getFirstEnd()), link.getFrom());
                assertSame(graphicOf(symbol.getSecondEnd()), link.getTo());
                assertEquals(SubmapViewer.LINK_LAYER, graph.manager.getLayerIndex(link));
                links++;
            } else {
                assertTrue(g instanceof SymbolNode);
                assertEquals(SubmapViewer.SYMBOL_LAYER, graph.manager.getLayerIndex(g));
                nodes++;
            }
        }
        assertEquals(4, nodes);
        assertEquals(3, links);
        assertEquals(4, graph.manager.getObjectCount(SubmapViewer.SYMBOL_LAYER));
        // the three links and the bus they hang from
        assertEquals(4, graph.manager.getObjectCount(SubmapViewer.LINK_LAYER));
    }

    @Test
    public void aClickOnASymbolSelectsItInTheFrame() throws Exception {
        // A press and release at gw1's centre; the view's selection passes to the frame, which
        // then reports only gw1.
        Point p = centreOf(10103); // gw1
        mouse(graph.view, MouseEvent.MOUSE_PRESSED, p.x, p.y);
        mouse(graph.view, MouseEvent.MOUSE_RELEASED, p.x, p.y);
        assertTrue(graph.manager.isSelected(graphicOf(10103)));
        Vector selected = frame.getSelectedSymbols();
        assertEquals(1, selected.size());
        assertEquals(10103, ((StateAccessor)selected.elementAt(0)).getSymbolId());
    }

    @Test
    public void aStatusChangeOnTheMapRepaintsTheSymbolInItsNewColour() throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                graph.setShowAll(true); // the whole map in sight, whatever the panner did
                frame.toFront();
            }
        });
        // The colour is read from the screen, so the frame has to be in front; seg2's centre shows
        // colors[2] before the change.
        Robot robot = new Robot();
        robot.waitForIdle();
        Point p = centreOf(10102); // seg2, Normal
        Point screen = graph.view.getLocationOnScreen();
        assertEquals(ImageLabelPainter.colors[2], robot.getPixelColor(screen.x + p.x, screen.y + p.y));
        // The repaint arrives through the event link, so the pixel is polled up to 100 times, 100
        // ms apart (about 10 seconds), until it turns colors[4].
        StandIns.server.command("status 10102 4");
        Color shown = null;
        for (int i = 0; i < 100 && !ImageLabelPainter.colors[4].equals(shown); i++) {
            Thread.sleep(100);
            robot.waitForIdle();
            shown = robot.getPixelColor(screen.x + p.x, screen.y + p.y);
        }
        assertEquals(ImageLabelPainter.colors[4], shown);
    }

    @Test
    public void thePannersRectangleZoomsTheViewAndAllFitsTheMapAgain() throws Exception {
        // The scale with the whole map fitted, saved so that All can be checked to restore it
        // exactly.
        final double fitted = graph.view.getTransformer().getScaleX();
        onEventThread(new Runnable() {
            public void run() {
                frame.getHub().findCommand("show_panner").invoke(frame, null);
            }
        });
        final PannerWindow panner = graph.panner;
        assertTrue(panner.isVisible());
        Dimension d = panner.view.getSize();
        // Dragging from a quarter to half of the panner's size marks a rectangle a quarter of its
        // width; zooming to it must more than double the scale, equally on both axes.
        mouse(panner.view, MouseEvent.MOUSE_PRESSED, d.width / 4, d.height / 4);
        mouse(panner.view, MouseEvent.MOUSE_DRAGGED, d.width / 2, d.height / 2);
        mouse(panner.view, MouseEvent.MOUSE_RELEASED, d.width / 2, d.height / 2);
        Transformer zoomed = graph.view.getTransformer();
        assertTrue(zoomed.getScaleX() > 2 * fitted);
        assertEquals(zoomed.getScaleX(), zoomed.getScaleY(), 1e-6);

        onEventThread(new Runnable() {
            public void run() {
                // The all command fits the whole map again, and hidePanner leaves the panner
                // closed for the other tests.
                panner.actionPerformed(new ActionEvent(panner.allButton, ActionEvent.ACTION_PERFORMED, "all"));
                panner.hidePanner();
            }
        });
        assertEquals(fitted, graph.view.getTransformer().getScaleX(), 1e-6);
    }

    @Test
    public void aGhostSymbolIsDrawnWithinItsSquare() {
        StatusRecord record = new StatusRecord();
        record.payload.variant = 4; // placed as a ghost
        ImageLabelPainter ghost = new ImageLabelPainter(new StateAccessor(record), null,
                                                        (OuterShape)Jovw.symbols.getSymbol("Computer"), graph.view);
        // Painted into a white offscreen image so that any non-white pixel comes from the painter,
        // with the view's font as the live painter would use.
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 100, 100);
        g.setFont(graph.view.getFont());
        ghost.paint(g, new Rectangle(0, 0, 100, 100), false);
        // the square is (10, 10, 80, 80) and the shape's right edge at x 68: the ghost lies under it
        for (int x = 72; x < 90; x++)
            for (int y = 10; y < 70; y++)
                assertEquals(x + "," + y, Color.white.getRGB(), image.getRGB(x, y));
    }
}
