package unnamed;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

// canvas used to display the icon beside the "Located and highlighted:" label.

public class ImageCanvas extends Canvas {

    public Image icon;
    public final FindDialog owner;

    /**
     * A fixed iconSize square, so the layout reserves room for the icon whatever the image is.
     */
    public ImageCanvas( FindDialog owner, Image icon) {

        this.owner = owner;

        this.icon = icon;

        setSize( FindDialog.iconSize, FindDialog.iconSize );

    }

    public void paint( Graphics g ) {

        g.drawImage( icon, 0, 0, FindDialog.iconSize, FindDialog.iconSize, this );

    }

}
