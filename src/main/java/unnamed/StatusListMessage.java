package unnamed;

//--------------------------------------
/**
 * Value wrapper for array of header records used throughout this
 * application.  Abstracts and collects a coherent data stream
 * to send up or receive from the server. 
 */
//--------------------------------------
public class StatusListMessage extends Value {

  
    public int count;
    public HeaderRecord[] items;
    
    //-------------------------------
    /**
     * Protocol type code for this value type.
     */
    //-------------------------------
    public int getType() {
    return 15;
    }

    public StatusListMessage() {
    }
    //-------------------------------
    /**
     * Initialize from the data stream.  The data is assumed to already
     * have been read.
     *
     * @param msgChannel the stream containing the data for this value.
     */
    //-------------------------------
    public StatusListMessage(MsgChannel msgChannel) {
     
       count = msgChannel.receiveInt();
       items = new HeaderRecord[count];
 
       for (int i = 0; (i < count); i++) {

           items[i] = new HeaderRecord(msgChannel);
       }
   }
    //-------------------------------
    /**
     * Write this value onto the data stream.
     *
     * @param msgChannel the socket's output objectMessage stream
     */
    //-------------------------------
    public void write(MsgChannel msgChannel) {
        
        msgChannel.sendInt(count);
        
        for (int i = 0; (i < count); i++) {
            
            items[i].write(msgChannel);
        }
    }
    
}
