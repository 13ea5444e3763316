/*
 * Listener that receives a TransformChangeEvent through transformerChanged.
 */
package unnamed;

import java.util.EventListener;

public interface TransformerListener extends EventListener
{
    public void transformerChanged(TransformChangeEvent tce);
}
