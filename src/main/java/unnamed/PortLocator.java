package unnamed;

/**
*** Locates eight handle points on a graphic's bounding box:
*** indices 0..7 run row by row from top left to bottom right.
**/
public class PortLocator extends PolyPointsBase {

  //==================================================
  //.1 init & wrapper
  public PortLocator ( final AbstractGraphic container) {
    super(container);
  } //--------------------------------------------------


  //==================================================
  //.1 position codes
  //==================================================  
  public int getPositionIndex ( final FloatPoint p, final Transformer xformer) {
    // handle index -> position code (W=1, E=2, N=4, S=8, combined at corners)
    int position = 0;
    switch (indexOfPoint(p, xformer)) {
      case 0: //top left
        position = 5;
        break;
      case 1: //top center
        position = 4;
        break;
      case 2: //top right
        position = 6;
        break;
      case 3: //middle left
        position = 1;
        break;
      case 4: //middle right
        position = 2;
        break;
      case 5: //bottom left
        position = 9;
        break;
      case 6: //bottom center
        position = 8;
        break;
      case 7: //bottom right
        position = 10;
        break;
    }
    return position;
  } //---------------------------------------------------

  //==================================================
  //.2 accessors
  public int getPointCount () {
    // Fixed at eight because there is no center handle: index 4 is middle right, not center. This
    // count must match the cases in getPoint and getPositionIndex.
    return 8;
  } //---------------------------------------------------
 
  public FloatPoint getPoint ( final int type,
                               final Transformer transformer) {
    // Bounds are taken anew on every call, in the given transformer's coordinates. Example: left
    // 10, top 20, width 40, height 30 puts handle 4 at (50,35) and handle 6 at (30,50). A type
    // outside 0..7 returns the new point unset.
    final FloatRect rect = getInner().getBounds(transformer);
    final FloatPoint p = new FloatPoint();
    float x, y;
    switch (type) {
      case 0: //top left
        x = rect.left;
        y = rect.top;
        p.x = x;
        p.y = y;
        break;
      case 1: //top center
        x = rect.left + rect.width/2;
        y = rect.top;
        p.x = x;
        p.y = y;
        break;
      case 2: //top right
        x = rect.left + rect.width;
        y = rect.top;
        p.x = x;
        p.y = y;
        break;
      case 3: //middle left
        x = rect.left;
        y = rect.top + rect.height/2;
        p.x = x;
        p.y = y;
        break;
      case 4: //middle right
        x = rect.left + rect.width;
        y = rect.top + rect.height/2;
        p.x = x;
        p.y = y;
        break;

      case 5: //bottom left
        x = rect.left;
        y = rect.top + rect.height;
        p.x = x;
        p.y = y;
        break;
      case 6: //bottom center
        x = rect.left + rect.width/2;
        y = rect.top + rect.height;
        p.x = x;
        p.y = y;
        break;
      case 7: //bottom right
        x = rect.left + rect.width;
        y = rect.top + rect.height;
        p.x = x;
        p.y = y;
        break;
    }
    return p;
  } //--------------------------------------------------

} //end class --------------------------------------------------
