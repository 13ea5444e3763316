package unnamed;

//--------------------------------------
/**
 * Value wrapper for a variant payload. 
 */
//--------------------------------------
public class VariantPayload extends Value {

    public int variant;
    public int valueB;
    public int valueC;
    public int valueD;
    public int valueE;
    public int singleValue;
    
    public VariantPayload() {        
    }
    //-------------------------------
    /**
     * Protocol type code for this value type.
     */
    //-------------------------------
    public int getType() {
    return 25;
    }
    //-------------------------------
    /**
     * Initialize from the data stream.  The data is assumed to already
     * have been read.
     *
     * @param msgChannel the stream containing the data for this value.
     */
    //-------------------------------
    public VariantPayload(MsgChannel msgChannel) {
     
        variant = msgChannel.receiveInt();
        
        switch(variant) { 
            
            case 1:
            case 3:
                
                valueB = msgChannel.receiveInt();
                valueC = msgChannel.receiveInt();
                valueD = msgChannel.receiveInt();
                valueE = msgChannel.receiveInt();
                break;
            
            case 2:
                
                singleValue = msgChannel.receiveInt(); 
                break;
        }   
    }
    
    //-------------------------------
    /**
     * Write this value onto the data stream.
     *
     * @param msgChannel the channel\s output stream
     */
    //-------------------------------
    public void write(MsgChannel msgChannel) {

        msgChannel.sendInt(variant);
        
        switch(variant) { 
            
            case 1:
            case 3:
                
                msgChannel.sendInt(valueB);
                msgChannel.sendInt(valueC);
                msgChannel.sendInt(valueD);
                msgChannel.sendInt(valueE);
                break;
            
            case 2:
                
                msgChannel.sendInt(singleValue); 
                break;
        }   

    }
}
