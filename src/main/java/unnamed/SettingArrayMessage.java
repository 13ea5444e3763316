package unnamed;

//--------------------------------------
/**
 * Value wrapper for an array of detail settings. 
 */
//--------------------------------------
public class SettingArrayMessage extends Value {

    
    public int count;
    public SettingMessage[] items;

    public SettingArrayMessage() {
    }
    //-------------------------------
    /**
     * Protocol type code for this value type.
     */
    //-------------------------------
    public int getType() {
    return 21;
    }
    //-------------------------------
    /**
     * Initialize from the data stream.  The data is assumed to already
     * have been read.
     *
     * @param msgChannel the stream containing the data for this value.
     */
    //-------------------------------
    public SettingArrayMessage(MsgChannel msgChannel) {
     
       count = msgChannel.receiveInt();
       items = new SettingMessage[count]; 
 
       for (int i = 0; (i < count); i++) {

           items[i] = new SettingMessage(msgChannel); 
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
            
            items[i].write(msgChannel);
        }
    }
}
