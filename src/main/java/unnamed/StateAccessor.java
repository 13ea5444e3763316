package unnamed;

/**
 * The model's wrapper around one symbol's StatusRecord. The symbol's object is origin: its object
 * id in left (x), the id of its child submap in top (y, 0 when there is none or it is not loaded).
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
    public int getSymbolId() {
	return target.symbolId;
    }

    /** The id of the submap that holds the symbol. */
    public int getSubmapId() {
	return target.submapId;
    }

    /** The id of the child submap. */
    public int getChildSubmapId() {
	return target.origin.childSubmapId;
    }

    /** The object id. */
    public int getObjectId() {
	return target.origin.objectId;
    }

    public String getName() {
	return target.label;
    }

    /** The status, an index into StatusRecord.LEVEL_NAMES and LEVEL_COLORS. */
    public int getStatus() {
	return target.status;
    }

    /** The symbol type, "Class:Subclass"; for a connection, its line style. */
    public String getSymbolType() {
	return target.description;
    }

    /** True for an icon symbol (mode 1). */
    public boolean isIcon() {
	return target.isModeOne();
    }

    /** True for a connection symbol (mode 2). */
    public boolean isConnection() {
	return target.isModeTwo();
    }

    public boolean isMetaConnection() {
	return target.strict;
    }

    /** True when the symbol is hidden. */
    public boolean isHidden() {
	return target.enabled;
    }

    /** True for an executable symbol, which cannot be opened. */
    public boolean isExecutable() {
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
     * The symbol at a connection's first end; getSecondEnd is the one at its other end.
     */
    public int getFirstEnd() {
	return target.lowLimit;
    }

    public int getSecondEnd() {
	return target.highLimit;
    }

    /**
     * Where an icon symbol is placed (its payload's variant): nowhere yet, in the holding area
     * (0); at its own rectangle (1); in a chain of slots (2); at the centre (3); as a ghost (4).
     */
    private int getPlacement() {
	return (target.payload == null) ? -1 : target.payload.variant;
    }

    public boolean isInHoldingArea() {
	return getPlacement() == 0;
    }

    public boolean isPlaced() {
	return getPlacement() == 1;
    }

    public boolean isInSlot() {
	return getPlacement() == 2;
    }

    public boolean isCentred() {
	return getPlacement() == 3;
    }

    public boolean isGhost() {
	return getPlacement() == 4;
    }

    /** The placement rectangle of a placed symbol. */
    public int getLeft() {
	return target.payload.valueB;
    }

    public int getTop() {
	return target.payload.valueC;
    }

    public int getWidth() {
	return target.payload.valueD;
    }

    public int getHeight() {
	return target.payload.valueE;
    }

    /** The slot of a symbol in a chain of slots. */
    public int getSlot() {
	return target.payload.singleValue;
    }
}
