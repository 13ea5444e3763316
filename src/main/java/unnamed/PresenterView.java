/*
 * View over ElementLists: add, remove, insert under a submap id, clear, track the current list,
 * select a SubmapFrame and toggle visibility.
 */
package unnamed;

public interface PresenterView
{

    public abstract void clear();

    public abstract void insert(int submapId, ElementList list);

    public abstract void setVisible(boolean visible);

    public abstract void add(ElementList list);

    public abstract void select(SubmapFrame frame, boolean found);

    public abstract void remove(ElementList list);

    public abstract ElementList getCurrent();

    public abstract void setCurrent(ElementList list);

}
