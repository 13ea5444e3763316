package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.Vector;

/**
  *  Renders a link line.
  */

public class LinkLineRenderer implements Drawable, Resizable
{
	// These are marker identifiers.
	public int endMarkerType;
	public int lineStyle;

	public StateAccessor host;
	public boolean highlighted;

	// Dash patterns used when stroking dashed lines.
	public static int[] dottedPattern = { 4, 4 };
	public static int[] dashedPattern = { 12, 8 };
	public static int[] dotDashPattern = { 4, 6, 12, 6 };

	// Bitmap marker sizes; the marker is drawn at the middle of the link line.
	public static int[] markerSizes = { 11, 13, 17, 21, 25, 29 };

	public static MediaTracker imageTracker = null;
	public static boolean fiberLoadPending = true;
	public static boolean metaLoadPending = true;
	public static boolean tcarrierLoadPending = true;
	public static boolean fiberLoaded = false;
	public static Vector fiberImages = new Vector( markerSizes.length );
	public static boolean metaLoaded = false;
	public static Vector metaImages = new Vector( markerSizes.length );
	public static boolean tcarrierLoaded = false;
	public static Vector tcarrierImages = new Vector( markerSizes.length );

	// Start loading the marker bitmaps for every size.
	static
	{
		// Each bitmap kind has its own MediaTracker ID (fiber 0, meta 1, tcarrier 2), and
		// drawMarker waits on these same IDs.
		imageTracker = new MediaTracker( Jovw.instance );
		int k = 0;
		try
		{
			// k lives outside the loop, so an exception stops loading at the current size. The
			// vectors stay in step with markerSizes, so index k holds the image for
			// markerSizes[k].
			for ( ; k < markerSizes.length; k++ )
			{
				URL fiberURL = Jovw.instance.makeCgiUrl( "/OvDocs/bitmaps/C/lines/fiber." + markerSizes[ k ] + ".gif" );
				Image fiberImage = Jovw.instance.getImage( fiberURL );
				imageTracker.addImage( fiberImage, 0 );
				fiberImages.addElement( fiberImage );
				URL tcarrierURL = Jovw.instance.makeCgiUrl( "/OvDocs/bitmaps/C/lines/tcarrier." + markerSizes[ k ] + ".gif" );
				Image tcarrierImage = Jovw.instance.getImage( tcarrierURL );
				imageTracker.addImage( tcarrierImage, 2 );
				tcarrierImages.addElement( tcarrierImage );
				URL metaURL = Jovw.instance.makeCgiUrl( "/OvDocs/bitmaps/C/lines/metaconn." + markerSizes[ k ] + ".gif" );
				Image metaImage = Jovw.instance.getImage( metaURL );
				imageTracker.addImage( metaImage, 1 );
				metaImages.addElement( metaImage );
			}
		}
		catch ( Exception e )
		{
		}
	}

	// Indexed by the host item's color index.
	public static final Color lineColors[] = { 
				Color.black,	// 0 - default
				Color.black,
				Color.black,
				Color.yellow,	// 3 - yellow
				Color.red,		// 4 - red
				Color.black,
				Color.cyan,		// 6 - cyan
				new Color( 255, 128, 0 ),	// 7 - orange
				new Color( 255, 128, 255 ),	// 8 - magenta
				new Color( 255, 191, 102 ),
				new Color( 100, 0, 0 ) };	// 10 - dark red

	// This is the fill color used for the filled-in outline
	// used when the item is selected...
	public static final Color highlightFillColor = new Color( 114, 110, 109 );
	public static final Color highlightColor = Color.white;

	public LinkLineRenderer( StateAccessor host )
	{
		this.host = host;
		parseStyle( host.getSymbolType() );
	}

	/**
	 * Maps a pixel size to a marker index. For example, 15 gives 1 (13 px), 10 gives -1 (no
	 * marker), and anything of 29 or more gives 5.
	 */
	private static int markerIndexFor( int zoomLevel )
	{
		// Marker image index of largest image not larger than
		// size, or -1 if none.
		int index = -1;
		for ( int k = markerSizes.length - 1; k >= 0; k-- )
		{
			if ( markerSizes[ k ] <= zoomLevel )
			{
				index = k;
				break;
			}
		}
		return index;
	}

	/**
	 * markerSize is an index into markerSizes, not a pixel size; -1 from markerIndexFor draws
	 * nothing.
	 */
	private void drawMarker( Graphics g, int markerID, int cx, int cy, int markerSize )
	{
		if ( !isEnabled() )
			return;
		if ( markerSize < 0 || markerSize >= markerSizes.length )	// no map marker
			return;
		Image mapMarkerImage = null;
		switch ( markerID )
		{
			case 1:	// fiber
			{
				if ( fiberLoadPending )
				{
					// The pending flag is cleared before waiting, so the blocking wait happens at
					// most once per kind. If the wait throws, fiberLoaded stays false and fiber
					// markers are never drawn.
					fiberLoadPending = false;
					try
					{
						imageTracker.waitForID( 0 );
						if ( ( imageTracker.statusID( 0, false ) & MediaTracker.ERRORED ) != 0 )
						{
							if ( Assert.enabled )
								System.out.println( "Unable to load fiberlink images..." );
							fiberLoaded = false;
						}
						else
							fiberLoaded = true;
					}
					catch ( Exception e )
					{
					}
				}
				if ( fiberLoaded )
					mapMarkerImage = (Image)fiberImages.elementAt( markerSize );
				break;
			}
			case 2:	// tcarrier
			{
				if ( tcarrierLoadPending )
				{
					tcarrierLoadPending = false;
					try
					{
						imageTracker.waitForID( 2 );
						if ( ( imageTracker.statusID( 2, false ) & MediaTracker.ERRORED ) != 0 )
						{
							if ( Assert.enabled )
								System.out.println( "Unable to load tcarrier images..." );
							tcarrierLoaded = false;
						}
						else
							tcarrierLoaded = true;
					}
					catch ( Exception e )
					{
					}
				}
				if ( tcarrierLoaded )
					mapMarkerImage = (Image)tcarrierImages.elementAt( markerSize );
				break;
			}
			case 3:	// meta
			{
				if ( metaLoadPending )
				{
					metaLoadPending = false;
					try
					{
						imageTracker.waitForID( 1 );
						if ( ( imageTracker.statusID( 1, false ) & MediaTracker.ERRORED ) != 0 )
						{
							if ( Assert.enabled )
								System.out.println( "Unable to load meta-connection images..." );
							metaLoaded = false;
						}
						else
							metaLoaded = true;
					}
					catch ( Exception e )
					{
					}
				}
				if ( metaLoaded )
					mapMarkerImage = (Image)metaImages.elementAt( markerSize );
				break;
			}
			default:
				break;
		}
		if ( mapMarkerImage != null )
		{
			// Centers the image on the line midpoint; for a 13 px image the top-left corner goes
			// at (cx - 6, cy - 6).
			int adjustment = markerSizes[ markerSize ] / 2;
			g.drawImage( mapMarkerImage, cx - adjustment, cy - adjustment, Jovw.instance );
		}
	}

	// Return an appropriately configured StripeFilter for the
	// line's slope.
	public StripeFilter createLineFilter( Color stripeColor,
										  int[] stripingPattern,
										  Point end1,
										  Point end2 )
	{
		StripeFilter filter = null;
		// A line counts as steep when |dy| > 8 * |dx|. For example, dx 2 and dy 20 gives 16 < 20,
		// so it is steep; dx 10 and dy 20 gets the radial filter.
		int aspectRatio = 8;
		int dx = end2.x - end1.x;
		int dy = end2.y - end1.y;
		int absDX = Math.abs( dx );
		int absDY = Math.abs( dy );

		// If vertical or steep, use horizontal stripe filter...
		if ( ( end1.x == end2.x ) ||
				( aspectRatio * absDX < absDY ) )
			filter = new HorizontalStripeFilter( stripeColor, stripingPattern, end1, end2 );
		else if ( ( end1.y == end2.y ) ||
				  ( aspectRatio * absDY < absDX ) )
			filter = new VerticalStripeFilter( stripeColor, stripingPattern, end1, end2 );
		else
			filter = new RadialStripeFilter( stripeColor, stripingPattern, end1, end2 );

		return filter;
	}

	/**
	 * Bits: 8 below, 4 above, 2 right, 1 left. A point exactly on r.y + r.height or r.x + r.width
	 * counts as inside.
	 */
	private int computeOutcode( int x, int y, Rectangle r )
	{
		int code = 0;
		if ( y > ( r.y + r.height ) )
			code |= 8;
		else if ( y < r.y )
			code |= 4;
		if ( x > ( r.x + r.width ) )
			code |= 2;
		else if ( x < r.x )
			code |= 1;
		return code;
	}

	/**
	 * Returns the bounds of the clipped segment grown by one pixel on every side, or null when the
	 * segment misses the clip rectangle. For example, (10,10)-(20,15) fully inside gives x 9, y 9,
	 * width 12, height 7.
	 */
	private Rectangle clipSegment( int x0, int y0, int x1, int y1, Rectangle clppr )
	{
		// Clipping algorithm by Cohen-Sutherland
		// Each bit in the outcode (a four-bit value) indicates
		// a bounds test: top, bottom, left, right, etc.
		Rectangle clippedSegment = null;
		int outcode0 = computeOutcode( x0, y0, clppr );
		int outcode1 = computeOutcode( x1, y1, clppr );
		boolean done = false;
		// Clip lines horizontally and vertically to determine how much
		// needs to be un-clipped followed by re-clipping the outside
		// in order to determine the end points for the clipped line.
		// Clipping the line segments will reduce processing required later
		// in stroking the line, and will decrease the size of the image
		// used to render the line
		//
		while ( !done )
		{
			if ( ( outcode0 == 0 ) && ( outcode1 == 0 ) ) // Both fully inside...
			{
				clippedSegment = new Rectangle();
				int left = ( x0 < x1 ) ? x0 : x1;
				int top = ( y0 < y1 ) ? y0 : y1;
				int right = ( x0 > x1 ) ? x0 : x1;
				int bottom = ( y0 > y1 ) ? y0 : y1;
				clippedSegment.move( left - 1, top - 1 );
				clippedSegment.add( right + 1, bottom + 1 );
				done = true;
				continue;
			}
			// Both ends lie beyond the same edge, so no part of the segment is visible.
			if ( ( outcode0 & outcode1 ) != 0 ) // Both outside same quad...
			{
				done = true;
				continue;
			}
			// At least one of them is outside...
			int outcode = ( outcode0 != 0 ) ? outcode0 : outcode1;
			// ClipX and ClipY at the point of intersection...
			float clipX = 0;
			float clipY = 0;
			// The divisions below never divide by zero: an end beyond an edge is paired with an
			// end that is not beyond that edge, or the test above would have ended the loop.
			if ( ( outcode & 8 ) != 0 )		// point is below
			{
				// Point of intersection with bottom + 1
				clipX = (float)x0 + ( (float)( x1 - x0 ) * (float)( ( clppr.y + clppr.height ) - y0 ) ) /
									(float)( y1 - y0 );
				clipY = (float)( clppr.y + clppr.height );
			}					
			else if ( ( outcode & 4 ) != 0 )	// point is above...
			{
				// Point of intersection with top
				clipX = (float)x0 + ( (float)( x1 - x0 ) * (float)( clppr.y - y0 ) ) /
									(float)( y1 - y0 );
				clipY = (float)( clppr.y );
			}					
			else if ( ( outcode & 2 ) != 0 )	// point is to the right...
			{
				// Point of intersection with right + 1
				clipY = (float)y0 + ( (float)( y1 - y0 ) * (float)( ( clppr.x + clppr.width ) - x0 ) ) /
									(float)( x1 - x0 );
				clipX = (float)( clppr.x + clppr.width );
			}					
			else if ( ( outcode & 1 ) != 0 )	// point is to the left...
			{
				// Point of intersection with left
				clipY = (float)y0 + ( (float)( y1 - y0 ) * (float)( clppr.x - x0 ) ) /
									(float)( x1 - x0 );
				clipX = (float)( clppr.x );
			}					
			// If truncation to int leaves the point where it was, the loop ends with a null result
			// instead of repeating forever.
			if ( outcode == outcode0 )
			{
				// First end point was clipped...
				if ( ( x0 == (int)clipX ) && ( y0 == (int)clipY ) )
					break;	// utter failure! - shouldn't happen
				x0 = (int)clipX;
				y0 = (int)clipY;
				// Recompute outcode so as to detect horizontal/vertical
				// clipping done in the next loop...
				outcode0 = computeOutcode( x0, y0, clppr );
			}
			else	// outcode= outcode1
			{
				// Second end point was clipped
				if ( ( x1 == (int)clipX ) && ( y1 == (int)clipY ) )
					break;	// utter failure!
				x1 = (int)clipX;
				y1 = (int)clipY;
				// Recompute outcode so as to detect horizontal/vertical
				// clipping done in the next loop...
				outcode1 = computeOutcode( x1, y1, clppr );
			}
		}
		return clippedSegment;
	}

	// Strokes and fills with the foreground color
	private void drawDashedLine( Graphics g, Point end1, Point end2 )
	{
		int width, height;
		int advX, advY;
		// if dimensions of line are zero...
		if ( ( ( end1.x - end2.x ) == 0 ) &&
				( ( end1.y - end2.y ) == 0 ) )
			return;
		// order the end points from left to right
		// before clipping the segment
		if ( ( end2.x < end1.x ) ||
				( ( end2.x == end1.x ) &&
				( end2.y < end1.y ) ) )
		{
			// swap end1 with end2...
			Point temp = end1;
			end1 = end2;
			end2 = temp;
		}
		// Requires the Graphics to have a clip, since computeOutcode reads its fields.
		Rectangle clppr = g.getClipBounds();
		Rectangle segmentBounds = clipSegment( end1.x, end1.y, end2.x, end2.y, clppr );
		// if line doesn't intersect clipping rectangle, return...
		if ( ( segmentBounds == null ) ||
			 ( segmentBounds.width == 0 ) ||
			 ( segmentBounds.height == 0 ) )
			return;

		int patternSize = 50;	// reduces overhead
		int[] stripingPattern = null;
		switch ( lineStyle )
		{
			case 4:
				stripingPattern = dashedPattern;
				break;
			case 6:
				stripingPattern = dottedPattern;
				break;
			case 5:
				stripingPattern = dotDashPattern;
				break;
		}
		if ( stripingPattern == null )
		{
			return;	// invalid stripe pattern
		}
		Color oldColor = g.getColor();
		// Stripes are white unless the line itself is white (the highlight color), in which case
		// they are black so the gaps stay visible.
		Color stripeColor = Color.white;
		if ( stripeColor.equals( g.getColor() ) )	// if currently in highlight...
			stripeColor = Color.black;

		Point stripeEnd1 = new Point( end1.x - segmentBounds.x,
									  end1.y - segmentBounds.y );

		Point stripeEnd2 = new Point( end2.x - segmentBounds.x,
									  end2.y - segmentBounds.y );
		StripeFilter filter = createLineFilter( stripeColor, stripingPattern,
												stripeEnd1, stripeEnd2 );
		// Number of tiles the segment is split into, about one per 50 pixels of its longer side.
		// For example, bounds of 120 x 30 give max(3, 1) = 3 tiles, each (120 + 2) / 3 = 40 wide
		// and (30 + 2) / 3 = 10 high.
		int stripeOversize = Math.max( ( segmentBounds.width / patternSize  ) + 1,
									   ( segmentBounds.height / patternSize ) + 1 );
		// for tightest wrap around offscreen image
		width = ( segmentBounds.width + stripeOversize - 1 ) / stripeOversize;
		height = ( segmentBounds.height + stripeOversize - 1 ) / stripeOversize;
		advX = width;
		advY = height;
		Point stripingOffset = new Point( 0, 0 );
		int orientation = filter.getOrientation();

		// If tile is big enough, draw in tiles; otherwise, draw line
		// all in one first tile...
		if ( ( segmentBounds.width < 2 * stripeOversize ) ||
		      orientation == 1 ||
		      orientation == 2 )
		{
			stripeOversize = 1;
			width = segmentBounds.width;
			height = segmentBounds.height;
		}
		// Otherwise, reverse the offscreen image when necessary
		//  so the line drawn in the offscreen is the same orientation
		//  as the original line... once it's reversed and clipped,
		//  it needs to be undone...
		else
		{
			boolean rotate180 = ( orientation == 3 ) ? true : false;
			if ( rotate180 )
				advY = -height;
			float segAspectRatio = (float)segmentBounds.width / (float)segmentBounds.height;
			if ( segAspectRatio >= 1 )
			{
				// Make large enough to accommodate overlap for the
				// wider portion of the line.
				// (the segment bounds could be bigger, but that would
				// produce a larger offscreen image that didn't need to be...
				// its excess would be trimmed off in final draw anyway)
				height = height + ( 2 * stripeOversize );
				int y = ( rotate180 ) ? ( segmentBounds.height - height ) + stripeOversize : -stripeOversize;
				stripingOffset.move( 0, y );
				filter.translate( 0, -y );
			}
			else
			{
				// adjust to accommodate overlap
				int x = ( rotate180 ) ? -stripeOversize : -stripeOversize;
				int y = ( rotate180 ) ? segmentBounds.height - height : 0;
				width = width + ( 2 * stripeOversize );
				stripingOffset.move( x, y );
				filter.translate( -x, -y );
			}
		}
		Image offscreen = Jovw.instance.createImage( width, height );		
		Graphics imageGraphics = offscreen.getGraphics();
		FilteredImageSource filteredPattern = new FilteredImageSource( offscreen.getSource(), filter );

		// Each pass repaints the same offscreen tile with the stripe color and draws the whole
		// line shifted by the tile offset, so only the part inside this tile lands on it. The
		// filtered copy is then drawn at the tile position, and the tile and filter step on
		// together.
		for ( int i = 0; i < stripeOversize; i++ )
		{
			// fill offscreen using pattern...
			imageGraphics.setColor( stripeColor );
			imageGraphics.fillRect( 0, 0, width, height );
			imageGraphics.setColor( oldColor );
			imageGraphics.drawLine( stripeEnd1.x - stripingOffset.x,
									stripeEnd1.y - stripingOffset.y,
									stripeEnd2.x - stripingOffset.x,
									stripeEnd2.y - stripingOffset.y );

			Image dityPattern = Jovw.instance.createImage( filteredPattern );
			g.drawImage( dityPattern, segmentBounds.x + stripingOffset.x,
									  segmentBounds.y + stripingOffset.y, Jovw.instance );
			stripingOffset.translate( advX, advY );
			filter.translate( -advX, -advY );
		}
		imageGraphics.dispose();
	}

	/**
	 * Expects "begin:end" with a non-empty end. Without ':' substring(0, -1) throws, and an end of
	 * just "T" throws at charAt(1). begin is read only for links that are not meta connections.
	 */
	private void parseStyle( String style )
	{
		int index = style.indexOf( ':' );
		String begin = style.substring( 0, index );
		String end = style.substring( index + 1 );
		if ( host.isMetaConnection() )
			endMarkerType = 3;
		else
		{
			char b = begin.charAt( 0 );
			endMarkerType = 0;
			if ( b == 'F' )
				endMarkerType = 1;
			else if ( b == 'T' )
				endMarkerType = 2;
		}

		char first = end.charAt( 0 );
		// Styles 1 to 3 are painted as plain solid lines; only styles 4 to 6 take the dashed path
		// in paint.
		lineStyle = 0;		// default is solid line
		if ( first == 'T' )	// solid line (thick)
		{
			char second = end.charAt( 1 );
			if ( second == '1' )
				lineStyle = 1;
			else if ( second == '2' )
				lineStyle = 2;
			else if ( second == '3' )
				lineStyle = 3;
		}
		else if ( first == 'D' )
		{
			// Only these exact names select a dash pattern; any other "D..." stays solid.
			if ( end.equals( "Dashed" ) )
				lineStyle = 4;
			else if ( end.equals( "DotDash" ) )
				lineStyle = 5;
			else if ( end.equals( "Dotted" ) )
				lineStyle = 6;
		}
	}

	public boolean isEnabled()
	{
		return ( endMarkerType != 0 );
	}

	/**
	 * zoomLevel here is a pixel size, which markerIndexFor turns into a marker index.
	 */
	public Rectangle computeBounds( Point startPt,
									Point endPt,
									int zoomLevel,
									boolean selected )
	{
		Polygon polygon = getOutline( startPt, endPt );
		Rectangle bounds = new Rectangle();
		bounds.setLocation( polygon.xpoints[ 0 ], polygon.ypoints[ 0 ] );
		int k = 1;
		// The last outline point repeats the first, so it is skipped.
		while ( k < polygon.npoints - 1 )
		{
			bounds.add( polygon.xpoints[ k ], polygon.ypoints[ k ]);
			++k;
		}
		if ( isEnabled() )
		{
			int markerIndex = markerIndexFor( zoomLevel );
			if ( markerIndex >= 0 )
			{
				int size = markerSizes[ markerIndex ];
				// Rounds the half size down, as drawMarker does, so a 13 px marker gives 6.
				int halfSize = size / 2;
				int toX = ( ( startPt.x + endPt.x ) / 2 ) - halfSize;
				int toY = ( ( startPt.y + endPt.y ) / 2 ) - halfSize;
				bounds.add( toX, toY );
				bounds.add( ( toX + size ), ( toY + size ) );
			}
		}
		return bounds;
	}

	public void paint( Graphics g,
					   Point startPt,
					   Point endPt,
					   int zoomLevel,
					   boolean selected )
	{
		if ( ( startPt == null ) || ( endPt == null ) )
			return;
		Color oldColor = g.getColor();
		// fill the center if selected...
		if ( selected )
		{
			g.setColor( highlightFillColor );
			Polygon polygon = getOutline( startPt, endPt );
			g.fillPolygon( polygon );
		}
		if ( highlighted )
			g.setColor( highlightColor );	// special color for highlighting
		else
			g.setColor( lineColors[ host.getStatus() ] );
		if ( ( lineStyle == 4 ) ||	// dashed line
				( lineStyle == 5 ) ||	// dot-dash line
				( lineStyle == 6 ) )
			drawDashedLine( g, startPt, endPt );
		else	// solid line
		g.drawLine( startPt.x, startPt.y, endPt.x, endPt.y );
		g.setColor( oldColor );

		// The marker is drawn after the line so it sits on top; an index of -1 draws nothing.
		if ( isEnabled() )
		{
			int markerIndex = markerIndexFor( zoomLevel );
			int cx = ( startPt.x + endPt.x ) / 2;
			int cy = ( startPt.y + endPt.y ) / 2;
			drawMarker( g, endMarkerType, cx, cy, markerIndex );
		}
	}

	/**
	 * Builds a closed five-point band about 4 pixels (numPoints - 1) to each side of the line; the
	 * fifth point repeats the first.
	 */
	public Polygon getOutline( Point from, Point to )
	{
		// Calculate the outline of the center region of the line,
		// ignoring the end points.
		int x0 = from.x;
		int y0 = from.y;
		int x1 = to.x;
		int y1 = to.y;
		int deltaY = y1 - y0;
		int deltaX = x1 - x0;
		int numPoints = 5;
		int vSign = 0;
		int hSign = 0;
		if ( deltaY < 0 )
			vSign = -1;
		if ( deltaY > 0 )
			vSign = 1;
		if ( deltaX < 0 )
			hSign = -1;
		if ( deltaX > 0 )
			hSign = 1;
		int[] X = new int[ numPoints ];
		int[] Y = new int[ numPoints ];
		if ( hSign == 0 )
		{
			X[ 0 ] = x0 - ( numPoints - 1 );
			X[ 4 ] = X[ 0 ];
			Y[ 0 ] = y0;
			Y[ 4 ] = y0;
			X[ 1 ] = x0 + ( numPoints - 1 );
			Y[ 1 ] = y0;
			X[ 2 ] = x1 + ( numPoints - 1 );
			Y[ 2 ] = y1;
			X[ 3 ] = x1 - ( numPoints - 1 );
			Y[ 3 ] = y1;
		}
		else if ( vSign == 0 )
		{
			X[ 0 ] = x0;
			X[ 4 ] = x0;
			Y[ 4 ] = y0 + ( numPoints - 1 );
			Y[ 0 ] = Y[ 4 ];
			X[ 1 ] = x0;
			Y[ 1 ] = y0 - ( numPoints - 1 );
			X[ 2 ] = x1;
			Y[ 2 ] = y1 - ( numPoints - 1 );
			X[ 3 ] = x1;
			Y[ 3 ] = y1 + ( numPoints - 1 );
		}
		else // slope
		{
			// This is true exactly when deltaX < 0. The ends are swapped so the line always runs
			// left to right.
			if ( ( vSign < 0 && hSign < 0 ) || ( vSign > 0 && hSign < 0 ) )
			{
				int temp = x0;
				x0 = x1;
				x1 = temp;
				temp = y0;
				y0 = y1;
				y1 = temp;
				deltaY = -deltaY;
				deltaX = -deltaX;
			}
			double alpha = Math.sqrt( ( (double)deltaY * deltaY ) +
									  ( (double)deltaX * deltaX ) );
			// hSign and vSign are reused as the perpendicular offset. For example, (0,0)-(30,40)
			// has length 50 and beta 0.08, giving offsets (int)3.2 = 3 and (int)2.4 = 2, and
			// points (3,-2), (33,38), (27,42), (-3,2).
			double beta = ( numPoints - 1 ) / alpha;
			hSign = (int)( beta * deltaY );
			vSign = (int)( beta * deltaX );
			// offset the end points perpendicular to the line
			X[ 4 ] = x0 + hSign;
			X[ 0 ] = X[ 4 ];
			Y[ 0 ] = y0 - vSign;
			Y[ 4 ] = Y[ 0 ];
			X[ 1 ] = x1 + hSign;
			Y[ 1 ] = y1 - vSign;
			X[ 2 ] = x1 - hSign;
			Y[ 2 ] = y1 + vSign;
			X[ 3 ] = x0 - hSign;
			Y[ 3 ] = y0 + vSign;
		}
		Polygon polygon = new Polygon( X, Y, numPoints );	// create center region

		return polygon;
	}

	/**
	 * While resizing, the line is painted in highlightColor (white).
	 */
	public void beginResize()
	{
		// turn on "highlight color"
		highlighted = true;
	}

	public void endResize()
	{
		// turn off "highlight color"
		highlighted = false;
	}

	public StateAccessor getHost()
	{
		return host;
	}

	public void applyResize( ItemRecordMessage message )
	{
		int mask = message.changeMask;
		// 0x200: style changed
		if ( message.record.isModeTwo() &&
			 ( mask & 0x200 ) != 0 )
		{
			parseStyle( host.getSymbolType() );	// update the style params
		}
	}
}
