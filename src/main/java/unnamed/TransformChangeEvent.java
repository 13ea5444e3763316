/*
 * Event from a given source, holding the transformer in effect before a change and the one after
 * it.
 */
package unnamed;

import java.util.EventObject;

public final class TransformChangeEvent extends EventObject {
	public Transformer oldTransformer;
	public Transformer newTransformer;

	public TransformChangeEvent(Object object, Transformer oldTransformer,
			Transformer newTransformer) {
		super(object);
		this.oldTransformer = oldTransformer;
		this.newTransformer = newTransformer;
	}

}
