package unnamed;

/**
 * Provides geometric computations for arcs.
 */

public class ArcGeometry {
	public static float tolerance = 8;

	/**
	 * Computes coordinates of the point W on the ellipse with given center
	 * C(cx, cy) and a/b axis for a given angle da=Angle(Cx, CW), where Cx(cx+a, cy).
	 */
    public static void computeEllipsePoint(float cx, float cy, double a, float m, float n, /*out*/ FloatPoint out_point)
    {
        // Normalizes the angle into [0, 360) so the exact right-angle checks below can match; for
        // example, -90 becomes 270.
        while (a < 0)
            a += 360;
        while (a >= 360)
            a -= 360;

        // Exact axis angles skip cos/sin, so these points carry no rounding error; cos(90°)
        // computed in double is not exactly zero.
        if (a == 0)
        {
            out_point.x = cx + m;  //cos(0), sin(0)
            out_point.y = cy;
            return;
        }else if (a ==  90)
        {
            out_point.x = cx;      //cos(90), sin(90)
            out_point.y = cy - n;
            return;
        }else if (a == 180)
        {
            out_point.x = cx - m;  //cos(180), sin(180)
            out_point.y = cy;
            return;
        }else if (a == 270)
        {
            out_point.x = cx;      //cos(270), sin(270)
            out_point.y = cy + n;
            return;
        }
        //note minus sin!!!
        out_point.x = cx + (float )Math.cos(a * Math.PI / 180) * m;
        // Screen y grows downward, so the sine is subtracted: 90 degrees lands above the center at
        // cy - n.
        out_point.y = cy - (float )Math.sin(a * Math.PI / 180) * n;
     }

    /* Determines whether the given point is on the arc.
	  *
	  * bounds   Bounds of the arc (FloatRect's width and height are used)
	  * startA   Start angle of the arc
	  * da       Width angle of the arc
	  * point    The point to test
	*/
    public static boolean isPointOnArc(FloatPoint point, FloatRect bounds,
								float startA, float d_a) {
		/// For a negative sweep, start from the other end and make the sweep positive.
		if (d_a < 0) {
		    // Start from the far end and wrap to non-negative; for example, start 30 with sweep
		    // -90 becomes start 300 with sweep 90.
		    startA += d_a;
		    for (; startA < 0; startA += 360);
		    d_a = -d_a;
		}

		/// Check if the point is inside the bounds rect
		if (!bounds.containsPoint(point.x, point.y) || bounds.height == 0) {
		    return false;
		}

        float rw = bounds.width  / 2.0f;
        float rh = bounds.height / 2.0f;
        
		float x0 = point.x;
		float y0 = point.y;
        float x1 = bounds.left + (bounds.width  / 2.0f);
        float y1 = bounds.top  + (bounds.height / 2.0f);

		/// Compute distance
        double xx = x0 - x1;
        // Scaling the vertical offset by rw/rh turns the ellipse into a circle of radius rw; with
        // rw=50, rh=25, a point 25 below the center gives yy=50 and lies on the curve.
        double yy = (double) (y0 - y1) * rw / rh;

        // The tolerance is measured in horizontal units, the same scale as rw.
        if (Math.abs(Math.sqrt(xx * xx + yy * yy) - rw) > tolerance) {
		    return false;
		}

        // A sweep of 360 or more covers every angle, so the ring test alone decides.
        if (d_a >= 360) {
			return true;
		}

		/// Check position to starting point.
		FloatPoint ps = new FloatPoint(0, 0);
		FloatPoint pe = new FloatPoint(0, 0);
        computeEllipsePoint(x1, y1, startA, rw, rh, ps);
        computeEllipsePoint(x1, y1, startA + d_a, rw, rh, pe);
        
		/// Sign of (S0 x S1).
        int ds = ((x0 - x1) * (ps.y - y1)) - ((ps.x - x1) * (y0 - y1)) < 0 ? -1 : 1;
		int de = ((x0 - x1) * (pe.y - y1)) - ((pe.x - x1) * (y0 - y1)) < 0 ? -1 : 1;

		/// For arc-width (0-180) should be positive!
		if (d_a < 180) {
	    	// Below 180 degrees the point must lie on opposite sides of the two rays, positive
	    	// against the start ray; wider sweeps accept either condition.
	    	return ((ds * de < 0) && (ds > 0));
		}

		return ((ds * de > 0) || (ds > 0)); 
    }
}
