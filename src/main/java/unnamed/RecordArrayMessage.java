package unnamed;

//--------------------------------------
/**
 * Value wrapper for an array of detail records. 
 */
//--------------------------------------
public class RecordArrayMessage extends Value {

    public int count;
    public RecordMessage[] records;

    public RecordArrayMessage() {
    }
    //-------------------------------
    /**
     * Protocol type code for this value type.
     */
    //-------------------------------
    public int getType() {
    return 19;
    }
    //-------------------------------
    /**
     * Initialize from the data stream.  The data is assumed to already
     * have been read.
     *
     * @param msgChannel the stream containing the data for this value.
     */
    //-------------------------------
    public RecordArrayMessage(MsgChannel msgChannel) {
     
       count = msgChannel.receiveInt();
       records = new RecordMessage[count]; 
 
       for (int i = 0; (i < count); i++) {

           records[i] = new RecordMessage(msgChannel); 
       }
    }

    //-------------------------------
    /**
     * Write this value onto the data stream.
     *
     * @param msgChannel the socket\s output objectMessage stream
     */
    //-------------------------------
    public void write(MsgChannel msgChannel) {
        
        msgChannel.sendInt(count);
        
        for (int i = 0; (i < count); i++) {
            
            records[i].write(msgChannel);
        }
    }
    
}
