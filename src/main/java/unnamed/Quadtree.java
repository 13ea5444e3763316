/*
 * Spatial index of graphics over a rectangular area. Each node keeps its own items in an array
 * until its subtree count reaches capacity; it then subdivides, pushing each item into the
 * quadrant child that fully holds its bounds and keeping items that straddle a centre line. insert
 * and remove route by the graphic's current bounds through rectCode, creating children lazily and
 * pruning empty ones. When a subdivided root must cover bounds outside its area, splitToContain
 * doubles it in place and moves its old state into a child. The visit and pick methods walk the
 * same tree to enumerate items in a region or find the item under a point.
 */
package unnamed;

import java.io.Serializable;

public final class Quadtree implements Serializable {

    public static String copyright =
             "Copyright \u00a9 1990-1997 by Acme Soft.All Rights Reserved." +
             "DECOMPILATION OR ALTERATION OF THE PRESENT CODE IS ILLEGAL." +
             " Acme Soft is the author of and owns this byte-code. Its source code is " +
             "a trade secret of Acme Soft. Contact info@acmesoft.example for more details.";

    /**
     * Children covering the four quarters of bounds: "upper" is the half with larger top values
     * and "right" the half with larger left values, matching codes 9, 10, 5 and 6 from rectCode.
     */
    public Quadtree lowerLeft;
    public Quadtree lowerRight;
    public Quadtree upperLeft;
    public Quadtree upperRight;


    /**
     * Graphics held at this node itself: every item while it is a leaf, or once subdivided only
     * those straddling a centre line; only the first itemCount slots are used.
     */
    public AbstractGraphic[] items;

    /**
     * Set when items are pushed into children; removeAt clears it only once all four children are
     * gone.
     */
    public boolean subdivided = false;
    /**
     * Subtree count at which a leaf subdivides; every child is created with the same value.
     */
    public int capacity = 30;
	/**
	 * Used slots in items, counting only this node's own graphics.
	 */
	public int itemCount;
    /**
     * Graphics in this node and all its descendants; removeAt drops a child once its total reaches
     * zero.
     */
    public int totalCount;
    /**
     * Area this node covers; a child's bounds are a quarter of its parent's, while the root's may
     * grow on insert.
     */
    public final FloatRect bounds = new FloatRect();
    /**
     * Cached union of the bounds of this node's own selectable and visible items, rebuilt by
     * expandToContents while extentValid is false.
     */
    public final FloatRect contentBounds = new FloatRect();

    /**
     * Cleared on each change to items so the cached contentBounds is recomputed.
     */
    public boolean extentValid = false;

    /**
     * When true, insert and remove first search with findLeaf to reject a duplicate insert or a
     * removal of an absent graphic.
     */
    public static boolean debugChecks = true;



    /**
     * A null extent gives a 200000-unit square centred on the origin.
     */
    public Quadtree(int capacity, FloatRect extent) {
        this.capacity = capacity;
        if (extent != null) {
            bounds.setRect(extent.left, extent.top, extent.width, extent.height);
        } else {
            bounds.setRect(-100000, -100000, 200000, 200000);
        }
    }



    public Quadtree(int capacity) {
        this(capacity, null);
    }



    /**
     * Shallow copy used by splitToContain: it shares this node's children and items array, keeps
     * totalCount, and has its cached extent marked stale.
     */
    private Quadtree(Quadtree quadtree) {
        lowerLeft = quadtree.lowerLeft;
        lowerRight = quadtree.lowerRight;
        upperLeft = quadtree.upperLeft;
        upperRight = quadtree.upperRight;
        items = quadtree.items;
        subdivided = quadtree.subdivided;
        capacity = quadtree.capacity;
        totalCount = quadtree.totalCount;
        itemCount = quadtree.itemCount;
        bounds.setRect(quadtree.bounds.left, quadtree.bounds.top, quadtree.bounds.width, quadtree.bounds.height);
        extentValid = false;
        contentBounds.setRect(quadtree.contentBounds.left, quadtree.contentBounds.top, quadtree.contentBounds.width, quadtree.contentBounds.height);
    }



	/**
	 * A new array starts at the larger of the node capacity and the request; a full array doubles
	 * unless the request is larger. Example: 30 slots needing 31 become 60, and the first
	 * itemCount entries are copied.
	 */
	private void ensureCapacity(int capacity) {
		if (items == null) {
			items = new AbstractGraphic[Math.max(this.capacity, capacity)];
		} else {
			int count = items.length;
			if (capacity > count) {
				AbstractGraphic[] oldItems = items;
				int newCap = count * 2;
				if (newCap < capacity) {
					newCap = capacity;
				}
				items = new AbstractGraphic[newCap];
				System.arraycopy(oldItems, 0, items, 0, itemCount);
			}
		}
	}



    /**
     * Routes by the bounds the graphic reports now, so a later remove must see the same bounds to
     * reach the same node.
     */
    public void insert(AbstractGraphic v) {
        FloatRect graphicBounds = v.getBounds(null);

        if (debugChecks) {
            if (findLeaf(v, graphicBounds) != null) {
                System.err.println("Quadtree.add: " + v + " [" + graphicBounds + "] Already in quadtree");
                return;
            }
        }

        // A leaf can simply stretch its bounds because no child depends on them. A subdivided node
        // must keep its quadrant geometry, so it grows by wrapping its contents in doubled bounds.
        if (bounds.containsRect(graphicBounds) == false) {
            if (subdivided == false) {
                bounds.includeRect(graphicBounds);
            } else {
                growToInclude(graphicBounds);
            }
        }

        insertAt(v, graphicBounds);
    }



    /**
     * Counts v in totalCount at every node it passes before deciding where v goes. With capacity
     * 30, a fresh leaf stores the first 29 graphics locally; the 30th makes totalCount 30 and
     * triggers promotion.
     */
    private void insertAt(AbstractGraphic v, FloatRect graphicBounds) {
        totalCount++;

        if ((totalCount < capacity) && (subdivided == false)) {
            ensureCapacity(itemCount + 1);
            items[itemCount++] = v;
            extentValid = false;
            return;
        }

        // A leaf 5 units or less across in either direction never subdivides and keeps every
        // graphic, because rectCode would route nothing to a child.
        if ( (subdivided == false) && (Math.min(bounds.width, bounds.height)) <= 5 ) {
            ensureCapacity(itemCount + 1);
            items[itemCount++] = v;
            extentValid = false;
            return;
        }

        // Promotion adds v to the local array first, so reinsertAll redistributes every graphic, v
        // included, between new children and this node.
        if (totalCount >= capacity && subdivided == false) {
            /* reaching the capacity : promotion to a subdivided node */
            subdivided = true;

            if (items == null) {
                items = new AbstractGraphic[1];
                itemCount = 0;
            }
            ensureCapacity(itemCount + 1);
            items[itemCount++] = v;

            extentValid = false;

            AbstractGraphic[] oldItems = items;
            int oldItemCount = itemCount;

            // The array is detached before redistribution so the straddling graphics are collected
            // into a fresh array.
            items = null;
            itemCount = 0;

            reinsertAll(oldItems, oldItemCount);
            return;
        }



        // The lower and left quarters take width/2 and height/2, while the upper and right
        // quarters take the remainder. This way the two halves always add up exactly to the
        // parent's extent.
        int rectCode = rectCode(graphicBounds);

        switch (rectCode) {
            case 6:
                if (lowerLeft == null) {
                    lowerLeft = new Quadtree(capacity);
                    lowerLeft.bounds.left = bounds.left;
                    lowerLeft.bounds.top = bounds.top;
                    lowerLeft.bounds.width = bounds.width/2;
                    lowerLeft.bounds.height = bounds.height/2;
                }
                lowerLeft.insertAt(v, graphicBounds);
                break;
            case 9:
                if (upperRight == null) {
                    upperRight = new Quadtree(capacity);
                    upperRight.bounds.left = bounds.left+bounds.width/2;
                    upperRight.bounds.top = bounds.top+bounds.height/2;
                    upperRight.bounds.width = bounds.left+bounds.width - upperRight.bounds.left;
                    upperRight.bounds.height = (bounds.top+bounds.height) - upperRight.bounds.top;
                }
                upperRight.insertAt(v, graphicBounds);
                break;
            case 10:
                if (upperLeft == null) {
                    upperLeft = new Quadtree(capacity);
                    upperLeft.bounds.left = bounds.left;
                    upperLeft.bounds.top = bounds.top+bounds.height/2;
                    upperLeft.bounds.width = bounds.width/2;
                    upperLeft.bounds.height = bounds.top+bounds.height - upperLeft.bounds.top;
                }
                upperLeft.insertAt(v, graphicBounds);
                break;
            case 5:
                if (lowerRight == null) {
                    lowerRight = new Quadtree(capacity);
                    lowerRight.bounds.left = bounds.left+bounds.width/2;
                    lowerRight.bounds.top = bounds.top;
                    lowerRight.bounds.width = bounds.left+bounds.width - lowerRight.bounds.left;
                    lowerRight.bounds.height = bounds.height/2;
                }
                lowerRight.insertAt(v, graphicBounds);
                break;
            // Straddling graphics stay at this node.
            case 0xFFFF:
                ensureCapacity(itemCount + 1);
                items[itemCount++] = v;
                extentValid = false;
        }
    }



    /**
     * Returns false when v is not found; with debugChecks on, that lookup happens before any count
     * changes.
     */
    public boolean remove(AbstractGraphic v) {
        FloatRect r = v.getBounds(null);
        if (debugChecks) {
            if (findLeaf(v, r) == null) {
                System.err.println("Quadtree.remove: " + v + " [" + r + "] not in quadtree");
                return false;
            }
        }
        return removeAt(v, r);
    }



    /**
     * Mirrors insertAt's routing for the given bounds, decrementing totalCount on every node the
     * descent passes before the result is known. A node left with no children reverts to a leaf
     * and keeps any straddling graphics in its own items.
     */
    private boolean removeAt(AbstractGraphic v, FloatRect graphicBounds) {
        totalCount--;

        boolean retCode = false;

        if (subdivided) {
            int rectCode = rectCode(graphicBounds);
            switch (rectCode) {
            case 6:
                if (lowerLeft != null) {
                    retCode = lowerLeft.removeAt(v, graphicBounds);
                    // The child is dropped once its subtree holds nothing, so emptied regions free
                    // their nodes.
                    if (lowerLeft.totalCount == 0) {
                        lowerLeft = null;
                    }
                }
                break;
            case 9:
                if (upperRight != null) {
                    retCode = upperRight.removeAt(v, graphicBounds);
                    if (upperRight.totalCount == 0) {
                        upperRight = null;
                    }
                }
                break;
            case 10:
                if (upperLeft != null) {
                    retCode = upperLeft.removeAt(v, graphicBounds);
                    if (upperLeft.totalCount == 0) {
                        upperLeft = null;
                    }
                }
                break;
            case 5:
                if (lowerRight != null) {
                    retCode = lowerRight.removeAt(v, graphicBounds);
                    if (lowerRight.totalCount == 0) {
                        lowerRight = null;
                    }
                }
                break;
                case 0xFFFF:
                if (items != null) {
                    retCode = removeItem(v);
                }
            }

            /* reducing the number of nodes in the tree */
            if (lowerLeft == null && lowerRight == null &&
                    upperLeft == null && upperRight == null) {
                subdivided = false;
            }
        } else if (items != null) {
            retCode = removeItem(v);
        }

        return retCode;
    }



    /* Quadrant code of a rectangle, or 0xFFFF when it straddles the center or the node is too small */
    private int rectCode(FloatRect r) {
        // Example: bounds (0,0,100,100) have centre (50,50). A rect at left 60, top 10, size 5 by
        // 5 gets xcode 1 and, ending at 15, returns 1|4 = 5 (lowerRight). One spanning left 45 to
        // 55 returns 0xFFFF.
        if ((bounds.width <= 5) || (bounds.height <= 5)) {
            return 0xFFFF;
        }

        int xcode = 0;
        float x = bounds.left+bounds.width/2;
        // A rect whose left edge lies on the centre line counts as right; one whose right edge
        // lies on it counts as left.
        if (r.left >= x) {
            xcode = 1;
        } else if ((r.left+r.width) <= x) {
            xcode = 2;
        } else {
            return 0xFFFF;
        }
        float y = bounds.top+bounds.height/2;
        if (r.top >= y) {
            return xcode | 8;
        } else if ((r.top+r.height) <= y) {
            return xcode | 4;
        } else {
            return 0xFFFF;
        }
    }



    /**
     * Point form of rectCode used by pickTop and pickAny. It never reports a straddle: a point on
     * a centre line goes to the right or upper half. Nodes 5 or less across still return 0xFFFF,
     * which childByCode maps to no child.
     */
    private int pointCode(FloatPoint p) {
        if ((bounds.width <= 5) || (bounds.height <= 5)) {
            return 0xFFFF;
        }

        if (p.x >= bounds.left+bounds.width/2) {
            if (p.y >= bounds.top+bounds.height/2) {
                return 9;
            } else  {
                return 5;
            }
        } else {
            if (p.y >= bounds.top+bounds.height/2) {
                return 10;
            } else  {
                return 6;
            }
        }
    }



    /**
     * Returns the node whose own array holds v by identity, following the route insertAt would
     * take for r. A graphic whose bounds changed since insertion may therefore not be found, and a
     * node whose bounds miss r yields null at once.
     */
    public Quadtree findLeaf(AbstractGraphic v, FloatRect r) {
        if (bounds.intersects(r) == false) {
            return null;
        }
        if (!subdivided)  {
            // A leaf keeps all its graphics in items, so no routing is needed.
            return containsItem(v) ? this : null;
        }

        int rectCode = rectCode(r);

        switch (rectCode) {
        case 9:
            return (upperRight != null) ? upperRight.findLeaf(v, r) : null;
        case 10:
            return (upperLeft != null) ? upperLeft.findLeaf(v, r) : null;
        case 5:
            return (lowerRight != null) ? lowerRight.findLeaf(v, r) : null;
        case 6:
            return (lowerLeft != null) ? lowerLeft.findLeaf(v, r) : null;
        case 0xFFFF:
            return containsItem(v) ? this : null;
        }
        return null;
    }



    /**
     * Removes the first identical entry by shifting the tail left. Example: with 5 items, removing
     * index 1 moves entries 2..4 down to 1..3 and clears slot 4.
     */
    private boolean removeItem(AbstractGraphic v) {
        if (items == null)	{
            return false;
        }
		boolean retCode = false;
		for (int i = 0; i < itemCount; i++) {
			if (v == items[i]) {
				int l = itemCount - i - 1;
				if (l > 0) {
                    System.arraycopy(items, i+1, items, i, l);
                }
				itemCount--;
				items[itemCount] = null;
                extentValid = false;
                retCode = true;
                break;
			}
		}
        return retCode;
    }



    /**
     * Identity search over the used slots only.
     */
    private boolean containsItem(AbstractGraphic v) {
        boolean retCode = false;
        if (items == null) {
            return false;
		}
		for (int i = 0; i < itemCount; i++) {
			if (v == items[i]) {
                retCode = true;
                break;
            }
        }
        return retCode;
    }



    /**
     * Makes the next expandToContents rebuild this node's contentBounds; children are not touched.
     */
    public void invalidateExtent() {
        extentValid = false;
    }



    /**
     * Unions into extent the content bounds of this node and its descendants. A node whose bounds
     * lie strictly inside extent is skipped together with its whole subtree.
     */
    public void expandToContents(FloatRect extent) {
        if (bounds.left > extent.left &&
            bounds.top > extent.top &&
                bounds.left+bounds.width < extent.left+extent.width &&
        bounds.top+bounds.height < extent.top+extent.height) {
            return;
        }

        if (!extentValid) {
            contentBounds.setRect(0,0,0,0);

			for (int i = 0; i < itemCount; i++) {
				AbstractGraphic v = items[i];
                if (v.isSelectable() && v.isVisible()) {
                    FloatRect vBounds = v.getBounds(null);
                    // While contentBounds is still zero in width or height it is replaced rather
                    // than unioned, so the first counted item sets it.
                    if ((contentBounds.width != 0) && (contentBounds.height != 0) && (false == false)) {
                        contentBounds.includeRect(vBounds);
                    } else {
                        contentBounds.setRect(vBounds.left, vBounds.top, vBounds.width, vBounds.height);
                    }
                }
            }
            extentValid = true;
        }

        // A zero-width or zero-height extent counts as empty and is replaced, so callers can start
        // from (0,0,0,0).
        if ((extent.width != 0) && (extent.height != 0)) {
            extent.includeRect(contentBounds);
        } else {
            extent.setRect(contentBounds.left, contentBounds.top, contentBounds.width, contentBounds.height);
        }

        if (lowerLeft != null) {
            lowerLeft.expandToContents(extent);
        }
        if (lowerRight != null) {
            lowerRight.expandToContents(extent);
        }
        if (upperLeft != null) {
            upperLeft.expandToContents(extent);
        }
        if (upperRight != null) {
            upperRight.expandToContents(extent);
        }
    }



    /**
     * Walks the tree in pre-order with no filtering: this node's items in array order, then the
     * lowerLeft, lowerRight, upperLeft and upperRight subtrees.
     */
    public void visitAll(GraphicVisitor visitor, Object arg) {
        for (int i = 0; i < itemCount; i++) {
            visitor.visit(items[i], arg);
        }

        if (lowerLeft != null) {
            lowerLeft.visitAll(visitor, arg);
		}

        if (lowerRight != null) {
            lowerRight.visitAll(visitor, arg);
        }

        if (upperLeft != null) {
            upperLeft.visitAll(visitor, arg);
        }

        if (upperRight != null) {
            upperRight.visitAll(visitor, arg);
        }
    }



    /**
     * Same order as visitAll, but passes only graphics whose isSelectable is true; isVisible is
     * not checked.
     */
    public void visitVisible(GraphicVisitor visitor, Object arg) {
        for (int i = 0; i < itemCount; i++) {
            AbstractGraphic v = items[i];
            if (v.isSelectable()) {
                visitor.visit(v, arg);
            }
        }

        if (lowerLeft != null) {
            lowerLeft.visitVisible(visitor, arg);
		}

        if (lowerRight != null) {
            lowerRight.visitVisible(visitor, arg);
        }

        if (upperLeft != null) {
            upperLeft.visitVisible(visitor, arg);
        }

        if (upperRight != null) {
            upperRight.visitVisible(visitor, arg);
        }
    }



    /**
     * Visits graphics for which isInside holds against region. A node entirely within region hands
     * its subtree to visitAll with no per-item test, and a node disjoint from region is pruned
     * with its subtree.
     */
    public void visitRegion(FloatRect region, FloatRect auxRegion, GraphicVisitor visitor,
                            Object arg, Transformer xform) {
        if (region.containsRect(bounds)) {
            visitAll(visitor, arg);
            return;
        } else if (bounds.intersects(region) == false) {
            return;
        }

    	for (int i = 0; i < itemCount; i++) {
			AbstractGraphic v = items[i];
			if (v.isInside(region, auxRegion, xform)) {
                visitor.visit(v, arg);
            }
        }

        if (lowerLeft != null) {
            lowerLeft.visitRegion(region, auxRegion, visitor, arg, xform);
		}

        if (lowerRight != null) {
            lowerRight.visitRegion(region, auxRegion, visitor, arg, xform);
        }

        if (upperLeft != null) {
            upperLeft.visitRegion(region, auxRegion, visitor, arg, xform);
        }

        if (upperRight != null) {
            upperRight.visitRegion(region, auxRegion, visitor, arg, xform);
        }
    }



    /**
     * As visitRegion, limited to selectable graphics; a fully covered node defers to visitVisible.
     */
    public void visitRegionVisible(FloatRect region, FloatRect auxRegion, GraphicVisitor visitor,
                                   Object arg, Transformer xform) {
        if (region.containsRect(bounds)) {
            visitVisible(visitor, arg);
            return;
        } else if (bounds.intersects(region) == false) {
            return;
        }

    	for (int i = 0; i < itemCount; i++) {
			AbstractGraphic v = items[i];
			if (v.isSelectable() && v.isInside(region, auxRegion, xform)) {
                visitor.visit(v, arg);
            }
        }

        if (lowerLeft != null) {
            lowerLeft.visitRegionVisible(region, auxRegion, visitor, arg, xform);
		}

        if (lowerRight != null) {
            lowerRight.visitRegionVisible(region, auxRegion, visitor, arg, xform);
        }

        if (upperLeft != null) {
            upperLeft.visitRegionVisible(region, auxRegion, visitor, arg, xform);
        }

        if (upperRight != null) {
            upperRight.visitRegionVisible(region, auxRegion, visitor, arg, xform);
        }
    }



    /**
     * As visitRegion, but selects graphics that intersect region rather than lie inside it; a
     * fully covered node still visits its whole subtree.
     */
    public void visitRegionHits(FloatRect region, FloatRect auxRegion, GraphicVisitor visitor,
                                Object arg, Transformer xform) {
        if (region.containsRect(bounds)) {
            visitAll(visitor, arg);
            return;
        } else if (bounds.intersects(region) == false) {
            return;
        }

    	for (int i = 0; i < itemCount; i++) {
			AbstractGraphic v = items[i];
			if (v.intersects(region, auxRegion, xform)) {
                visitor.visit(v, arg);
            }
        }

        if (lowerLeft != null) {
            lowerLeft.visitRegionHits(region, auxRegion, visitor, arg, xform);
		}

        if (lowerRight != null) {
            lowerRight.visitRegionHits(region, auxRegion, visitor, arg, xform);
        }

        if (upperLeft != null) {
            upperLeft.visitRegionHits(region, auxRegion, visitor, arg, xform);
        }

        if (upperRight != null) {
            upperRight.visitRegionHits(region, auxRegion, visitor, arg, xform);
        }
    }



    /**
     * Intersecting, selectable graphics only, with visitVisible for fully covered nodes.
     */
    public void visitRegionHitsVisible(FloatRect region, FloatRect auxRegion, GraphicVisitor visitor,
                                       Object arg, Transformer xform) {
        if (region.containsRect(bounds)) {
            visitVisible(visitor, arg);
            return;
        } else if (bounds.intersects(region) == false) {
            return;
        }

    	for (int i = 0; i < itemCount; i++) {
			AbstractGraphic v = items[i];
			if (v.isSelectable() && v.intersects(region, auxRegion, xform)) {
                visitor.visit(v, arg);
            }
        }

        if (lowerLeft != null) {
            lowerLeft.visitRegionHitsVisible(region, auxRegion, visitor, arg, xform);
		}

        if (lowerRight != null) {
            lowerRight.visitRegionHitsVisible(region, auxRegion, visitor, arg, xform);
        }

        if (upperLeft != null) {
            upperLeft.visitRegionHitsVisible(region, auxRegion, visitor, arg, xform);
        }

        if (upperRight != null) {
            upperRight.visitRegionHitsVisible(region, auxRegion, visitor, arg, xform);
        }
    }



    /**
     * Maps a quadrant code to its child; 0xFFFF or any other code gives null.
     */
    private Quadtree childByCode(int code) {
        switch (code) {
            case 6:
                return lowerLeft;
            case 9:
                return upperRight;
            case 10:
                return upperLeft;
            case 5:
                return lowerRight;
        }
        return null;
    }



    /**
     * Finds the topmost visible, selectable graphic containing p. It first descends into the
     * single child whose quadrant holds p, so deeper graphics win. It then scans this node's items
     * from the last stored to the first, so a later-stored graphic is preferred over an earlier
     * one at the same node.
     */
    public AbstractGraphic pickTop(FloatPoint p, FloatPoint auxPoint, Transformer xform) {
        if (!bounds.containsPoint(p.x, p.y)) {
            return null;
        }

        if (subdivided) {
            int code = pointCode(p);
            Quadtree child = childByCode(code);
            if (child != null) {
                AbstractGraphic retval = child.pickTop(p, auxPoint, xform);
                if (retval != null) {
                    return retval;
                }
            }
        }

        // items can be null here, for example after a promotion that left no straddling graphics.
        if ((items == null) || (itemCount == 0)) {
			return null;
		}

		for (int i = itemCount -1; i >= 0; i--) {
			AbstractGraphic v = items[i];
            if (v.isVisible() && v.isSelectable() && v.containsPoint(p, auxPoint, xform)) {
                return v;
            }
        }
        return null;
    }



    /**
     * Like pickTop but also accepts graphics that are not selectable; only visibility and
     * containment are tested.
     */
    public AbstractGraphic pickAny(FloatPoint p, FloatPoint auxPoint, Transformer xform) {
        if (bounds.containsPoint(p.x, p.y) == false) {
            return null;
        }

        if (subdivided) {
            int code = pointCode(p);
            Quadtree child = childByCode(code);
            if (child != null) {
                AbstractGraphic retval = child.pickAny(p, auxPoint, xform);
                if (retval != null) {
                    return retval;
                }
            }
        }

        if (items == null || (itemCount == 0)) {
            return null;
		}

        for (int i = itemCount -1; i >= 0; i--) {
            AbstractGraphic v = items[i];
            if (v.isVisible() && v.containsPoint(p, auxPoint, xform)) {
                return v;
            }
        }
        return null;
    }



    /**
     * Empties the tree; bounds keep their current, possibly grown, extent.
     */
    public void clear() {
        this.items = null;
        extentValid = false;
        itemCount = 0;
        totalCount = 0;
        subdivided = false;
        this.lowerLeft = null;
        this.lowerRight = null;
        this.upperLeft = null;
        this.upperRight = null;
    }



    /**
     * Extends the root towards dst's (left, top) corner and then towards its opposite corner
     * (left+width, top+height).
     */
    private void growToInclude(FloatRect dst) {
        splitToContain(new FloatPoint(dst.left,dst.top));
        splitToContain(new FloatPoint(dst.left+dst.width,dst.top+dst.height));
    }



    /**
     * Doubles this node's bounds towards p until p lies inside. Each pass moves the current state
     * into a copy that becomes the quadrant child on the side away from p. Growing in place,
     * rather than adding a new parent, keeps this object as the root.
     */
    private void splitToContain(FloatPoint p) {
        if (bounds.containsPoint(p.x, p.y)) {
            return;
        }

        /* Which quadrant p lies in relative to bounds */
        int code = 0;
        // Gives code 2 when p is at or left of the left edge, else 1; then 4 when p is at or below
        // top, else 8. The codes are the same 9/10/5/6 quadrant codes rectCode uses.
        if (bounds.left >= p.x) {
            code = 2;
        } else {
            code = 1;
        }
        if (bounds.top >= p.y) {
            code |= 4;
        } else {
            code |= 8;
        }

        boolean oldCopy = true;

        Quadtree oldTree;

        // The node's own items go into the first copy only; later copies carry none, because by
        // then the items live one level further down.
        AbstractGraphic[] oldItems = items;
        int oldItemCount = itemCount;

        items = null;
        extentValid = false;
        itemCount = 0;

        switch (code) {
            // Example: bounds (0,0,100,100) and p (250,50) give code 9. The first pass makes the
            // old state a lowerLeft child at (0,0,100,100) with bounds (0,0,200,200). The second
            // pass wraps that child at (0,0,200,200) inside (0,0,400,400), which holds p.
            case 9:
                /* old tree becomes the lower left quadrant */
                while (bounds.containsPoint(p.x, p.y) == false) {
                    // Each copy takes the current children, so after several passes the original
                    // contents sit several levels down with each wrapper holding one child. The
                    // copy's bounds equal the quarter insertAt would compute from the doubled
                    // bounds, so routing stays consistent.
                    oldTree = new Quadtree(this);
                    if (oldCopy) {
                        oldCopy = false;
                        oldTree.items = oldItems;
                        oldTree.itemCount = oldItemCount;
                    } else {
                        oldTree.items = null;
                        oldTree.itemCount = 0;
                    }
                    oldTree.bounds.setRect(bounds.left, bounds.top, bounds.width, bounds.height);

                    bounds.setRect(bounds.left, bounds.top, bounds.width*2, bounds.height*2);
                    lowerLeft = oldTree;
                    lowerRight = null;
                    upperLeft = null;
                    upperRight = null;
                }
                break;
            // p at or left of the left edge with larger top: bounds extend towards smaller left by
            // their own width, and the old state becomes lowerRight.
            case 10:
                /* old tree becomes the lower right quadrant */
                while (bounds.containsPoint(p.x, p.y) == false) {
                    oldTree = new Quadtree(this);
                    if (oldCopy) {
                        oldCopy = false;
                        oldTree.items = oldItems;
                        oldTree.itemCount = oldItemCount;
                    } else {
                        oldTree.items = null;
                        oldTree.itemCount = 0;
                    }
                    oldTree.bounds.setRect(bounds.left, bounds.top, bounds.width, bounds.height);

                    bounds.setRect(bounds.left - bounds.width, bounds.top,
                    bounds.width*2, bounds.height*2);
                    lowerRight = oldTree;
                    lowerLeft = null;
                    upperLeft = null;
                    upperRight = null;
                }
                break;
            // p right of the left edge and at or below top: bounds extend towards smaller top by
            // their own height, and the old state becomes upperLeft.
            case 5:
                /* old tree becomes the upper left quadrant */
                while (bounds.containsPoint(p.x, p.y) == false) {
                    oldTree = new Quadtree(this);
                    if (oldCopy) {
                        oldCopy = false;
                        oldTree.items = oldItems;
                        oldTree.itemCount = oldItemCount;
                    } else {
                        oldTree.items = null;
                        oldTree.itemCount = 0;
                    }
                    oldTree.bounds.setRect(bounds.left, bounds.top, bounds.width, bounds.height);

                    bounds.setRect(bounds.left, bounds.top - bounds.height, bounds.width*2, bounds.height*2);
                    upperLeft = oldTree;
                    lowerLeft = null;
                    lowerRight = null;
                    upperRight = null;
                }
                break;
            // p at or beyond both the left and top edges: bounds extend towards smaller values on
            // both axes, and the old state becomes upperRight.
            case 6:
                /* old tree becomes the upper right quadrant */
                while (bounds.containsPoint(p.x, p.y) == false) {
                    oldTree = new Quadtree(this);
                    if (oldCopy) {
                        oldCopy = false;
                        oldTree.items = oldItems;
                        oldTree.itemCount = oldItemCount;
                    } else {
                        oldTree.items = null;
                        oldTree.itemCount = 0;
                    }
                    oldTree.bounds.setRect(bounds.left, bounds.top, bounds.width, bounds.height);

                    bounds.setRect(bounds.left - bounds.width, bounds.top - bounds.height,
                    bounds.width*2, bounds.height*2);
                    upperRight = oldTree;
                    lowerLeft = null;
                    lowerRight = null;
                    upperLeft = null;
                }
                break;
            default:
                break;
        }

        // Everything now lives in the wrapped child, so this node holds no items of its own;
        // totalCount is unchanged.
        subdivided = true;
        items = null;
        extentValid = false;
        itemCount = 0;
    }



    /**
     * Distributes the graphics gathered at promotion between this node and new children. It leaves
     * this node's totalCount alone, since that already counts them, but each child's insertAt
     * counts them there and may promote that child in turn.
     */
    private void reinsertAll(AbstractGraphic[] v, int vc) {
        for (int i = 0; i < vc; i++) {
            AbstractGraphic vi = v[i];
            FloatRect r = vi.getBounds(null);
            int rectCode = rectCode(r);

            switch (rectCode) {
                case 0xffff:
                    /* straddles the center: kept at this node */
                    ensureCapacity(itemCount + 1);
                    items[itemCount++] = vi;
                    extentValid = false;
                    break;
                // Child bounds are computed as in insertAt so both paths agree on the quadrants.
                case 9:
                    if (upperRight == null) {
                        upperRight = new Quadtree(capacity);
                        upperRight.bounds.left = bounds.left+bounds.width/2;
                        upperRight.bounds.top = bounds.top+bounds.height/2;
                        upperRight.bounds.width = bounds.left+bounds.width - upperRight.bounds.left;
                        upperRight.bounds.height = bounds.top+bounds.height - upperRight.bounds.top;
                    }
                    upperRight.insertAt(vi, r);
                    break;
                case 10:
                    if (upperLeft == null) {
                        upperLeft = new Quadtree(capacity);
                        upperLeft.bounds.left = bounds.left;
                        upperLeft.bounds.top = bounds.top+bounds.height/2;
                        upperLeft.bounds.width = bounds.width/2;
                        upperLeft.bounds.height = bounds.top+bounds.height - upperLeft.bounds.top;
                    }
                    upperLeft.insertAt(vi, r);
                    break;
                case 5:
                    if (lowerRight == null) {
                        lowerRight = new Quadtree(capacity);
                        lowerRight.bounds.left = bounds.left+bounds.width/2;
                        lowerRight.bounds.top = bounds.top;
                        lowerRight.bounds.width = bounds.left+bounds.width - lowerRight.bounds.left;
                        lowerRight.bounds.height = bounds.height/2;
                    }
                    lowerRight.insertAt(vi, r);
                    break;
                case 6:
                    if (lowerLeft == null) {
                        lowerLeft = new Quadtree(capacity);
                        lowerLeft.bounds.left = bounds.left;
                        lowerLeft.bounds.top = bounds.top;
                        lowerLeft.bounds.width = bounds.width/2;
                        lowerLeft.bounds.height = bounds.height/2;
                    }
                    lowerLeft.insertAt(vi, r);
            }
        }
    }



}
