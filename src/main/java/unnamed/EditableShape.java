package unnamed;

/**
 * Shapes whose handles can be read, moved, resized or removed under a given Transformer.
 */
public interface EditableShape {
    int getHandleCount();
    FloatPoint getHandle(final int p0, final Transformer p1);
    void moveHandle(final int p0, final float p1, final float p2, final Transformer p3);
    boolean isMovable();
    boolean isResizable();
    void resizeHandle(int p0, float p1, float p2, Transformer p3);
    void removeHandle(int p0, Transformer p1);
    FloatRect getBounds(Transformer p0);
    boolean isReadOnly();
}
