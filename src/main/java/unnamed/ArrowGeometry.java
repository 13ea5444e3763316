/*
 * Static geometry helpers: a bounding box from points, a test of whether a point lies within
 * tolerance of a segment, resize cursors chosen by position code, and a filled arrowhead placed
 * along a segment. tolerance, arrowLength and arrowHalfWidth are public statics shared by every
 * call, so changing one affects all later hit tests and arrowheads. drawArrow fills the three
 * points that computeArrowPoints writes.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;

/**
*** Geometry helpers: bounding boxes, segment hit-testing, resize cursors
*** and arrowheads.
**/
final
public class ArrowGeometry {

  public static float tolerance = 8;	//hit-test slack around a segment

  public static float arrowLength = 8;
  public static float arrowHalfWidth = 4; //half the span of arrow's base

  //==================================================
  //.1 basic math
  static
  public void fillFromPoints ( final FloatRect rect, final FloatPoint[] pnts, final int len) {

    // The first point seeds a zero-size box, so pnts must hold at least one point even when len is
    // 0 or 1. Each later point below len is passed to includePoint.
    rect.left = pnts[0].x;
    rect.top = pnts[0].y;
    rect.width = 0;
    rect.height = 0;

    for (int i = 1; i < len; i++) {
      rect.includePoint(pnts[i].x, pnts[i].y);
    }
  } //--------------------------------------------------

  static
  public boolean isNearSegment ( final FloatPoint p, //target
                                 final FloatPoint p1,
                                 final FloatPoint p2) {
    //**
    //**	Returns true if p lies close to the segment from p1 to p2
    //**

    final FloatRect seg_bbox = new FloatRect();
    // The segment's box is built from the smaller coordinates and the spans, then widened by
    // tolerance on every side. For (0,0)-(10,0) with tolerance 8 it becomes left -8, top -8, width
    // 26, height 16.
    seg_bbox.setRect(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), 0, 0);
    float width = Math.max(p1.x, p2.x) - seg_bbox.left;
    float height = Math.max(p1.y, p2.y) - seg_bbox.top;
    seg_bbox.width = width;
    seg_bbox.height = height;

    seg_bbox.left -= tolerance;
    seg_bbox.top -= tolerance;
    seg_bbox.width += 2 * tolerance;
    seg_bbox.height += 2 * tolerance;

    //Only compute the distance if in the vicinity:
    if (!seg_bbox.containsPoint(p.x, p.y))
      return false;

    // d is the cross product of the segment direction and p - p1: p's distance from the line
    // through p1 and p2 times the segment's length.
    final double dv2 = (p2.x - p1.x);
    final double dv1 = (p2.y - p1.y);
    final double d = dv2 * (p.y - p1.y) - (p.x - p1.x) * dv1;

    // Squares are compared, so no square root is needed: the test is |d| <= tolerance * length.
    // For p1 (0,0), p2 (10,0) and p (5,3), d is 30 and 900 <= 64*100 holds. When p1 equals p2 both
    // sides are 0, so any point inside the box counts as near.
    if (((d * d) <= (tolerance * tolerance * (dv1 * dv1 + dv2 * dv2))))
      return true;
    else
      return false;
  } //--------------------------------------------------

  //==================================================
  //.2 resize cursors
  static
  public Cursor getCursor ( final int i) {
    // Codes add W=1, E=2, N=4 and S=8, so 5 is north-west, 6 north-east, 9 south-west and 10
    // south-east, the values PortLocator.getPositionIndex produces. 0 and any other value give the
    // default cursor.
    Cursor c;
    switch (i) {
      case 1 :
        c = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
        break;
      case 2 :
        c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        break;
      case 4 :
        c = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
        break;
      case 10 :
        c = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
        break;
      case 5 :
        c = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
        break;
      case 9 :
        c = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
        break;
      case 6 :
        c = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
        break;
      case 8 :
        c = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        break;
      default :
        c = Cursor.getDefaultCursor();
        break;
    }
    return c;
  } //--------------------------------------------------

  //==================================================
  //.3 arrowheads
  static
  public void computeArrowPoints ( float x1, float y1, float x2, float y2,
                                   float ratio,
                                   final FloatPoint[] pnt_list) {
    //**
    //**	Computes the arrowhead triangle for the segment from (x1, y1)
    //**	toward (x2, y2); the tip sits at the given ratio along the segment
    //**

    float arrow_length = arrowLength;
    float arrow_half_width = arrowHalfWidth;

    // pnt_list must hold three non-null points: 0 is the tip, and 1 and 2 are the base corners.
    // Exact equality picks the axis-aligned cases, so a zero-length segment takes the horizontal
    // branch and the diagonal branch never divides by zero.
    if (y1 == y2) {
      //-- horizontal


      if (x2 - x1 < 0)
        arrow_length = -arrow_length;

      pnt_list[0].x = x1 + ((x2 - x1) * ratio);
      pnt_list[0].y = y1;

      // The arrow length is subtracted before scaling by ratio. For x1 0 and x2 100 the base sits
      // at 92 with ratio 1 and at 46 with ratio 0.5, with the corners arrowHalfWidth above and
      // below the line.
      pnt_list[1].x = x1 + ((x2 - x1 - arrow_length) * ratio);
      pnt_list[1].y = y1 - arrow_half_width;

      pnt_list[2].x = pnt_list[1].x;
      pnt_list[2].y = y1 + arrow_half_width;
    } else if (x1 == x2) {
      //-- vertical

      if (y2 - y1 < 0)
        arrow_length = -arrow_length;

      pnt_list[0].x = x1;
      pnt_list[0].y = (y1 + ((y2 - y1) * ratio));

      pnt_list[1].x = x1 + arrow_half_width;
      pnt_list[1].y = y1 + ((y2 - y1 - arrow_length) * ratio);

      pnt_list[2].x = x1 - arrow_half_width;
      pnt_list[2].y = pnt_list[1].y;


    } else {
      //-- diagonal
      float seg_length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
      float u = (x2 - x1) / seg_length;
      float v = (y2 - y1) / seg_length;

      // tip is rounded to whole pixels
         float arrow_end_x = x1 + ( (Math.round(seg_length * u * ratio)) );
         float arrow_end_y = y1 + ( (Math.round(seg_length * v * ratio)) );
      // base center of the arrowhead
         float arrow_start_x = x1 + ( (seg_length - arrow_length)*u*ratio );
         float arrow_start_y = y1 + ( (seg_length - arrow_length)*v*ratio );

         // The corner offset is the unit direction (u, v) turned by a right angle and scaled by
         // arrowHalfWidth. For (0,0) to (30,40) with ratio 1, u is 0.6 and v is 0.8. The tip is
         // (30,40), the base centre (25.2,33.6), and the corners (22,36) and (28.4,31.2).
         float delta_x = arrow_half_width * v;
         float delta_y = arrow_half_width * u;

      FloatPoint pnt = pnt_list[0];
      pnt.x = arrow_end_x;
      pnt.y = arrow_end_y;

      pnt = pnt_list[1];
      pnt.x = arrow_start_x - delta_x;
      pnt.y = arrow_start_y + delta_y;

      pnt = pnt_list[2];
      pnt.x = arrow_start_x + delta_x;
      pnt.y = arrow_start_y - delta_y;
    }

  } //--------------------------------------------------

  static
  public void drawArrow ( Graphics g,
                          float x1, float y1, float x2, float y2,
                          float ratio) {

    // Fresh points are made on each call because computeArrowPoints writes into existing objects.
    final FloatPoint[] p0 = new FloatPoint[3];
    p0[0] = new FloatPoint();
    p0[1] = new FloatPoint();
    p0[2] = new FloatPoint();

    computeArrowPoints(x1, y1, x2, y2, ratio, p0);

    final int [] poly_x = new int[3];
    final int [] poly_y = new int[3];

    // Math.floor rather than a cast, so negative coordinates also round down: -2.5 becomes -3, not
    // -2.
    poly_x[0] = (int)Math.floor(p0[0].x);
    poly_x[1] = (int)Math.floor(p0[1].x);
    poly_x[2] = (int)Math.floor(p0[2].x);
    poly_y[0] = (int)Math.floor(p0[0].y);
    poly_y[1] = (int)Math.floor(p0[1].y);
    poly_y[2] = (int)Math.floor(p0[2].y);

    g.fillPolygon(poly_x, poly_y, 3);

  } //--------------------------------------------------


} //end class --------------------------------------------------
