/*
 * Tests the Manager, its views and its interactors directly, without the applet. The cases are
 * painting through a transformer, click, shift-click and rubber-band selection (also under zoom,
 * on an indexed layer and while autoscrolling), layer locking, removal, links following their
 * nodes, link hit tolerance, scroll bars updated from two threads, quadtree bookkeeping, polyline
 * point edits, grapher node flags and buffered repaint. JUnit creates a new instance for each
 * test, so each one starts with a new manager, a view on it and circles a, b and c placed 100
 * apart. Mouse events are dispatched straight to the view, so the handlers run on the calling
 * thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.views.IlvManagerView;
import ilog.views.IlvPolyPointsEdition;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The 2D framework as a map display uses it: a Manager of graphic objects shown and edited
 * through a view and its selection interactor.
 */
public class GraphicsFrameworkTest {
    /**
     * SHIFT adds the shift key to a left click, which toggles an object in or out of the
     * selection.
     */
    static final int LEFT = InputEvent.BUTTON1_MASK;
    static final int SHIFT = InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK;

    /**
     * One layer, index 0, which every object here is added to.
     */
    Manager manager = new Manager(1);
    IlvManagerView view = new IlvManagerView(manager);
    // Circles of radius 20; their outline is what a click hits.
    EllipseNode a = node(50, 50), b = node(150, 50), c = node(50, 150);

    static EllipseNode node(float x, float y) {
        return new EllipseNode(new FloatPoint(x, y), 20);
    }

    void add(AbstractGraphic... objects) {
        for (AbstractGraphic o : objects)
            manager.addObject(o, 0, false);
    }

    void mouse(int id, int x, int y, int modifiers) {
        view.dispatchEvent(new MouseEvent(view, id, 0L, modifiers, x, y, 1, false));
    }

    void click(int x, int y, int modifiers) {
        // A press and a release at the same point, with no drag between them, count as a click
        // rather than a band.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers);
    }

    void rubberBand(int x1, int y1, int x2, int y2) {
        // One drag event is enough: the band spans from the press point to the drag point, and the
        // release ends it there.
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, LEFT);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, LEFT);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, LEFT);
    }

    void assertSelection(boolean sa, boolean sb, boolean sc) {
        assertEquals(sa, manager.isSelected(a));
        assertEquals(sb, manager.isSelected(b));
        assertEquals(sc, manager.isSelected(c));
    }

    @Test
    public void viewPaintsItsObjectsThroughItsTransformer() {
        add(a);
        view.setSize(200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        view.paint(g);
        int white = 0xffffffff;
        // At scale 1, a's outline at x 30 (centre 50 minus radius 20) is drawn, while the inside
        // at 50 and the outside at 100 stay white, so the view fills its background white.
        assertNotEquals(white, image.getRGB(30, 50));
        assertEquals(white, image.getRGB(50, 50));
        assertEquals(white, image.getRGB(100, 50));

        // Scale 2 doubles coordinates: the outline moves to (60, 100), and pixel (30, 50) is now
        // manager point (15, 25), off the circle.
        view.setTransformer(new Transformer(2, 0, 0, 2, 0, 0));
        view.paint(g);
        assertNotEquals(white, image.getRGB(60, 100));
        assertEquals(white, image.getRGB(30, 50));
    }

    @Test
    public void clickShiftClickAndRubberBandSelect() {
        add(a, b, c);
        view.setSize(200, 200);
        view.pushInteractor(new ViewInteractor(), null);

        // x 31 is one pixel inside a's left edge at 30, on its outline; 131 is the same point on
        // b.
        click(31, 50, LEFT);
        assertSelection(true, false, false);
        click(131, 50, LEFT);
        assertSelection(false, true, false);
        // Shift adds a while keeping b, and a second shift-click on b drops it.
        click(31, 50, SHIFT);
        assertSelection(true, true, false);
        click(131, 50, SHIFT);
        assertSelection(true, false, false);
        // (100, 100) is about 71 from each of a and b and 50 from c, so it hits nothing and a
        // plain click there clears the selection.
        click(100, 100, LEFT);
        assertSelection(false, false, false);

        // Only the objects lying inside the band: c is only partly inside.
        rubberBand(5, 5, 175, 140);
        // a (30..70 on both axes) and b (130..170, 30..70) lie inside the band 5..175 by 5..140; c
        // spans y 130..170 and crosses its bottom edge.
        assertSelection(true, true, false);
        // The band leaves the pushed ViewInteractor in place.
        assertTrue(view.getInteractor() instanceof ViewInteractor);
    }

    @Test
    public void selectionUnderZoomInAnIndexedLayer() {
        add(a, b, c);
        // Enough objects for the layer to build its quadtree.
        for (int i = 0; i < 30; i++)
            add(node(1000 + 50 * i, 1000));
        view.setSize(400, 400);
        // At scale 2, view pixel (62, 100) is manager point (31, 50), the same point on a's
        // outline as before.
        view.setTransformer(new Transformer(2, 0, 0, 2, 0, 0));
        view.pushInteractor(new ViewInteractor(), null);

        click(62, 100, LEFT);
        assertSelection(true, false, false);
        // The band 5..350 by 5..280 in pixels is 2.5..175 by 2.5..140 in the manager, so it gives
        // the same result as the unzoomed band.
        rubberBand(5, 5, 350, 280);
        assertSelection(true, true, false);
    }

    @Test
    public void rubberBandFollowsAutoScroll() {
        // far spans x 250..290, outside the 200-pixel view until it scrolls.
        EllipseNode far = node(270, 50);
        add(a, far);
        view.setSize(200, 200);
        view.pushInteractor(new ViewInteractor(), null);
        // Dragging 50 pixels past the right edge scrolls the view by 50, so the pointer is over
        // manager x 300 and the band reaches there.
        rubberBand(5, 5, 250, 100);
        assertEquals(-50, view.getTransformer().getTranslateX(), 0);
        assertTrue(manager.isSelected(a));
        assertTrue(manager.isSelected(far));
    }

    @Test
    public void lockedLayerCannotBeSelected() {
        add(a);
        // A locked layer refuses selection, and selectObject works again once it is unlocked.
        manager.setLayerLocked(0, true);
        assertTrue(manager.isLayerLocked(0));
        manager.selectObject(a, true, false);
        assertFalse(manager.isSelected(a));
        manager.setLayerLocked(0, false);
        manager.selectObject(a, true, false);
        assertTrue(manager.isSelected(a));
    }

    @Test
    public void removingAnObjectDetachesIt() {
        add(a, b);
        manager.setObjectName(a, "a");
        manager.selectObject(a, true, false);
        // Removal also clears a's selection, its hit-test entry and its name, so b can take the
        // name a.
        manager.removeObject(a, false);
        assertFalse(manager.contains(a));
        assertNull(a.getContainer());
        assertEquals(0, manager.getSelectionCount());
        assertNull(manager.getObjectAt(new FloatPoint(31, 50), view));
        assertTrue(manager.setObjectName(b, "a"));
    }

    @Test
    public void linkFollowsAMovedNode() {
        // A LinkedGrapher keeps links attached to their nodes; the 30 far nodes give the layer an
        // index, so the hit test below must find the link at its new place.
        LinkedGrapher grapher = new LinkedGrapher(1);
        IlvManagerView linkView = new IlvManagerView(grapher);
        EllipseNode from = node(20, 20), to = node(80, 20);
        grapher.addObject(from, 0, false);
        grapher.addObject(to, 0, false);
        Link link = new Link(from, to, false);
        grapher.addObject(link, 0, false);
        for (int i = 0; i < 30; i++)
            grapher.addObject(node(1000 + 50 * i, 1000), 0, false);

        // The link's midpoint falls below -150 on both axes only if its end followed the moved
        // node.
        grapher.onObjectMoved(to, -500, -500, false);
        FloatPoint[] ends = link.getPoints(null);
        FloatPoint middle = new FloatPoint((ends[0].x + ends[1].x) / 2, (ends[0].y + ends[1].y) / 2);
        assertTrue(middle.x < -150 && middle.y < -150);
        assertSame(link, grapher.getObjectAt(middle, linkView));
        grapher.removeObject(link, false);
        assertFalse(grapher.contains(link));
    }

    @Test
    public void aLinkIsHitWithinTheToleranceOfItsLine() {
        Link link = new Link(a, b, false);
        add(a, b, link);
        FloatPoint[] ends = link.getPoints(null);
        float x = (ends[0].x + ends[1].x) / 2, y = (ends[0].y + ends[1].y) / 2;
        // A point 6 off the middle of the line still hits the link and one 10 off does not, so the
        // hit tolerance lies between 6 and 10.
        assertSame(link, manager.getObjectAt(new FloatPoint(x, y + 6), view));
        assertNull(manager.getObjectAt(new FloatPoint(x, y + 10), view));
    }

    @Test
    public void scrollBarsFollowChangesMadeOnAnotherThread() throws Exception {
        // A map event changes the manager on the dispatcher thread while a resize on the event
        // thread recomputes the bars from the view; neither may wait for the other for ever.
        ScrollableViewPanel panel = new ScrollableViewPanel(view);
        // The panel listens to manager changes, so every add and remove below reaches the
        // scroll-bar code from the changes thread while the resizes thread calls it directly.
        manager.addChangeListener(panel.viewListener);
        view.setSize(200, 200);
        Thread changes = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                EllipseNode n = node(i % 300, 50);
                manager.addObject(n, 0, false);
                manager.removeObject(n, false);
            }
        });
        Thread resizes = new Thread(() -> {
            for (int i = 0; i < 20000; i++)
                panel.updateScrollBars();
        });
        for (Thread t : new Thread[] { changes, resizes }) {
            // Daemon threads, so a deadlocked pair cannot keep the test VM alive after the joins
            // time out.
            t.setDaemon(true);
            t.start();
        }
        changes.join(20000);
        resizes.join(20000);
        // A thread still alive after its 20-second join counts as a hang.
        assertFalse(changes.isAlive() || resizes.isAlive());
    }

    static int count(Quadtree tree) {
        // A one-element array, because the lambda can only capture effectively final locals.
        final int[] n = { 0 };
        tree.visitAll((o, arg) -> n[0]++, null);
        return n[0];
    }

    @Test
    public void quadtreeKeepsItsItemsOnAStrayRemoveOrASecondInsert() {
        // Capacity 4 over 0..100; the four items at (80, 80) bring the count past 4, and inserting
        // low a second time must not store it twice, so both counts stay at 5.
        Quadtree tree = new Quadtree(4, new FloatRect(0, 0, 100, 100));
        EllipseNode low = new EllipseNode(new FloatPoint(20, 20), 5);
        tree.insert(low);
        for (int i = 0; i < 4; i++)
            tree.insert(new EllipseNode(new FloatPoint(80, 80), 5));
        tree.insert(low);
        assertEquals(5, tree.totalCount);
        assertEquals(5, count(tree));
        // Not stored, but it takes the path of low.
        assertFalse(tree.remove(new EllipseNode(new FloatPoint(25, 25), 5)));
        // A remove that finds nothing leaves the count unchanged.
        assertEquals(5, tree.totalCount);
        assertTrue(tree.remove(low));
        assertEquals(4, count(tree));
    }

    @Test
    public void quadtreeLeafWithAFullArrayOfStraddlingItemsTakesAnInsert() {
        Quadtree tree = new Quadtree(4, new FloatRect(0, 0, 100, 100));
        EllipseNode[] low = new EllipseNode[3];
        for (int i = 0; i < 3; i++)
            tree.insert(low[i] = new EllipseNode(new FloatPoint(20, 20), 5));
        // These straddle the centre lines and so stay at the root once it has split.
        for (int i = 0; i < 4; i++)
            tree.insert(new EllipseNode(new FloatPoint(50, 50), 5));
        // Removing the three low items leaves the root with its four straddling items, a full
        // array for capacity 4, and the next insert must still be stored.
        for (int i = 0; i < 3; i++)
            assertTrue(tree.remove(low[i]));
        tree.insert(new EllipseNode(new FloatPoint(80, 80), 5));
        assertEquals(5, count(tree));
    }

    @Test
    public void moveCommandMovesTheEditedPoint() {
        Polyline line = new Polyline(new FloatPoint[] {
            new FloatPoint(10, 10), new FloatPoint(50, 10), new FloatPoint(90, 10) });
        add(line);
        IlvPolyPointsEdition edition = new IlvPolyPointsEdition();
        // Index 1 selects the middle point; the command moves it to (50, 60) and the line keeps
        // all three points.
        edition.index = 1;
        manager.onObjectPropertyChanged(line, new PolyPointMoveCommand(null, new FloatPoint(50, 60)),
                edition, false);
        assertEquals(3, line.getHandleCount());
        FloatPoint p = line.getHandle(1, null);
        assertEquals(50, p.x, 0);
        assertEquals(60, p.y, 0);
    }

    @Test
    public void aGrapherNodesFlagsAreTheManagersFlags() {
        LinkedGrapher grapher = new LinkedGrapher(1);
        grapher.addObject(a, 0, false);
        // The grapher attaches this NodeProperty when the node is added, with both flags set;
        // clearing flag one makes the grapher report the node as not movable.
        NodeProperty op = (NodeProperty) a.properties.get("__ilvObjectProperty");
        assertTrue(op.isFlagOne() && op.isFlagTwo());
        op.setFlagOne(false);
        assertFalse(grapher.isObjectMovable(a));
    }

    @Test
    public void aBufferedPanelRedrawnWholeKeepsNoStalePixels() throws Exception {
        add(a);
        final BufferedViewPanel panel = new BufferedViewPanel(view);
        Frame frame = new Frame();
        frame.setLayout(null);
        frame.add(panel);
        frame.setVisible(true);
        panel.setBounds(0, 0, 200, 200);
        // With buffering on, paint draws into panel.buffer, whose pixels the test reads.
        panel.setBuffered(true);
        new Robot().waitForIdle();
        final int[] pixel = new int[2]; // at a's outline, before and after
        EventQueue.invokeAndWait(() -> {
            Graphics g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).getGraphics();
            g.setClip(0, 0, 200, 200);
            panel.paint(g);
            // The first paint draws a's outline at (30, 50), so the buffer there is not
            // background.
            pixel[0] = ((BufferedImage)panel.buffer).getRGB(30, 50);
            manager.removeObject(a, false);
            // buffering set again: the next paint redraws the whole buffer, though only a corner is damaged
            panel.setBuffered(true);
            // The clip 100..200 on both axes leaves out (30, 50); background there after this
            // paint shows that a's outline was erased.
            g.setClip(100, 100, 100, 100);
            panel.paint(g);
            pixel[1] = ((BufferedImage)panel.buffer).getRGB(30, 50);
        });
        // Disposed before the asserts, so a failure leaves no frame open.
        frame.dispose();
        assertNotEquals(panel.getBackground().getRGB(), pixel[0]);
        assertEquals(panel.getBackground().getRGB(), pixel[1]);
    }
}
