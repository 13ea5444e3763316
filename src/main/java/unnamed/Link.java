package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A link between two graphics whose end points are recomputed from the end objects on every
 * getPoints call, either from a link connector stored on an end object or from the end objects'
 * bounding boxes.
 */
public class Link extends AbstractGraphic implements EditableShape {
    public AbstractGraphic from;

    public AbstractGraphic to;

    /**
     * Whether the arrow is drawn.
     */
    public boolean showLine = false;

    /**
     * The link color.
     */
    public Color lineColor;

    /**
     * Create a new Link.
     * @param from The start object.
     * @param to The end object.
     * @param showLine Whether the arrow must be drawn.
     */
    public Link(AbstractGraphic from,
                AbstractGraphic to,
                boolean showLine) {
        super();
        this.from = from;
        this.to = to;

        this.showLine = showLine;
    }

    /**
     * Returns the start object.
     */
    public final AbstractGraphic getFrom() {
        return from;
    }

    /**
     * Returns the end object.
     */
    public final AbstractGraphic getTo() {
        return to;
    }

    // EditableShape

    public int getHandleCount() {
        // Two handles, matching the two points returned by getPoints: handle 0 is the start end
        // and handle 1 the end end.
        return 2;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isResizable() {
        return false;
    }

    public void removeHandle(int i, Transformer t) {
    }

    public void resizeHandle(int i, float x, float y, Transformer t) {
    }

    public FloatPoint getHandle(int i, Transformer t) {
        // Recomputes all end points on every call; an index other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        return getPoints(t)[i];
    }

    /**
     * Called when an end point handle has been dragged.
     * The end point handle is the handle at the minimum or maximum index.
     * The new point is passed to the link connector of the corresponding end object.
     * @param i The index of the manipulated handle.
     * @param x The new x location of the moved handle
     * @param y The new y location of the moved handle
     * @param t The transformer applied to the point, may be null.
     */
    public void moveHandle(int i, float x, float y, Transformer t) {
        // With a null transformer the dragged point is used as given.
        FloatPoint p = new FloatPoint(x, y);
        if (t != null)
            t.transformPoint(p);

        // Only the two end handles are forwarded. If the end object has no link connector, the
        // drag changes nothing.
        if (i == 0) {
            // The connector is looked up in the end object's properties under this key; an object
            // without properties has no connector.
            LinkConnector lc = (LinkConnector) (from.properties != null
                    ? from.properties.get("__ilvLinkConnector") : null);
            if (lc != null) {
                lc.updatePoint(this,
                        lc.getEdgePoint(p, from, to, this, true, t),
                        true, t);
            }
        } else if (i == getHandleCount() - 1) {
            LinkConnector lc = (LinkConnector) (to.properties != null
                    ? to.properties.get("__ilvLinkConnector") : null);
            if (lc != null) {
                lc.updatePoint(this,
                        lc.getEdgePoint(p, from, to, this, false, t),
                        false, t);
            }
        }
    }

    /**
     * Makes this link read-only.
     */
    public boolean isReadOnly() {
        return true;
    }

    /**
     * Returns the point toward which the first ({@code b} true) or last
     * segment runs: the center of the opposite end object when there are
     * only two handles, else the neighbouring handle.
     */
    public FloatPoint getEndPoint(boolean b, Transformer t) {
        if (b) {
            // With no intermediate handle, the segment runs toward the center of the opposite
            // object. For example, bounds (10, 20, 40, 30) give (30, 35).
            if (getHandleCount() <= 2) {
                FloatRect r = to.getBounds(t);
                return new FloatPoint(r.left + r.width / 2.0f,
                                      r.top + r.height / 2.0f);
            }
            return getHandle(1, t);
        } else {
            if (getHandleCount() <= 2) {
                FloatRect r = from.getBounds(t);
                return new FloatPoint(r.left + r.width / 2.0f,
                                      r.top + r.height / 2.0f);
            }
            return getHandle(getHandleCount() - 2, t);
        }
    }

    /**
     * Compute the end points for this link.
     * If link connectors have been attached to the from or to objects,
     * use the corresponding attachment point instead of the standard computation.
     */
    public void computeEndpoints(FloatPoint f, FloatPoint t, Transformer tr) {
        // These record which ends a connector has fixed, so that the box computation below leaves
        // those ends untouched.
        boolean linkFixed1 = false;
        boolean linkFixed2 = false;

        // handle first link connector fixed point
        LinkConnector lcm = (LinkConnector) (from.properties != null
                ? from.properties.get("__ilvLinkConnector") : null);
        if (lcm != null) {
            linkFixed1 = true;
            FloatPoint pto = lcm.getConnectPoint(this, true, tr);
            f.x = pto.x;
            f.y = pto.y;
        }

        // handle second link connector fixed point
        lcm = (LinkConnector) (to.properties != null
                ? to.properties.get("__ilvLinkConnector") : null);
        if (lcm != null) {
            linkFixed2 = true;
            FloatPoint pfrom = lcm.getConnectPoint(this, false, tr);
            t.x = pfrom.x;
            t.y = pfrom.y;
        }

        // Both ends come from connectors, so there is nothing left to compute.
        if (linkFixed1 && linkFixed2)
            return;

        // compute a fixed point with respect to the bounding box of
        // the cooresponding end object
        if (getHandleCount() == 2) {
            FloatRect frectto = to.getBounds(tr);
            FloatRect frectfrom = from.getBounds(tr);

			// The sides are chosen by relative position. For example, from (0,0,10,10) and to
			// (20,0,10,10) satisfy 0+10 <= 20, which gives f = (10,5) and t = (20,5).
			if (frectfrom.left + frectfrom.width <= frectto.left) {
				if (!linkFixed1) {
					f.x = frectfrom.left + frectfrom.width;
					f.y = frectfrom.top + frectfrom.height / 2.0f;
				}
				if (!linkFixed2) {
					t.x = frectto.left;
					t.y = frectto.top + frectto.height / 2.0f;
				}
			} else if (frectfrom.left >= frectto.left + frectto.width) {
				if (!linkFixed1) {
					f.x = frectfrom.left;
					f.y = frectfrom.top + frectfrom.height / 2.0f;
				}
				if (!linkFixed2) {
					t.x = frectto.left + frectto.width;
					t.y = frectto.top + frectto.height / 2.0f;
				}
			} else if (frectfrom.top >= frectto.top + frectto.height) {
				if (!linkFixed1) {
					f.x = frectfrom.left + frectfrom.width / 2.0f;
					f.y = frectfrom.top;
				}
				if (!linkFixed2) {
					t.x = frectto.left + frectto.width / 2.0f;
					t.y = frectto.top + frectto.height;
				}
			} else if (frectfrom.top + frectfrom.height <= frectto.top) {
				if (!linkFixed1) {
					f.x = frectfrom.left + frectfrom.width / 2.0f;
					f.y = frectfrom.top + frectfrom.height;
				}
				if (!linkFixed2) {
					t.x = frectto.left + frectto.width / 2.0f;
					t.y = frectto.top;
				}
			} else {
				// The boxes overlap on both axes, so both ends fall back to the box centers.
				if (!linkFixed1) {
					f.x = frectfrom.left + frectfrom.width / 2.0f;
					f.y = frectfrom.top + frectfrom.height / 2.0f;
				}
				if (!linkFixed2) {
					t.x = frectto.left + frectto.width / 2.0f;
					t.y = frectto.top + frectto.height / 2.0f;
				}
			}
        } else {
            // With intermediate handles, each end faces its neighbouring handle instead of the
            // other box.
            if (!linkFixed1) {
                // set the first point at the middle of the side of the box
                // facing the next point
                FloatPoint tmpTo = getEndPoint(true, tr);

                FloatRect frectfrom = from.getBounds(tr);

                if (frectfrom.left + frectfrom.width <= tmpTo.x) {
                    f.x = frectfrom.left + frectfrom.width;
                    f.y = frectfrom.top + frectfrom.height / 2.0f;
                } else if (frectfrom.left >= tmpTo.x) {
                    f.x = frectfrom.left;
                    f.y = frectfrom.top + frectfrom.height / 2.0f;
                } else if (frectfrom.top >= tmpTo.y) {
                    f.x = frectfrom.left + frectfrom.width / 2.0f;
                    f.y = frectfrom.top;
                } else if (frectfrom.top + frectfrom.height <= tmpTo.y) {
                    f.x = frectfrom.left + frectfrom.width / 2.0f;
                    f.y = frectfrom.top + frectfrom.height;
                } else {
                    f.x = frectfrom.left + frectfrom.width / 2.0f;
                    f.y = frectfrom.top + frectfrom.height / 2.0f;
                }
            }
            if (!linkFixed2) {
                // set the second point at the middle of the side of the box
                // facing the previous point
                FloatPoint tmpFrom = getEndPoint(false, tr);
                FloatRect frectto = to.getBounds(tr);

                if (frectto.left + frectto.width <= tmpFrom.x) {
                    t.x = frectto.left + frectto.width;
                    t.y = frectto.top + frectto.height / 2.0f;
                    // Each return skips the center fallback after the if chain.
                    return;
                } else if (frectto.left >= tmpFrom.x) {
                    t.x = frectto.left;
                    t.y = frectto.top + frectto.height / 2.0f;
                    return;
                } else if (frectto.top >= tmpFrom.y) {
                    t.x = frectto.left + frectto.width / 2.0f;
                    t.y = frectto.top;
                    return;
                } else if (frectto.top + frectto.height <= tmpFrom.y) {
                    t.x = frectto.left + frectto.width / 2.0f;
                    t.y = frectto.top + frectto.height;
                    return;
                }
                t.x = frectto.left + frectto.width / 2.0f;
                t.y = frectto.top + frectto.height / 2.0f;
            }
        }
    }


    /**
     * Draws the arrow head between the two points if {@code showLine} is set.
     */
    public void drawArrow(Graphics g, FloatPoint from, FloatPoint to,
                          Transformer t) {
        if (showLine) {
        	ArrowGeometry.drawArrow( g, from.x, from.y, to.x, to.y, 1.0f );
        }
    }
    
    /**
     * Draws the link, transformed by {@code t}.
     */
    public void draw(Graphics g, Transformer t) {
        FloatPoint[] points = getPoints(t);
        // Holds the full point count. The arrow uses the last two points.
        int pointCount = points.length;

        if (pointCount > 1) {
            g.setColor(getLineColor());
            if (pointCount > 2) {
                // consecutive points can be the same,
                // so here we filter duplicated points.
            	synchronized( syncLock ) {
	                int len = 0;
	                int[] pXs = ensureXBuffer( pointCount );
	                int[] pYs = ensureYBuffer( pointCount );
	                for ( int i=0; i < pointCount; i++ ) {
	                	// floor maps -0.5 to -1, whereas a plain cast gives 0.
	                	int x = (int) Math.floor( points[ i ].x );
	                	int y = (int) Math.floor( points[ i ].y );
	                	// The first point is always kept, so len - 1 is never negative when it is
	                	// read.
	                	if ( i == 0 || (x != pXs[ len -1 ] || y != pYs[ len - 1 ]) ) {
	                		pXs[ len ] = x;
	                		pYs[ len ] = y;
	                		len++;
	                	}
	                }
	                g.drawPolyline( pXs, pYs, len );
            	}
            } else {
                g.drawLine((int)Math.floor( points[0].x ),
                	       (int)Math.floor( points[0].y ),
                		   (int)Math.floor( points[1].x ),
                		   (int)Math.floor( points[1].y ) );
            }
            // The arrow head sits on the last segment and points toward the last point.
            drawArrow(g, points[pointCount - 2],
                      points[pointCount - 1], t);
        }
    }

    /**
     * Three scratch points shared by every Link instance and overwritten by each computeBounds
     * call.
     */
    public static final FloatPoint tmpPoints[] = new FloatPoint[3];
    static {
    	for ( int i=0; i < 3; i++ )
    		tmpPoints[ i ] = new FloatPoint( 0,0 );
    }
    
    /**
     * Returns the bounds of the arrow head running from {@code one} to {@code two}.
     */
    public FloatRect computeBounds(FloatPoint two, FloatPoint one, Transformer t) {
    	// one is the tail and two is the head. getBounds passes the last point as two.
    	ArrowGeometry.computeArrowPoints( one.x, one.y, two.x, two.y, 1.0f, tmpPoints );
    	FloatRect box = new FloatRect( );
    	ArrowGeometry.fillFromPoints( box, tmpPoints, 3 );
        return box;
    }

    /**
     * Returns the bounding rect of this link, including the arrow head,
     * transformed by {@code t}.
     * @see #computeBounds
     */
    public FloatRect getBounds(Transformer t) {
        FloatRect rect = new FloatRect();
        FloatPoint[] points;

        points = getPoints(t);
        int nlen = points.length;
        if (nlen > 1) {
            // Starts from the box of the first two points. Any further points are then added to
            // it.
            float x = Math.min(points[0].x, points[1].x);
            float y = Math.min(points[0].y, points[1].y);

            rect.left = x;
            rect.top = y;
            
            float w = Math.abs(points[1].x - points[0].x);
            float h = Math.abs(points[1].y - points[0].y);
            rect.width = w;
            rect.height = h;

            if (nlen > 2){
                for (int j = 1; j < points.length; j++)
                    rect.includePoint(points[j].x,
                                      points[j].y);
            }

            if (showLine)
                rect.includeRect(computeBounds(points[nlen - 1],
                                               points[nlen - 2],
                                               t));
            // A horizontal or vertical link gets a 0.1 thickness. For example, (0,5) to (20,5)
            // yields a height of 0.1.
            if (rect.width == 0)
                rect.width = .1f;

            if (rect.height == 0)
                rect.height = .1f;
        } else if (points.length == 1) {
            rect.setRect(points[0].x, points[0].y, .1f, .1f);
        } else {
            rect.setRect(0, 0, .1f, .1f);
        }

        return rect;
    }

    /**
     * I have nothing to do when the transformer is modified.
     */
    public void applyTransform(Transformer t) {
    }

    /**
     * Whether {@code viewPoint} is near one of the segments of this link.
     * The {@link #getPoints} method is called with transformer set to {@code t}.
     * @param p The point (not used).
     * @param viewPoint The point in the view.
     * @param t The transformer to be applied to the view.
     * @return Whether this object is close enough to the specified point.
     */
    public boolean containsPoint(FloatPoint p, FloatPoint viewPoint, 
                                 Transformer t) {
        FloatPoint[] pts = getPoints(t);

        // The view point is tested against each segment in turn.
        if (pts.length == 2) {
            return ArrowGeometry.isNearSegment( viewPoint, pts[ 0 ], pts[ 1 ] );
        } else if (pts.length > 2) {
            for (int i = 0; i < pts.length - 1; i++) {
                if (ArrowGeometry.isNearSegment( viewPoint, pts[ i ], pts[ i+1 ] ) )
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns {@code false} if a link connector attached to the start or end
     * object is not symmetric; otherwise returns whether both the start and
     * end objects are selectable.
     */
    public boolean isSelectable() {
        LinkConnector lc = (LinkConnector) (from.properties != null
                ? from.properties.get("__ilvLinkConnector") : null);
        // A non-symmetric connector on either end makes the link unselectable, whatever the end
        // objects allow.
        if (lc != null && !lc.isSymmetric()) {
            return false;
        }

        lc = (LinkConnector) (to.properties != null
                ? to.properties.get("__ilvLinkConnector") : null);
        if (lc != null && !lc.isSymmetric()) {
            return false;
        }

        return (from.isSelectable() && to.isSelectable());
    }

    public java.awt.Color getLineColor() {
        // A null color is drawn as black.
        if (lineColor == null)
            return Color.black;
        else
            return lineColor;
    }

    public FloatPoint[] getPoints(Transformer t) {
        // A fresh array is built on each call, so callers may modify the returned points.
        FloatPoint[] fp = new FloatPoint[ 2 ];
        fp[ 0 ] = new FloatPoint( );
        fp[ 1 ] = new FloatPoint( );
        computeEndpoints( fp[ 0 ], fp[ 1 ], t );
        return fp;
    }
    
    public ReshapeSelectionBase createInteractor() {
        return new LinkImageEditInteractor( this );
    }

    /**
     * One lock shared by draw and both ensure methods. The buffers start at 100 entries and only
     * grow; the arrays they return are shared.
     */
    public static Boolean syncLock = new Boolean( true );
    public static int[] polyXs = new int[ 100 ];
    public static int[] polyYs = new int[ 100 ];
    public final static int[] ensureXBuffer( int len ) {
    	synchronized( syncLock ) {
	    	// A larger array replaces the buffer without copying the old contents.
	    	if ( polyXs.length < len )
	    		return polyXs = new int[ len ];
	    	else
	    		return polyXs;
    	}
    }
    
    public final static int[] ensureYBuffer( int len ) {
    	synchronized( syncLock ) {
	    	if ( polyYs.length < len )
	    		return polyYs = new int[ len ];
	    	else
	    		return polyYs;
    	}
    }

}
