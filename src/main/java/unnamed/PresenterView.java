package unnamed;

/**
 * Holds a current ElementList, read with getCurrent and replaced with setCurrent.
 */
public interface PresenterView
{

    public abstract void clear();

    public abstract void insert(int i, ElementList elementlist);

    public abstract void setVisible(boolean flag);

    public abstract void add(ElementList elementlist);

    public abstract void select(SubmapFrame submapframe, boolean flag);

    public abstract void remove(ElementList elementlist);

    public abstract ElementList getCurrent();

    public abstract void setCurrent(ElementList elementlist);

}
