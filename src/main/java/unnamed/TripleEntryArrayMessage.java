package unnamed;

//--------------------------------------
/**
 * Value wrapper list of triples, each consisting of 3 int values
 *
 */
//--------------------------------------
public class TripleEntryArrayMessage extends Value {

    public int count;
    public IntTriple[] items;

    public TripleEntryArrayMessage() {
    }
    //--------------------------------------
    /**
     * Protocol type code for this value\s class.
     */
    //--------------------------------------
    public int getType() {
    return 26;
    }
    //--------------------------------------
    /**
     * Initialize from the current position within a data stream.
     * The type of this object must have already been read.
     */
    //--------------------------------------
    public TripleEntryArrayMessage(MsgChannel msgChannel) {
     
       count = msgChannel.receiveInt();
       items = new IntTriple[count]; 
 
       for (int i = 0; (i < count); i++) {

          items[i] = new IntTriple();
          items[i].red = msgChannel.receiveInt();
          items[i].green = msgChannel.receiveInt();
          items[i].blue = msgChannel.receiveInt();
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
            
            msgChannel.sendInt(items[i].red);
            msgChannel.sendInt(items[i].green);
            msgChannel.sendInt(items[i].blue);
        }
    } 
}
