/*
 * Serializes one detail record to and from a message channel as a fixed sequence of ints, text
 * values and a string array, with a further block of fields present only from version 6. The
 * stream constructor and write must read and send the same fields in the same order, since nothing
 * on the wire marks where one field ends. Both sides skip the version 6 block unless the local
 * current version and the channel's major version are each at least 6.
 */
package unnamed;

//--------------------------------------
/**
 * Value wrapper for a detail record. 
 */
//--------------------------------------
public class RecordMessage extends Value {

    public int submapId;
    public String name;
    public int flags;
    public String description;
    public int priority;
    public int parentObjectId;
    public int retries;
    public boolean enabled;
    public String label;
    public StringArrayRecord address;
    public int mode;
    public String title;
    public String owner;
    public int rangeStart;
    public int rangeEnd;
    public int maxCount;
    public int intervalMs;
    public boolean active;

    public RecordMessage() {
    }
    //-------------------------------
    /**
     * Protocol type code for this value type.
     */
    //-------------------------------
    public int getType() {
    // 18 identifies a single record; the array wrapper uses 19.
    return 18;
    }
    //-------------------------------
    /**
     * Initialize from the data stream.  The data is assumed to already
     * have been read.
     *
     * @param msgChannel the stream containing the data for this value.
     */
    //-------------------------------
    public RecordMessage(MsgChannel msgChannel) {
     
        // Read once so that both version checks in the read path test the same value.
        int version = Header.getCurrentVersion();
        
        submapId = msgChannel.receiveInt();
        name = (new TextValue(msgChannel)).getValue();
        flags = msgChannel.receiveInt();
        description = (new TextValue(msgChannel)).getValue();
        priority = msgChannel.receiveInt();
        parentObjectId = msgChannel.receiveInt();
        retries = msgChannel.receiveInt();
        
        // Booleans travel as ints; only 1 reads as true, so any other value, such as 2, gives
        // false.
        if (msgChannel.receiveInt() == 1) {
            
            enabled = true;
        
        } else {
            
            enabled = false;
        }
        
        label = (new TextValue(msgChannel)).getValue();
        address = new StringArrayRecord(msgChannel);
        mode = msgChannel.receiveInt();

        //-----------------------
        // Version 6 fields
        //-----------------------    
        if (version >= 6 && msgChannel.getMajorVersion() >= 6) {
          
            // With current version 6 and a channel at major version 5, this block is skipped and
            // title through active keep their defaults of null, 0 and false.
            title = (new TextValue(msgChannel)).getValue();
            owner = (new TextValue(msgChannel)).getValue();
            rangeStart = msgChannel.receiveInt();
            rangeEnd = msgChannel.receiveInt();
            maxCount = msgChannel.receiveInt();
            intervalMs = msgChannel.receiveInt();
            
            if (msgChannel.receiveInt() == 1) {
                
                active = true;
            
            } else {
                
                active = false;
            }            
        }
    }
    
    //-------------------------------
    /**
     * Write this value onto the data stream.
     *
     * @param msgChannel the channel's output stream
     */
    //-------------------------------
    public void write(MsgChannel msgChannel) {

        // Must agree with the version the reader uses, or the version 6 block is sent where the
        // peer does not read it.
        int version = Header.getCurrentVersion();

        msgChannel.sendInt(submapId);
        (new TextValue(name)).write(msgChannel);
        msgChannel.sendInt(flags);
        (new TextValue(description)).write(msgChannel);
        msgChannel.sendInt(priority);
        msgChannel.sendInt(parentObjectId);
        msgChannel.sendInt(retries);
        
        // Written as 1 or 0, the form the reader expects.
        if (enabled) {
            
            msgChannel.sendInt(1);
        
        } else {
            
            msgChannel.sendInt(0);
        }
       
        (new TextValue(label)).write(msgChannel);

        // A null address is sent as an empty string array, so readers always find an array in this
        // slot.
        if (address == null) {
            
            (new StringArrayRecord()).write(msgChannel);
            
        } else {
            
            address.write(msgChannel);
        }

        msgChannel.sendInt(mode);

        //-----------------------
        // Version 6 fields
        //-----------------------    
        if (version >= 6 && msgChannel.getMajorVersion() >= 6) {
           
            (new TextValue(title)).write(msgChannel);
            (new TextValue(owner)).write(msgChannel);
            msgChannel.sendInt(rangeStart);
            msgChannel.sendInt(rangeEnd);
            msgChannel.sendInt(maxCount);
            msgChannel.sendInt(intervalMs);
            
            if (active) {
                
                msgChannel.sendInt(1);
            
            } else {
                
                msgChannel.sendInt(0);
            }            
        }
    }
}
