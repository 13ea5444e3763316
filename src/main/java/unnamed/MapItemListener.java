/*
 * Extends PresenterListener with item clicks, raw mouse events and per-item images keyed by
 * StateAccessor.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.MouseEvent;

public interface MapItemListener
    extends PresenterListener
{

    public abstract void onItemClicked(StateAccessor item);

    public abstract void onMouseEvent(MouseEvent event);

    public abstract Image getItemImage(StateAccessor item);

}
