/*
 * Holds a 2D affine transform that maps (x, y) to (scaleX*x + shearY*y + translateX, shearX*x +
 * scaleY*y + translateY), together with a cached determinant and two flags. The constructors and
 * setters that change coefficients call updateFlags, so the flags and the determinant follow the
 * six values. The transform and inverse methods rely on them: translationOnly selects a cheaper
 * path, and a near-zero determinant makes the inverse methods refuse. Points and rectangles are
 * changed in place, computed in double and stored as float.
 */
package unnamed;

import java.io.Serializable;

// Transformer implements a 6 values affine transform.
public final class Transformer implements Serializable {
  public static String copyright = "Copyright \251 1990-1997 by Examplesoft.All Rights Reserved.DECOMPILATION OR ALTERATION OF THE PRESENT CODE IS ILLEGAL. Examplesoft is the author of and owns this byte-code. Its source code is a trade secret of Examplesoft. Contact info@examplesoft.example for more details.";

  /**
   * The starting values form the identity transform, with determinant 1.
   */
  public double scaleX = 1.0, shearY = 0.0,
  shearX = 0.0, scaleY = 1.0, translateX = 0.0, translateY = 0.0,
  determinant = 1.0;
  public boolean identity = true, translationOnly = true;

  // *********** Constructors ***********

  public Transformer() {}

  /**
   * A null argument leaves the identity values from the defaults.
   */
  public Transformer(Transformer t) {
    this();
    if (t == null) {
      return;
    }

    scaleX        = t.scaleX;
    shearY        = t.shearY;
    shearX        = t.shearX;
    scaleY        = t.scaleY;
    translateX    = t.translateX;
    translateY    = t.translateY;
    determinant   = t.determinant;
    identity	  = t.identity;
    translationOnly = t.translationOnly;
  }

  /**
   * translationOnly becomes true whenever both shears are within 1e-12 of zero, even if the scales
   * differ from 1. identity additionally needs both scales within 1e-12 of 1, and it ignores the
   * translation.
   */
  private void updateFlags() {
    determinant = (scaleX * scaleY - shearY * shearX);
    translationOnly = identity = false;
    if ((Math.abs(shearY) < 1e-12)
	&& (Math.abs(shearX) < 1e-12)) {
      translationOnly = true;
      if ((Math.abs(scaleX - 1.0) < 1e-12)
	  && (Math.abs(scaleY - 1.0) < 1e-12)) {
	identity = true;
      }
    }
  }

  /**
   * Parameters follow field order: scaleX, shearY, shearX, scaleY, translateX, translateY. The
   * flags reset here are recomputed at once by updateFlags.
   */
  public Transformer(double v0, double v1, double v2, double v3, double v4,
                     double v5) {
    scaleX    = v0;
    shearY    = v1;
    shearX    = v2;
    scaleY    = v3;
    translateX = v4;
    translateY = v5;
    identity = translationOnly = false;
    determinant = 0.0;
    updateFlags();
  }

  /**
   * A pure translation by v; for example, (3,4) maps the point (1,1) to (4,5).
   */
  public Transformer(FloatPoint v) {
    scaleX    = 1.0;
    shearY    = 0.0;
    shearX    = 0.0;
    scaleY    = 1.0;
    translateX = v.x;
    translateY = v.y;
    identity = true;
    translationOnly = true;
    determinant = 1.0;
    scaleX    = 1.0;
    shearY    = 0.0;
    shearX    = 0.0;
    scaleY    = 1.0;
    translateX = v.x;
    translateY = v.y;
    updateFlags();
  }

  // *********** Matrix Operations ***********

  public final void setTranslation(double v4, double v5) {
    translateX = v4;
    translateY = v5;
    updateFlags();
  }

  public void setScaleShear(double v0, double v1, double v2, double v3) {
    scaleX = v0;
    shearY = v1;
    shearX = v2;
    scaleY = v3;
    updateFlags();
  }

  public void setTransform(double v0, double v1, double v2, double v3,
                           double v4, double v5)  {
    scaleX    = v0;
    shearY    = v1;
    shearX    = v2;
    scaleY    = v3;
    translateX = v4;
    translateY = v5;
    updateFlags();
  }

  public double getTranslateX() { return translateX; }

  public double getTranslateY() { return translateY; }

  public double getScaleX() { return scaleX; }

  public double getShearY() { return shearY; }

  public double getShearX() { return shearX; }

  public double getScaleY() { return scaleY; }

  /**
   * Unlike isIdentityMatrix, this also requires both translations to be within 1e-12 of zero.
   */
  public boolean isIdentity() {
    return identity && (Math.abs(translateX) < 1e-12) &&
      (Math.abs(translateY) < 1e-12);
  }

  public boolean isIdentityMatrix() { return identity; }

  // *********** Transformations ***********

  public void transformPoint(FloatPoint v) {
    float x, y;
    // With no shear the cross terms are dropped, but the scales still apply.
    if (translationOnly) {
      x = (float)(scaleX * v.x + translateX);
      y = (float)(scaleY * v.y + translateY);
      v.x = x;
      v.y = y;
      return;
    } else {
      x = (float)(scaleX * v.x + shearY * v.y + translateX);
      y = (float)(shearX * v.x + scaleY * v.y + translateY);
    }

    v.x = x;
    v.y = y;
  }

  /**
   * Only the top-left and bottom-right corners are mapped, and the result is their bounding box.
   * With scale 2 and translation (10,0), the rectangle (1,1,3,4) has corners (1,1) and (4,5),
   * which map to (12,2) and (18,10), giving (12,2,6,8).
   */
  public  void transformRect(FloatRect r) {
    float minX, maxX, minY, maxY;
    float ptMinX = r.left;
    float ptMinY = r.top;
    float ptMaxX = ptMinX + r.width;
    float ptMaxY = ptMinY + r.height;
    float tmpX, tmpY;
    if(translationOnly) {
      minX = maxX = (float)(scaleX * ptMinX + translateX);
      minY = maxY = (float)(scaleY * ptMinY + translateY);

      tmpX = (float)(scaleX * ptMaxX + translateX);
      tmpY = (float)(scaleY * ptMaxY + translateY);
    } else {
      minX = maxX = (float)(scaleX * ptMinX + shearY * ptMinY + translateX);
      minY = maxY = (float)(shearX * ptMinX + scaleY * ptMinY + translateY);

      tmpX = (float)(scaleX * ptMaxX + shearY * ptMaxY + translateX);
      tmpY = (float)(shearX * ptMaxX + scaleY * ptMaxY + translateY);
    }
    // Min and max keep width and height non-negative when a negative scale swaps the corners.
    minX = Math.min(minX, tmpX);
    minY = Math.min(minY, tmpY);
    maxX = Math.max(maxX, tmpX);
    maxY = Math.max(maxY, tmpY);
    r.left = minX;
    r.top = minY;
    r.width = maxX - r.left;
    r.height = maxY - r.top;
  }

  /**
   * Makes this transform apply itself first and then t. For example, a translation of (5,0)
   * concatenated with a scale of 2 becomes scale 2 with translation (10,0).
   */
  public void concatenate(Transformer t) {
    double M0 = t.scaleX * scaleX + t.shearY * shearX;
    double M1 = t.scaleX * shearY + t.shearY * scaleY;

    // These two lines must run before scaleX and shearY are overwritten, because they read the old
    // values; M0 and M1 hold the new values meanwhile.
    shearX = t.shearX * scaleX + t.scaleY * shearX;
    scaleY = t.shearX * shearY + t.scaleY * scaleY;
    scaleX = M0;
    shearY = M1;

    // Old translations are mapped through t's matrix, then t's own translation is added.
    M0 = t.scaleX * translateX + t.shearY * translateY +
      t.translateX;
    M1 = t.shearX * translateX + t.scaleY * translateY +
      t.translateY;
    translateX = M0;
    translateY = M1;

    updateFlags();
  }

  /**
   * Maps r onto r2 with no shear and one scale for both axes, the smaller, centred in r2. For
   * example, r = (0,0,10,10) and r2 = (100,50,20,40) give scale 2 and a translation of (100,60). A
   * zero-sized r gives infinite factors.
   */
  public static void fitRect(FloatRect r, FloatRect r2, Transformer res) {
    double factor;

    factor = Math.min((double)r2.width/r.width, (double)r2.height/r.height);
    res.setTransform(factor, 0.0, 0.0, factor,
		     r2.left + (r2.width - factor*r.width)/2 - factor*r.left,
		     r2.top + (r2.height - factor*r.height)/2 - factor*r.top);
  }

  /**
   * Returns false and leaves v unchanged when the determinant is within 1e-12 of zero. With scale
   * 2 and translation (10,0) the determinant is 4, and (12,2) maps back to ((12-10)*2/4, 2*2/4) =
   * (1,1).
   */
  public boolean inverseTransformPoint(FloatPoint v) {
    if (Math.abs(determinant) < 1e-12) {
      return false;
    }

    float x = v.x;
    float y = v.y;
    float iX, iY;

    // Without shear the general formula reduces to dividing each offset by its own scale, since
    // the determinant is scaleX*scaleY.
    if (translationOnly) {
      iX = (float)((x - translateX) * scaleY / determinant);
      double iX0 = -(y - translateY) * scaleX;
      iY = -(float)(iX0 / determinant);
    } else {
      iX = (float)(((x - translateX) * scaleY -
		   (y - translateY) * shearY)/determinant);
      double iY0 = (x - translateX) * shearX -
	(y - translateY) * scaleX;
      iY = -(float)(iY0/determinant);
    }
    v.x = iX;
    v.y = iY;

    return true;
  }

  /**
   * Same two-corner bounding approach as transformRect, run in reverse; on a near-zero determinant
   * it returns false and leaves r unchanged.
   */
  public boolean inverseTransformRect(FloatRect r) {

    if (Math.abs(determinant) < 1e-12) {
      return false;
    }

    float minX, maxX, minY, maxY;
    float ptMinX = r.left;
    float ptMinY = r.top;
    float ptMaxX = ptMinX + r.width;
    float ptMaxY = ptMinY + r.height;
    float tmpX, tmpY;
    FloatPoint v;

    v = new FloatPoint(ptMinX, ptMinY);
    inverseTransformPoint(v);
    minX = v.x;
    minY = v.y;
    tmpX = v.x;
    tmpY = v.y;

    v = new FloatPoint(ptMaxX, ptMaxY);
    inverseTransformPoint(v);
    maxX = v.x;
    maxY = v.y;
    minX = Math.min(minX, v.x);
    minY = Math.min(minY, v.y);
    // The max is taken over the first corner (tmpX, tmpY) and the second corner, so a flip in
    // either axis is handled.
    maxX = Math.max(tmpX, v.x);
    maxY = Math.max(tmpY, v.y);

    r.left = minX;
    r.top = minY;
    r.width = maxX - r.left;
    r.height = maxY - r.top;

    return true;
  }

  /**
   * Compares the six coefficients exactly, with no tolerance; the flags and determinant are not
   * compared.
   */
  public boolean isEqualTo(Transformer t) {
    if (scaleX == t.scaleX && shearY == t.shearY && shearX == t.shearX &&
        scaleY == t.scaleY && translateX == t.translateX &&
        translateY == t.translateY) {
      return true;
    }
    return false;
  }

  /**
   * Prints the four matrix terms separated by spaces, then a tab and the two translations.
   */
  public String toString() {
    return "Transformer:" + String.valueOf(scaleX) + " " +
      String.valueOf(shearY) + " " +  String.valueOf(shearX)+ " " +
      String.valueOf(scaleY) + "\t" + String.valueOf(translateX)+ " " +
      String.valueOf(translateY);
  }
}
