/*
 * Stores graphics in an insertion-ordered ObjectList and, once the count reaches indexThreshold,
 * also in a Quadtree that then serves picks and region queries. Graphics that are not selectable
 * are also kept in overflowList. When a non-identity transformer is given, queries use the tree's
 * visible variants and then check that list separately. The cached bounds stay valid only while
 * changed graphics lie strictly inside them; checkBounds marks them dirty otherwise, and getBounds
 * recomputes them lazily.
 */
package unnamed;

import java.io.Serializable;

public class SpatialIndex implements Serializable {
	public Quadtree quadTree;
	/**
	 * Set by buildIndex and reset only by clear, so it stays true even when removals drop the
	 * count below indexThreshold.
	 */
	public boolean indexed = false;
	public int indexThreshold = 30;
	public int treeCapacity = 30;
	/**
	 * Master list in insertion order; the unindexed pick scans it from the end, so later graphics
	 * win.
	 */
	public final ObjectList objects = new ObjectList(1000);
	/**
	 * Holds non-selectable graphics; created on first need and set to null when remove empties it.
	 */
	public ObjectList overflowList;

	// Cached bounds of the elements, valid while boundsDirty is false.
	public final FloatRect bounds = new FloatRect();
	public boolean boundsDirty = true;

	public SpatialIndex() {
		this(30, 30);
	}

	public SpatialIndex(int treeCapacity, int indexThreshold) {
		this.treeCapacity = treeCapacity;
		this.indexThreshold = indexThreshold;
	}

	public void add(AbstractGraphic element) {
		// Runs before insertion, so a new graphic touching or crossing the cached bounds marks
		// them dirty, while one strictly inside leaves them valid.
		checkBounds(element);

		objects.ensureCapacity(objects.size + 1);
		objects.items[objects.size++] = element;

		if (!element.isSelectable()) {
			if (overflowList == null) {
				overflowList = new ObjectList(200, 200);
			}
			overflowList.ensureCapacity(overflowList.size + 1);
			overflowList.items[overflowList.size++] = element;
		}

		if (indexed) {
			quadTree.insert(element);
		}

		// Equality builds the tree once as the count reaches the threshold; e.g. with threshold
		// 30, the 30th add builds it over all 30 graphics and later adds insert above. If removals
		// and adds bring the count back to 30 while indexed, a fresh tree is rebuilt from objects.
		if (objects.size == indexThreshold) {
			buildIndex();
		}
	}

	/**
	 * Removes from the tree, then objects, then overflowList for a non-selectable graphic, and
	 * throws IllegalArgumentException at the first step that fails; earlier steps are not undone.
	 */
	public void remove(AbstractGraphic element) {
		boolean removed = true;

		checkBounds(element);

		if (indexed) {
			removed = quadTree.remove(element);
		}
		if (removed) {
			removed = objects.remove(element);
			if (removed && !element.isSelectable()) {
				if (overflowList != null) {
					removed = overflowList.remove(element);
					if (overflowList.size == 0) {
						overflowList = null;
					}
				} else {
					removed = false;
				}
			}
		}
		if (!removed) {
			throw new IllegalArgumentException("Object not removed");
		}
	}

	/**
	 * Builds a new tree with treeCapacity and inserts every graphic in list order.
	 */
	private final void buildIndex() {
		quadTree = new Quadtree(treeCapacity, null);

		Enumerator enumerator = new GraphicVectorEnumerator(objects);
		while (enumerator.hasMore()) {
			AbstractGraphic element = enumerator.next();
			quadTree.insert(element);
		}

		indexed = true;
	}

	/**
	 * Empties and drops the tree, so the count must climb back to the threshold before indexing
	 * resumes; overflowList is emptied but kept allocated.
	 */
	public void clear() {
		boundsDirty = true;
		if (indexed) {
			quadTree.clear();
		}
		indexed = false;
		quadTree = null;
		objects.clear();
		if (overflowList != null) {
			overflowList.clear();
		}
	}

	/**
	 * When indexed, passes the graphic and its untransformed bounds to findLeaf and invalidates
	 * the extent of the leaf it returns.
	 */
	public void invalidate(AbstractGraphic element) {
		checkBounds(element);
		FloatRect elementBounds = element.getBounds(null);
		if (indexed) {
			quadTree.findLeaf(element, elementBounds).invalidateExtent();
		}
	}

	/**
	 * Non-selectable graphics are skipped because getBounds measures the overflow list afresh on
	 * every call. Touching an edge counts as leaving: e.g. cached (0,0,100,100) and a graphic with
	 * left 0 mark the cache dirty.
	 */
	private void checkBounds(AbstractGraphic element) {
		if (!boundsDirty) {
			if (element.isSelectable()) {
				FloatRect elementBounds = element.getBounds(null);
				if (elementBounds.left <= bounds.left
						|| elementBounds.top <= bounds.top
						|| elementBounds.left + elementBounds.width >= bounds.left
								+ bounds.width
						|| elementBounds.top + elementBounds.height >= bounds.top
								+ bounds.height) {
					boundsDirty = true;
				}
			}
		}
	}

	public AbstractGraphic pickObject(FloatPoint aPoint, FloatPoint delta,
			Transformer transformer) {
		if (indexed) {
			// With no transformer or an identity one, pickAny answers alone. Otherwise pickTop
			// searches the tree, and only when it finds nothing is the overflow list tried, newest
			// first.
			if (transformer == null || transformer.isIdentityMatrix()) {
				return quadTree.pickAny(aPoint, delta, transformer);
			}
			AbstractGraphic topPicked = quadTree.pickTop(aPoint, delta, transformer);
			if (topPicked != null) {
				return topPicked;
			}
			if (overflowList != null && overflowList.size != 0) {
				for (int i = overflowList.size - 1; i >= 0; i--) {
					AbstractGraphic element = overflowList.get(i);
					if (element.isVisible()
							&& element.containsPoint(aPoint, delta, transformer)) {
						return element;
					}
				}
			}
			return null;
		} else {
			if (objects.size == 0) {
				return null;
			}
			// Scanning from the end makes the most recently added visible graphic that contains
			// the point win.
			for (int i = objects.size - 1; i >= 0; i--) {
				AbstractGraphic element = objects.get(i);
				if (element.isVisible()
						&& element.containsPoint(aPoint, delta, transformer)) {
					return element;
				}
			}
			return null;
		}
	}

	/**
	 * Touches only the tree and the bounds check; objects and overflowList are unchanged, and the
	 * tree is left alone while unindexed.
	 */
	public void addToIndex(AbstractGraphic element) {
		if (indexed) {
			quadTree.insert(element);
		}
		checkBounds(element);
	}

	public void removeFromIndex(AbstractGraphic element) {
		if (indexed) {
			quadTree.remove(element);
		}
		checkBounds(element);
	}

	public final void forEach(GraphicVisitor proc,
			Object parm) {
		Enumerator enumerator = new GraphicVectorEnumerator(objects);
		while (enumerator.hasMore()) {
			proc.visit(enumerator.next(), parm);
		}
	}

	public final void forEachOverflow(
			GraphicVisitor proc, Object parm) {
		if (overflowList != null) {
			Enumerator enumerator = new GraphicVectorEnumerator(overflowList);
			while (enumerator.hasMore()) {
				proc.visit(enumerator.next(), parm);
			}
		}
	}

	/**
	 * Filters on isSelectable, not isVisible; the bounds visitor in getBounds tests isVisible
	 * itself.
	 */
	public final void forEachVisible(GraphicVisitor proc, Object parm) {
		Enumerator enumerator = new GraphicVectorEnumerator(objects);
		while (enumerator.hasMore()) {
			AbstractGraphic element = enumerator.next();
			if (element.isSelectable()) {
				proc.visit(element, parm);
			}
		}
	}

	public final void forEachIntersecting(FloatRect aPoint,
			FloatRect delta, GraphicVisitor proc,
			Object parm, Transformer transformer) {
		// Unindexed, every graphic in objects is tested in list order. Indexed, the split mirrors
		// pickObject, with overflow graphics visited after the tree's hits.
		if (!indexed) {
			Enumerator enumerator = new GraphicVectorEnumerator(objects);
			while (enumerator.hasMore()) {
				AbstractGraphic element = enumerator.next();
				if (element.intersects(aPoint, delta, transformer)) {
					proc.visit(element, parm);
				}
			}
		} else {
			if (transformer == null || transformer.isIdentityMatrix()) {
				quadTree.visitRegionHits(aPoint, delta, proc, parm, transformer);
			} else {
				quadTree.visitRegionHitsVisible(aPoint, delta, proc, parm, transformer);
				if (overflowList != null) {
					Enumerator enumerator = new GraphicVectorEnumerator(overflowList);
					while (enumerator.hasMore()) {
						AbstractGraphic element = enumerator.next();
						if (element.intersects(aPoint, delta, transformer)) {
							proc.visit(element, parm);
						}
					}
				}
			}
		}
	}

	public final void forEachContained(FloatRect aPoint,
			FloatRect delta, GraphicVisitor proc,
			Object parm, Transformer transformer) {
		// Same split as forEachIntersecting, but testing isInside instead of intersects.
		if (!indexed) {
			Enumerator enumerator = new GraphicVectorEnumerator(objects);
			while (enumerator.hasMore()) {
				AbstractGraphic element = enumerator.next();
				if (element.isInside(aPoint, delta, transformer)) {
					proc.visit(element, parm);
				}
			}
		} else {
			if (transformer == null || transformer.isIdentityMatrix()) {
				quadTree.visitRegion(aPoint, delta, proc, parm, transformer);
			} else {
				quadTree.visitRegionVisible(aPoint, delta, proc, parm, transformer);
				if (overflowList != null) {
					Enumerator enumerator = new GraphicVectorEnumerator(overflowList);
					while (enumerator.hasMore()) {
						AbstractGraphic element = enumerator.next();
						if (element.isInside(aPoint, delta, transformer)) {
							proc.visit(element, parm);
						}
					}
				}
			}
		}
	}

	/**
	 * Recomputes the cached untransformed bounds only when dirty, then returns a fresh copy
	 * transformed by t, so callers may change the result. Overflow graphics are measured again on
	 * every call through t and merged into the result.
	 */
	public FloatRect getBounds(Transformer t) {
		if (boundsDirty) {
			bounds.setRect(0.0F, 0.0F, 0.0F, 0.0F);

			if (indexed) {
				quadTree.expandToContents(bounds);
			} else {
				forEachVisible(new GraphicVisitor() {
					public void visit(AbstractGraphic element, Object parm) {
						FloatRect bounds = (FloatRect) parm;
						if (element.isVisible()) {
							FloatRect r = element.getBounds(null);

							// A zero-size start is replaced rather than unioned, so the origin of
							// the reset (0,0,0,0) is not pulled in.
							if (bounds.width == 0.0F || bounds.height == 0.0F) {
								bounds.setRect(r.left, r.top, r.width, r.height);
							} else {
								bounds.includeRect(r);
							}
						}
					}

				}, bounds);
			}
			boundsDirty = false;
		}

		FloatRect result = new FloatRect(bounds.left, bounds.top, bounds.width,
				bounds.height);

		// An empty result is not passed to transformRect.
		if ((result.width != 0.0F) && (result.height != 0.0F) && t != null) {
			t.transformRect(result);
		}

		if (overflowList != null) {
			FloatRect overflowBounds = new FloatRect();

			forEachOverflow(new GraphicVisitor() {
				// These fields hand overflowBounds and t to the visitor. Overflow bounds come from
				// getBounds(t), already in transformed space, so they can merge directly with the
				// transformed result.
				FloatRect resultBounds;

				Transformer localTransformer;

				{
					this.resultBounds = overflowBounds;
					this.localTransformer = t;
				}

				public void visit(AbstractGraphic element, Object parm) {
					if (element.isVisible()) {
						FloatRect r = element
								.getBounds(this.localTransformer);
						if ((this.resultBounds.width == 0.0F)
								|| (this.resultBounds.height == 0.0F) || false) {
							this.resultBounds
									.setRect(r.left, r.top, r.width, r.height);
						} else {
							this.resultBounds.includeRect(r);
						}
					}
				}
			}, null);

			// If both are empty the result stays empty; if only the cached part is empty, the
			// overflow bounds replace it.
			if ((overflowBounds.width != 0.0F)
					&& (overflowBounds.height != 0.0F)) {
				if ((result.width != 0.0F) && (result.height != 0.0F))
					result.includeRect(overflowBounds);
				else {
					result.setRect(overflowBounds.left, overflowBounds.top,
							overflowBounds.width, overflowBounds.height);
				}
			}

		}

		return result;
	}

}
