/*
 * Acts as a reshape selection for an arc that draws nothing itself and takes its bounds from the
 * graphic returned by getInner.
 */
package unnamed;

import java.awt.Graphics;

/*
  			  X1,Y1

	  	    	  ###
		      #             #
		   #         H         X2,Y2
	     #           o               #
	   #             +                 #
	  #             Y0                 #
	  #                                #
	   #                              #
		     #                    #
	          #                #
                                ^    ^
		            X0    X3
*/

public class ArcInteractor extends ReshapeSelectionBase {
    /* Constructor for ArcInteractor. */
    public ArcInteractor(AbstractGraphic obj) { super(obj); }
    

    /// Draws nothing.
    public void draw(Graphics dc, Transformer t) { }

    /**
     * Returns the bounds that the inner graphic computes with the same transformer, instead of
     * measuring anything itself.
     */
    public FloatRect getBounds(Transformer t) {
		return getInner().getBounds(t);
    }
}
