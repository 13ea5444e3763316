package unnamed;

//--------------------------------------
/**
 * Value wrapper for an array of int triples.  Abstracts and collects
 * a coherent data stream to send up or receive from the server. 
 */
//--------------------------------------
public class TripleArrayMessage extends Value {

  
    public int count;
    public IntTriple[] items;

    public TripleArrayMessage() {
    }
    //-------------------------------
    /**
     * Protocol type code for this value type.
     */
    //-------------------------------
    public int getType() {
    return 17;
    }
    
    //-------------------------------
    /**
     * Initialize from the data stream.  The data is assumed to already
     * have been read.
     *
     * @param msgChannel the stream containing the data for this value.
     */
    //-------------------------------
    public TripleArrayMessage(MsgChannel msgChannel) {
     
       count = msgChannel.receiveInt();
       items = new IntTriple[count];
 
       for (int i = 0; (i < count); i++) {

          items[i] = new IntTriple();
          items[i].red = msgChannel.receiveInt();
          items[i].green = msgChannel.receiveInt();
          items[i].blue = msgChannel.receiveInt();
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
            
            msgChannel.sendInt(items[i].red);
            msgChannel.sendInt(items[i].green);
            msgChannel.sendInt(items[i].blue);
        }
    }
    
}
