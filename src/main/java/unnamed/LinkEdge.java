/*
 * Represents a link between two graphics whose look is delegated to a Drawable renderer.
 * computeEndpoints supplies the screen endpoints that getBounds, draw and containsPoint each hand
 * to the renderer. When the container is a Manager, it decides visibility (both ends must be
 * selectable) and selection. A marker size is derived from the transformer's default symbol width
 * and kept in a small static cache shared by every edge.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

public class LinkEdge extends Link
{
	/**
	 * Receives the integer endpoints, marker level and selection flag; its outline also serves as
	 * the hit area when selected.
	 */
	public Drawable renderer;
	// For caching default visual element size for
	// recently used transformers.
	public static Vector cachedSizes = new Vector( 5 );
	/**
	 * Parallel to cachedSizes: index i here is the transformer whose width sits at index i there,
	 * newest first.
	 */
	public static Vector cachedKeys = new Vector( 5 );
	/**
	 * Filled once, on the first call with a null transformer, then reused while defaultSizeKnown
	 * stays true.
	 */
	public static int defaultMarkerSize = 0;
	public static boolean defaultSizeKnown = false;

	public LinkEdge( Drawable renderer, AbstractGraphic source, AbstractGraphic target )
	{
		super( source, target, false );
		this.renderer = renderer;
	}

	public Object getRenderer()
	{
		return renderer;
	}

	/**
	 * Writes into the caller's points. An end with a connector uses its connect point; otherwise
	 * it uses the centre of its bounds, so left 10, width 20 gives x 20.
	 */
	public void computeEndpoints( FloatPoint sourcePt,
								  FloatPoint targetPt,
								  Transformer ctm )
	{
		LinkConnector lc;

		// If connector defined...
		lc = LinkConnector.getConnector( getFrom() );
		if ( lc != null )
		{
			// Determine connector for end points...
			FloatPoint p = lc.getConnectPoint( this, true, ctm );
			sourcePt.setLocation( p.x, p.y );
		}
		else
		{
			FloatRect rectangle = getFrom().getBounds( ctm );
			sourcePt.setLocation( rectangle.left + rectangle.width / 2.0F,
								  rectangle.top + rectangle.height / 2.0F );
		}

		// If connector defined...
		lc = LinkConnector.getConnector( getTo() );
		if ( lc != null )
		{
			// Determine connector for end points...
			FloatPoint p = lc.getConnectPoint( this, false, ctm );
			targetPt.setLocation( p.x, p.y );
		}
		else
		{
			FloatRect rectangle = getTo().getBounds( ctm );
			targetPt.setLocation( rectangle.left + rectangle.width / 2.0F,
								  rectangle.top + rectangle.height / 2.0F );
		}
	}

	/**
	 * Reports the base visibility without the Manager's selectable test on the endpoints.
	 */
	public boolean isBaseValid()
	{
		return super.isVisible();
	}

	public boolean isVisible()
	{
		boolean visible = super.isVisible();
		GrapherObjectListener container = getContainer();
		if ( visible &&
			 container != null &&
			 ( container instanceof Manager ) )
		{
			Manager manager = (Manager)container;
			// Visible only if its end points are selectable.
			AbstractGraphic sourceObj = getFrom();
			AbstractGraphic targetObj = getTo();
			// An edge with neither end attached is hidden; with one end, only that end is tested.
			if ( sourceObj == null && targetObj == null )
				visible = false;
			else
			{
				if ( sourceObj != null )
					visible = manager.isSelectable( sourceObj );
				if ( visible && targetObj != null )
					visible = manager.isSelectable( targetObj );
			}
		}
		return visible;
	}

	private boolean isSelected()
	{
		GrapherObjectListener container = getContainer();
		boolean selected = false;
		if ( container != null &&
			 ( container instanceof Manager ) )
		{
			Manager manager = (Manager)container;
			selected = manager.isSelected( this );
		}
		return selected;
	}

	public boolean containsPoint( FloatPoint frameOrigin,
								  FloatPoint p,
								  Transformer ctm )
	{
		boolean result;

		// Selected edges are hit-tested against the renderer's outline, with all coordinates
		// truncated to int.
		if ( isSelected() )
		{
			FloatPoint sourcePt = new FloatPoint();
			FloatPoint targetPt = new FloatPoint();
			computeEndpoints( sourcePt, targetPt, ctm );

			Point wa = new Point( (int)sourcePt.x, (int)sourcePt.y );
			Point wb = new Point( (int)targetPt.x, (int)targetPt.y );
			Polygon polygon = renderer.getOutline( wa, wb );
			result = polygon.contains( (int)p.x, (int)p.y );
		}
		else
			result = super.containsPoint( frameOrigin, p, ctm );
		return result;
	}

	/**
	 * Synchronized because the cache vectors and default fields are static and shared by all
	 * edges.
	 */
	private static synchronized int getMarkerSize( Transformer ctm )
	{
		int markerSize;
		if ( ctm == null )
		{
			if ( !defaultSizeKnown )
			{
				defaultMarkerSize = (int)SymbolNode.computeDefaultBounds( null ).width;
				defaultSizeKnown = true;
			}
			markerSize = defaultMarkerSize;
		}
		else
		{
			int index = cachedKeys.indexOf( ctm );
			if ( index < 0 )
			{
				FloatRect defaultSize = SymbolNode.computeDefaultBounds( ctm );
				markerSize = (int)defaultSize.width;
				cachedKeys.insertElementAt( ctm, 0 );
				cachedSizes.insertElementAt( new Integer( (int)defaultSize.width ), 0 );
				int numItems = cachedKeys.size();
				// Trims both vectors together, keeping the four newest transformers even though
				// they were created with capacity 5.
				while ( numItems > 4 )
				{
					cachedKeys.removeElementAt( --numItems );
					cachedSizes.removeElementAt( numItems );
				}
			}
			else
			{
				// A hit returns the stored width but does not move that transformer to the front.
				markerSize = ( (Integer)cachedSizes.elementAt( index ) ).intValue();
			}
		}

		// The size levels are not at linear intervals.
		int size = 0;
		// Maps a width onto a marker level; for example, a width of 60 gives 13.
		if ( markerSize < 20 )
			size = 0;
		else if ( markerSize < 50 )
			size = 11;
		else if ( markerSize < 75 )
			size = 13;
		else if ( markerSize < 99 )
			size = 17;
		else
			size = 21;
		return size;
	}

	public FloatRect getBounds( Transformer ctm )
	{
		FloatPoint sourcePt = new FloatPoint();
		FloatPoint targetPt = new FloatPoint();
		computeEndpoints( sourcePt, targetPt, ctm );
		Point wa = new Point( (int)sourcePt.x, (int)sourcePt.y );
		Point wb = new Point( (int)targetPt.x, (int)targetPt.y );
		boolean selected = isSelected();

		int size = 0;
		// Renderers without a marker get level 0, skipping the transformer lookup.
		if ( renderer.isEnabled() )	// has marker
			size = getMarkerSize( ctm );
		Rectangle r = renderer.computeBounds( wa, wb, size, selected );
		return new FloatRect( r.x, r.y, r.width, r.height );
	}

	public void draw( Graphics graphics, Transformer ctm )
	{
		// Edges that fail the endpoint selectability test are not painted.
		if ( !isVisible() )
			return;

		boolean selected = isSelected();
		FloatPoint sourcePt = new FloatPoint();
		FloatPoint targetPt = new FloatPoint();
		computeEndpoints( sourcePt, targetPt, ctm );
		Point wa = new Point( (int)sourcePt.x, (int)sourcePt.y );
		Point wb = new Point( (int)targetPt.x, (int)targetPt.y );

		int size = 0;
		if ( renderer.isEnabled() )	// if has marker
			size = getMarkerSize( ctm );
		renderer.paint( graphics, wa, wb, size, selected );
	}

	public ReshapeSelectionBase createInteractor()
	{
		return new ArcInteractor( this );
	}
}
