/*
 * Serializes one detail setting to and from a message channel, where earlier fields decide which
 * later ones exist: kind above 0 adds extra, hasValue picks a single int or a nested field record,
 * type 1 adds an optional variant payload and type 2 adds four bounds. A version 5 block follows
 * only when the local current version and the channel's major version are both at least 5. The
 * stream constructor and write must test the same conditions in the same order, or the two ends
 * lose step.
 */
package unnamed;

//--------------------------------------
/**
 * Value wrapper for a detail setting. 
 */
//--------------------------------------
public class SettingMessage extends Value {

    public int kind;
    public int hasValue;
    public int type;
    public String name;
    public int minValue;
    public int maxValue;
    public String label;
    public int group;
    public String unit;
    public int rank;
    public int weight;
    public int extra;
    public FieldRecord detail; //if hasValue != 1
    public int value; //if hasValue = 1
    public VariantPayload payload; //if type=1
    public int lowBound;
    public int step;
    public int highBound;
    public int precision;
    public int extraVersion;
    public int extraFlags;
    public String extraNote;

    /**
     * Defaults give write something to send when hasValue is not 1 or type is 1, where detail and
     * payload would otherwise be null; the default payload goes out as a flag of 1 plus a variant
     * of 0 and nothing else.
     */
    public SettingMessage() {
        detail = new FieldRecord();
        payload = new VariantPayload();
    }
    //-------------------------------
    /**
     * Protocol type code for this value type.
     */
    //-------------------------------
    public int getType() {
    // 20 identifies a single setting; the array wrapper uses 21.
    return 20;
    }
    //-------------------------------
    /**
     * Initialize from the data stream.  The data is assumed to already
     * have been read.
     *
     * @param msgChannel the stream containing the data for this value.
     */
    //-------------------------------
    public SettingMessage(MsgChannel msgChannel) {
     
        kind = msgChannel.receiveInt();
        hasValue = msgChannel.receiveInt();
        type = msgChannel.receiveInt();
        name = (new TextValue(msgChannel)).getValue();
        minValue = msgChannel.receiveInt();
        maxValue = msgChannel.receiveInt();
        label = (new TextValue(msgChannel)).getValue();
        group = msgChannel.receiveInt();        
        unit = (new TextValue(msgChannel)).getValue();
        rank = msgChannel.receiveInt();        
        weight = msgChannel.receiveInt();        
        
        // A kind of 0 or below means no extra int is on the wire.
        if (kind > 0) {
            
            extra = msgChannel.receiveInt();        
        }
        
        if (hasValue == 1) {
        
            value = msgChannel.receiveInt();
        
        } else {
            
            // Any hasValue other than 1, such as 0 or 2, means a nested field record follows
            // instead of an int.
            detail = new FieldRecord(msgChannel);
        }
        
        if (type == 1) { //variant
          
            // Any positive flag marks a payload as present; zero or negative leaves payload null,
            // which write sends back as 0.
            if (msgChannel.receiveInt() > 0) {
              
                payload = new VariantPayload(msgChannel);
            
            } else {
                
                payload = null;
            }  
        
        } else if (type == 2) {
            
            // Only type 2 carries these four ints; for other types they stay 0.
            lowBound = msgChannel.receiveInt();
            step = msgChannel.receiveInt();
            highBound = msgChannel.receiveInt();
            precision = msgChannel.receiveInt();
        }
        
        // Both versions must reach 5; with current version 5 and a channel at major 4, the three
        // extra fields are neither read nor written.
        if (Header.getCurrentVersion() >= 5 && msgChannel.getMajorVersion() >= 5) {
          
            extraVersion = msgChannel.receiveInt();
            extraFlags = msgChannel.receiveInt();
            extraNote = (new TextValue(msgChannel)).getValue();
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

        msgChannel.sendInt(kind);
        msgChannel.sendInt(hasValue);
        msgChannel.sendInt(type);
        (new TextValue(name)).write(msgChannel);
        msgChannel.sendInt(minValue);
        msgChannel.sendInt(maxValue);
        (new TextValue(label)).write(msgChannel);
        msgChannel.sendInt(group);
        (new TextValue(unit)).write(msgChannel);
        msgChannel.sendInt(rank);
        msgChannel.sendInt(weight);
        
        if (kind > 0) {
            
            msgChannel.sendInt(extra);
        }        

        if (hasValue == 1) {
            
            msgChannel.sendInt(value);
        
        } else{
            
            detail.write(msgChannel);
        }
       
        if (type == 1) { //variant
          
            if (payload == null) {
              
                msgChannel.sendInt(0);
                
            } else {
                
                // Present payloads are always flagged with 1, which the reader accepts as one of
                // the positive values it treats as present.
                msgChannel.sendInt(1);
                payload.write(msgChannel);
            }  
        
        } else if (type == 2) {
            
            msgChannel.sendInt(lowBound);
            msgChannel.sendInt(step);
            msgChannel.sendInt(highBound);
            msgChannel.sendInt(precision);
        }

        if (Header.getCurrentVersion() >= 5
                && msgChannel.getMajorVersion() >= 5) {
          
            msgChannel.sendInt(extraVersion);
            msgChannel.sendInt(extraFlags);
            (new TextValue(extraNote)).write(msgChannel);
        } 

    }
}
