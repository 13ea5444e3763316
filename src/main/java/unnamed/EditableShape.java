/*
 * Contract for shapes edited through indexed handles, with each operation taking a Transformer for
 * coordinates, plus flags for moving, resizing and read-only state.
 */
package unnamed;

public interface EditableShape {
    int getHandleCount();
    FloatPoint getHandle(final int index, final Transformer t);
    void moveHandle(final int index, final float x, final float y, final Transformer t);
    boolean isMovable();
    boolean isResizable();
    void resizeHandle(int index, float x, float y, Transformer t);
    void removeHandle(int index, Transformer t);
    FloatRect getBounds(Transformer t);
    boolean isReadOnly();
}
