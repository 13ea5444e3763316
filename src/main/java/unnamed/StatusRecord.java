package unnamed;

import java.awt.Color;

//--------------------------------------
/**
 * Status data record.  The name and color tables map status
 * levels to user interface strings and colors.
 */
//--------------------------------------
public class StatusRecord extends Value {
    
    public final static String[] LEVEL_NAMES = {
	LocalizedStrings.getMessage(1,"None"),
	LocalizedStrings.getMessage(2,"Unknown"),
	LocalizedStrings.getMessage(3,"Normal"),
	LocalizedStrings.getMessage(4,"Minor"),
	LocalizedStrings.getMessage(5,"Critical"),
	LocalizedStrings.getMessage(6,"Unmanaged"),
	LocalizedStrings.getMessage(7,"Warning"),
	LocalizedStrings.getMessage(8,"Major"),
	LocalizedStrings.getMessage(9,"Restricted"),
	LocalizedStrings.getMessage(10,"Testing"),
	LocalizedStrings.getMessage(11,"Disabled")
    };
    public final static Color[] LEVEL_COLORS = {
	Color.black,
	new Color(0, 128 ,255),
	Color.green,
	Color.yellow,
	Color.red,
	new Color(255, 255, 204),
	Color.cyan,
	new Color(255, 128, 0),
	new Color(255, 128, 255),    
	new Color(255, 191, 102),
	new Color(100,0,0)
    };
    /*
    0 = none
	1 = unknown
	2 = normal
	3 = minor
	4 = critical
	5 = unmanaged
	6 = warning
	7 = major */

    public int symbolId;
    public int submapId;
    public HeaderRecord origin;
    public String label;
    public int status;
    public int maxValue;
    public int step;
    public boolean enabled;
    public String description;
    
    public int mode;
    public int owner;
    public StringArrayRecord address;
    
    //-------------------------------
    // Mode-1 fields
    //-------------------------------
    public VariantPayload payload;
    
    //-------------------------------
    //Mode 2 fields
    //-------------------------------
    public int lowLimit;
    public int highLimit;
    public boolean strict;	   

    //-------------------------------
    // Version 4 fields
    //-------------------------------
    public String hostName;
    public String ownerName;
    public int[] codes;
    
    //-------------------------------
    // Version 5 fields
    //-------------------------------
    //<name ref="tagText"/>
    //<name ref="tagUrl"/>
    //<name ref="hidden"/>
    //<name ref="locked"/>
    //<name ref="readonly"/>
    public String tagText;
    public String tagUrl;
    public boolean hidden;
    public boolean locked;
    public boolean readonly;  
    public int rank;
    public int priority;
    
    //<name ref="comment"/>
    //<name ref="author"/>
    //<name ref="created"/>
    //<name ref="modified"/>
    //<name ref="path"/>
    //<name ref="template"/>
    //<name ref="revision"/>
    public String comment;
    public String author;
    public String created;
    public String modified;
    public String path;
    public String template;
    public int revision;
    
    //--------------------------------------
    /**
     * Initialize with default values.
     */
    //--------------------------------------
    public StatusRecord() {
	origin = new HeaderRecord();
	payload = new VariantPayload();
	address = new StringArrayRecord();
    }
    //--------------------------------------
    /**
     * Returns protocol type code for this value's class.
     */
    //--------------------------------------
    public int getType() {
	return 23;
    }
    //--------------------------------------
    /**
     * Initialize from the current position within a data stream.
     * The type of StatusRecord must already have been read.
     */
    //--------------------------------------
    public StatusRecord(MsgChannel msgChannel) {
     
	int version = Header.getCurrentVersion();
 
	symbolId = msgChannel.receiveInt();
	submapId = msgChannel.receiveInt();
	origin = new HeaderRecord(msgChannel);
	label = (new TextValue(msgChannel)).getValue();
	status = msgChannel.receiveInt();
	maxValue = msgChannel.receiveInt();
	step = msgChannel.receiveInt();
	enabled = (msgChannel.receiveInt() != 0);
	description = (new TextValue(msgChannel)).getValue();
	mode = msgChannel.receiveInt();
	owner = msgChannel.receiveInt();
	address = new StringArrayRecord(msgChannel);
	
	if (mode == 1) {
	    
	    payload = new VariantPayload(msgChannel);
	    
	} else if (mode == 2) {
	    
	    lowLimit = msgChannel.receiveInt();
	    highLimit = msgChannel.receiveInt();
	    strict = (msgChannel.receiveInt() != 0);
	}
	
	if (version >= 4 && msgChannel.getMajorVersion() >= 4) {
	    //read: string, string, optional[intArray]
	    hostName = (new TextValue(msgChannel)).getValue();
	    ownerName = (new TextValue(msgChannel)).getValue();
	    
	    if ((msgChannel.receiveInt()) != 0) {
		
		int n = msgChannel.receiveInt();
		this.codes = new int[n];
		
		for (int i = 0; i < n; i ++) {
		    
		    int value = msgChannel.receiveInt();
		    this.codes[i] = value;
		}
	    }	
	}
	
	if (version >= 5 && msgChannel.getMajorVersion() >= 5) {
	    
	    //<name ref="tagText"/>
	    //<name ref="tagUrl"/>
	    //<name ref="hidden"/>
	    //<name ref="locked"/>
	    //<name ref="readonly"/>
	    tagText = (new TextValue(msgChannel)).getValue();
	    tagUrl = (new TextValue(msgChannel)).getValue();
	    hidden = (msgChannel.receiveInt() != 0);
	    locked = (msgChannel.receiveInt() != 0);
	    readonly = (msgChannel.receiveInt() != 0);
	    rank = msgChannel.receiveInt();
	    priority = msgChannel.receiveInt();
	    
	    //<name ref="comment"/>
	    //<name ref="author"/>
	    //<name ref="created"/>
	    //<name ref="modified"/>
	    //<name ref="path"/>
	    //<name ref="template"/>
	    //<name ref="revision"/>
	    comment = (new TextValue(msgChannel)).getValue();
	    author = (new TextValue(msgChannel)).getValue();
	    created = (new TextValue(msgChannel)).getValue();
	    modified = (new TextValue(msgChannel)).getValue();
	    path = (new TextValue(msgChannel)).getValue();
	    template = (new TextValue(msgChannel)).getValue();
	    revision = msgChannel.receiveInt();	    
	}
    }
    //--------------------------------------
    /**
     * Return true if this record is a mode-1 capability.
     */
    //--------------------------------------
    public boolean isModeOne() {
	return mode == 1;
    }
    //--------------------------------------
    /**
     * Return true if this record is a mode-2 capability.
     */
    //--------------------------------------
    public boolean isModeTwo() {
	return mode == 2;
    }
    //--------------------------------------
    /**
     * Return true if the mode-2 limits of this record are strict.
     */
    //--------------------------------------
    public boolean isStrict() {
	return strict;
    }
    //--------------------------------------
    /**
     * Write this object to the data stream.
     */
    //--------------------------------------
    public void write(MsgChannel msgChannel) {
	
	int version = Header.getCurrentVersion();
	
	msgChannel.sendInt(symbolId);
	msgChannel.sendInt(submapId);
	
	origin.write(msgChannel);
	
	(new TextValue(label)).write(msgChannel);
	msgChannel.sendInt(status);
	msgChannel.sendInt(maxValue);
	msgChannel.sendInt(step);
	
	if (enabled)msgChannel.sendInt(1);
	else msgChannel.sendInt(0);
	
	(new TextValue(description)).write(msgChannel);
	
	msgChannel.sendInt(mode);	
	msgChannel.sendInt(owner);
	address.write(msgChannel);
	
	if (mode == 1) {
	    
	    payload.write(msgChannel);
	    
	} else if (mode == 2) {
	    
	    msgChannel.sendInt(lowLimit);
	    msgChannel.sendInt(highLimit);
	    if (strict) {
		
		msgChannel.sendInt(1);
		
	    } else {
		
		msgChannel.sendInt(0);
	    }	
	}
	if (version >= 4 && msgChannel.getMajorVersion() >= 4) {
	    //write: string, string, optional[intArray]
	    (new TextValue(hostName)).write(msgChannel);
	    (new TextValue(ownerName)).write(msgChannel);
	    
	    if (codes != null) {
		
		msgChannel.sendInt(1);
		msgChannel.sendInt(codes.length);
		
		for (int i = 0; i < codes.length; i ++) {
		    
		    msgChannel.sendInt(codes[i]);
		}
		
	    } else {
		
		msgChannel.sendInt(0);
	    }
	}
	
	if (version >= 5 && msgChannel.getMajorVersion() >= 5) {
	    
	    //<name ref="tagText"/>
	    //<name ref="tagUrl"/>
	    //<name ref="hidden"/>
	    //<name ref="locked"/>
	    //<name ref="readonly"/>
	    (new TextValue(tagText)).write(msgChannel);
	    (new TextValue(tagUrl)).write(msgChannel);
	    if (hidden) msgChannel.sendInt(1); else msgChannel.sendInt(0);
	    if (locked) msgChannel.sendInt(1); else msgChannel.sendInt(0);
	    if (readonly) msgChannel.sendInt(1); else msgChannel.sendInt(0);
	    msgChannel.sendInt(rank);
	    msgChannel.sendInt(priority);

	    
	    //<name ref="comment"/>
	    //<name ref="author"/>
	    //<name ref="created"/>
	    //<name ref="modified"/>
	    //<name ref="path"/>
	    //<name ref="template"/>
	    //<name ref="revision"/>
	    (new TextValue(comment)).write(msgChannel);
	    (new TextValue(author)).write(msgChannel);
	    (new TextValue(created)).write(msgChannel);
	    (new TextValue(modified)).write(msgChannel);
	    (new TextValue(path)).write(msgChannel);
	    (new TextValue(template)).write(msgChannel);
	    msgChannel.sendInt(revision);
	}
    }
    
    
}
