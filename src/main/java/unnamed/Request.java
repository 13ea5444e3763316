package unnamed;

public class Request extends ValueList {

    public int type;
    public int status;
    public boolean sending;
    public static int defaultFlags = -1;
    public int secondValue;

    public Request() {
	this(0);
    }

    public Request(int opCode) {
	super();
	setMessageId(290816);
	type = opCode;
	status = 0;
	sending = false;
    }

    public boolean isSending() {
	return sending;
    }

    public static void setDefaultFlags(int flags) {
	Request.defaultFlags = flags;
    }

    public int readReply(MsgChannel s) throws SessionException {
	s.handle(this);
	sending = false;
	return s.failed ? -1 : 0;
    }

    /**
     * Marks itself sending and registers as the channel's listener. It then sends the value list,
     * the opcode and the static flags word, which stays -1 until MapSession.connect sets it.
     */
    public int write(MsgChannel s) {
	sending = true;
	s.setListener(this);
	super.write(s);
	s.sendInt(type);
	s.sendInt(defaultFlags);
	s.flush();
	return s.failed ? -1 : 0;
    }

    public int read(MsgChannel s) {
	super.read(s);
	type = s.receiveInt();
	secondValue = s.receiveInt();
	sending = false;
	return 0;
    }
}
