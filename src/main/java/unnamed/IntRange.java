package unnamed;

/**
***	Objects of this class represent a range of non-negative integer
***	values expressed as an inclusive range of integer values.  The
***	min field represents the lowest value in the range and the max
***	field represents the highest value.  A max value of -1 indicates
***	that the range has no upper limit.
***
**/

public class IntRange {

  public int min, max;

   
  public IntRange() {
    min=0;
    max=-1;
  }
   
  public IntRange(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public boolean contains(int rev) {
    boolean retval=true;
    
    // Zero is in range only when min is 0 or less, and max is not checked for zero. Example: min
    // 3, max -1 holds 5 but not 2 or 0.
    if (rev==0) {
      if (min>0) retval = false;
    }
    else {
      if (min>0 && rev<min) retval = false;
      else if (max>-1 && rev>max) retval = false;
    }

    return retval;
  }


}
