package unnamed;

//--------------------------------------
/**
 * Value wrapper for a list of status records.
 */
//--------------------------------------
public class StatusArrayMessage extends Value {

    
    public int count;
    public StatusRecord[] items;

    //--------------------------------------
    /**
     * Protocol type code for this value\s class.
     */
    //--------------------------------------
    public int getType() {
	return 24;
    }

    public StatusArrayMessage() {
    }
    
    //--------------------------------------
    /**
     * Initialize from the current position within a data stream.
     * The type of this object must have already been read.
     */
    //--------------------------------------
    public StatusArrayMessage(MsgChannel msgChannel) {
     
	count = msgChannel.receiveInt();
	items = new StatusRecord[count]; 
 
	for (int i = 0; (i < count); i++) {
	    
	    items[i] = new StatusRecord(msgChannel); 
	}
    }

    //--------------------------------------
    /**
     * Write this object to the data stream.
     */
    //--------------------------------------
    public void write(MsgChannel msgChannel) {
        
        msgChannel.sendInt(count);
        
        for (int i = 0; (i < count); i++) {
            
            items[i].write(msgChannel);
        }
    }
    
}
