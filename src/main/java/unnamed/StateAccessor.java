package unnamed;

/**
 * The model's wrapper around one symbol's StatusRecord. Its callers read the record's fields
 * under several names each. The symbol's object is origin: its object id in left (x), the id of
 * its child submap in top (y, 0 when there is none or it is not loaded).
 */
public class StateAccessor {
    public StatusRecord target;

    public StateAccessor(StatusRecord target) {
	this.target = target;
    }

    public void setTarget(StatusRecord target) {
	this.target = target;
    }

    /** The symbol id, the key in a ContextRegistry. */
    public int getCount() {
	return target.symbolId;
    }

    public int getTypeId() {
	return target.symbolId;
    }

    /** The id of the submap that holds the symbol. */
    public int getDepth() {
	return target.submapId;
    }

    public int getParentId() {
	return target.submapId;
    }

    /** The id of the child submap. */
    public int getOriginY() {
	return target.origin.childSubmapId;
    }

    public int getId() {
	return target.origin.childSubmapId;
    }

    /** The object id. */
    public int getOriginX() {
	return target.origin.objectId;
    }

    public int getLevel() {
	return target.origin.objectId;
    }

    public String getName() {
	return target.label;
    }

    /** The status, an index into StatusRecord.LEVEL_NAMES and LEVEL_COLORS. */
    public int getGroup() {
	return target.status;
    }

    public int getIconIndex() {
	return target.status;
    }

    /** The symbol type, "Class:Subclass". */
    public String getLabel() {
	return target.description;
    }

    public String getIconName() {
	return target.description;
    }

    public String getTarget() {
	return target.description;
    }

    public boolean isKindOne() {
	return target.isModeOne();
    }

    public boolean isFolder() {
	return target.isModeOne();
    }

    public boolean isKindTwo() {
	return target.isModeTwo();
    }

    public boolean isVisible() {
	return target.strict;
    }

    public boolean isConnection() {
	return target.strict;
    }

    public boolean isMetaConnection() {
	return target.strict;
    }

    /** True when the symbol is hidden. */
    public boolean isEnabled() {
	return target.enabled;
    }

    public boolean isHidden() {
	return target.enabled;
    }

    /** True for an executable symbol, which cannot be opened. */
    public boolean isModeTwo() {
	return target.owner == 2;
    }

    public boolean isReadOnly() {
	return target.readonly;
    }

    /** True for a folder symbol the tree leaves out. */
    public boolean hasChildren() {
	return target.hidden;
    }

    /**
     * The symbol at a connection's first end; getSecondGroup is the one at its other end.
     */
    public int getEffectiveLevel() {
	return target.lowLimit;
    }

    public int getSecondGroup() {
	return target.highLimit;
    }

    /** A connection's line style, its type "Class:Subclass". */
    public String getStyle() {
	return target.description;
    }

    public int getColorIndex() {
	return target.status;
    }

    /**
     * Where an icon symbol is placed (its payload's variant): nowhere yet, in the holding area
     * (idle, 0); at its own rectangle (active, 1); in a chain of slots (paused, 2); at the
     * centre (stopped, 3); as a ghost (type four, 4).
     */
    private int getPlacement() {
	return (target.payload == null) ? -1 : target.payload.variant;
    }

    public boolean isIdle() {
	return getPlacement() == 0;
    }

    public boolean isActive() {
	return getPlacement() == 1;
    }

    public boolean isPaused() {
	return getPlacement() == 2;
    }

    public boolean isStopped() {
	return getPlacement() == 3;
    }

    public boolean isTypeFour() {
	return getPlacement() == 4;
    }

    /** The placement rectangle of an active symbol. */
    public int getLeft() {
	return target.payload.valueB;
    }

    public int getTop() {
	return target.payload.valueC;
    }

    public int getRight() {
	return target.payload.valueD;
    }

    public int getBottom() {
	return target.payload.valueE;
    }

    /** The slot of a paused symbol. */
    public int getExtra() {
	return target.payload.singleValue;
    }
}
