/*
 * Builds an ARGB image from text rows, mapping each character through a 256-entry palette. Call
 * setSize first, then addRow once per row from the top, or setRow with an explicit index, and
 * finally toImage. All methods that change state are synchronized on the buffer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

public class PixelBuffer {
    public int   width  = 0;
    public int   height = 0;
    public int   rowIndex;
    /**
     * Indexed by character code; characters without an entry map to 0.
     */
    public int[] palette;  // character to ARGB int
    public int[] pixels = null;
    
    public PixelBuffer() {
        rowIndex = 0;
        palette = new int[ 256 ];
        palette[ ' ' ] = 0x00000000;
        palette[ 'W' ] = 0xffffffff;
        palette[ 'K' ] = 0xff000000;
        palette[ 'R' ] = 0xffff0000;
        palette[ 'G' ] = 0xff00ff00;
        palette[ 'B' ] = 0xff0000ff;
    }
    
    public synchronized void reset() {
        // With either dimension zero the old pixel array is kept; only the row counter restarts.
        if ( this.width != 0 && this.height != 0 )
            this.pixels = new int[ this.width * this.height ];
        rowIndex = 0;
    }
    
    public synchronized Image toImage( Component c ) {
        // Stays null until setSize is called with a non-zero size.
        if ( this.pixels == null ) return null;
        return c.createImage( new MemoryImageSource( width, height, pixels, 0, width ) );
    }
    
    public synchronized void setPaletteEntry( char c, int clr ) {
        if ( c >= 256 ) return;
        palette[ c ] = clr;
    }
    
    public synchronized void setSize( int width, int height ) {
        // An unchanged size keeps the existing pixels; any other size discards them.
        if ( width == this.width && height == this.height ) 
            return;

        this.width = width;
        this.height = height;
        if ( width == 0 && height == 0 ) {
            pixels = null;
            return;
        }
        pixels = new int [ width * height ];
    }
    
    public synchronized void addRow( String content ) {
        // The counter advances even when setRow ignores a row of the wrong length.
        setRow( rowIndex++, content );
    }
    
    public synchronized void setRow( int rowIndex, String content ) {
        // The row must be exactly width characters, each below 256, and the index must be below
        // height.
        if ( content.length() != width )
            return; // wrong input.
        int offset = rowIndex * width;
        for ( int i=0; i < width; i++ ) {
            pixels[ i + offset  ] = palette[ content.charAt( i ) ];
        }
    }
}
