package unnamed;

/**
 * A typed element of a value list. Only top-level elements carry their type code; records nested
 * in other records are written as bare bodies.
 */
public abstract class Value {

    public abstract int getType();

    public abstract void write(MsgChannel channel);

    /**
     * Reads one type code and the body it announces. Code 0 is a null element. An unknown code
     * leaves the stream out of step, so the channel is marked failed.
     */
    public static Value read(MsgChannel mc) {
	int code = mc.receiveInt();
	switch (code) {
	case 0: return null;
	case 1: case 2: return new IntValue(mc.receiveInt(), code);
	case 3: return new TextValue(mc);
	case 4: return new StringArrayRecord(mc);
	case 6: return new FieldArrayRecord(mc);
	case 7: return new FieldRecord(mc);
	case 8: return new AttributeRecord(mc);
	case 9: return new AttributeArrayRecord(mc);
	case 10: return new FieldValueRecord(mc);
	case 11: return new ItemRecord(mc);
	case 12: return new GroupRecord(mc);
	case 13: return new IndexListRecord(mc);
	case 14: return new HeaderRecord(mc);
	case 15: return new StatusListMessage(mc);
	case 17: return new TripleArrayMessage(mc);
	case 18: return new RecordMessage(mc);
	case 19: return new RecordArrayMessage(mc);
	case 20: return new SettingMessage(mc);
	case 21: return new SettingArrayMessage(mc);
	case 22: return new IntArrayPacket(mc);
	case 23: return new StatusRecord(mc);
	case 24: return new StatusArrayMessage(mc);
	case 25: return new VariantPayload(mc);
	case 26: return new TripleEntryArrayMessage(mc);
	case 27: return new StringListMessage(mc);
	case 28: return new RectMessage(mc);
	case 29: return new RectListMessage(mc);
	case 30: return new PairListMessage(mc);
	case 32: return new NameListMessage(mc);
	case 36: return new IntListMessage(mc);
	case 37: return new ItemRecordMessage(mc);
	case 38: return new ItemListMessage(mc);
	case 39: return new KeyIndexMessage(mc);
	case 40: return new KeyIndexListMessage(mc);
	case 41: return new KeyRangeMessage(mc);
	case 42: return new KeyRangeListMessage(mc);
	case 43: return new PairMessageList(mc);
	case 44: return new IntPairMessage(mc);
	case 45: return new IntPairListMessage(mc);
	case 48: return new PairMessage(mc);
	case 50: return new ValueMessage(mc);
	case 51: return new ChangeMessage(mc);
	case 52: return new ChangeListMessage(mc);
	case 53: return new TripleMessage(mc);
	case 54: return new TripleListMessage(mc);
	case 56: return new EntryMessage(mc);
	case 57: return new EntryListMessage(mc);
	}
	mc.failed = true;
	return null;
    }
}
