package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Base of the links to the server: a socket with its data streams and the request waiting for a
 * reply. Ints are 4 bytes big-endian. An I/O failure sets failed instead of throwing, because the
 * records read and write themselves in constructors without try; Request.write and readReply then
 * report it to MapSession.
 */
public class MsgChannel {
    public Socket socket;
    public DataInputStream input;
    public DataOutputStream output;
    public Request listener;
    public boolean failed;
    /**
     * The peer's protocol version and capability, taken from each value list received; until
     * then this side's own.
     */
    public int majorVersion = Header.getCurrentVersion();
    public int minorVersion = Header.getDefaultVersion();

    public void setListener(Request r) {
	listener = r;
    }

    /**
     * Reads the reply to r from this link.
     */
    public void handle(Request r) {
	listener = r;
	r.read(this);
    }

    public int getMajorVersion() {
	return majorVersion;
    }

    public int getMinorVersion() {
	return minorVersion;
    }

    public int receiveInt() {
	try {
	    return input.readInt();
	} catch (IOException e) {
	    failed = true;
	    return 0;
	}
    }

    public void sendInt(int i) {
	try {
	    output.writeInt(i);
	} catch (IOException e) {
	    failed = true;
	}
    }

    public byte[] receiveBytes(int n) {
	byte[] b = new byte[n];
	try {
	    input.readFully(b);
	} catch (IOException e) {
	    failed = true;
	}
	return b;
    }

    public void sendBytes(byte[] b) {
	try {
	    output.write(b);
	} catch (IOException e) {
	    failed = true;
	}
    }

    /**
     * Ends the current length-prefixed frame.
     */
    public void flush() {
	try {
	    output.flush();
	} catch (IOException e) {
	    failed = true;
	}
    }

    public void close() {
	try {
	    if (socket != null)
		socket.close();
	} catch (IOException e) {
	}
    }

    public void shutdown() {
	close();
    }
}
