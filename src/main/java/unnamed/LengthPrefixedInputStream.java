package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

public class LengthPrefixedInputStream extends BufferedInputStream {
  public int remaining;



 public LengthPrefixedInputStream(InputStream in) {
	super(in,16384);
	remaining=0;
 }

 public int read() throws IOException {
	while (remaining==0) {
	   // Each frame starts with a four-byte big-endian length, read whenever the current frame is
	   // used up; an empty frame is skipped. Example: bytes 00 00 01 00 give 256.
	   remaining= (super.read() << 24) +
						  (super.read() << 16) +
						  (super.read() << 8) +
						  (super.read() << 0);
	}
	// At the end of the stream the length bytes are -1 and the sum is negative.
	if (remaining<0) { remaining=0; return -1; }
	int rd = super.read();
	remaining--;
	return rd;
 }

 public int read(byte[] pkt,int off,int len) throws IOException {
	while (remaining==0) {
	   remaining= (super.read() << 24) +
						  (super.read() << 16) +
						  (super.read() << 8) +
						  (super.read() << 0);
	}
	if (remaining<0) { remaining=0; return -1; }
	// A read is clamped to the bytes left in the current frame, so one call never crosses into the
	// next frame's length prefix.
	if (len>remaining) len=remaining;
        int rd = super.read(pkt,off,len);
	remaining-=rd;
	return rd;
 }

 public void mark(int readlimit) {
	int valid=1;
	// The length is read before marking so the mark lands after the prefix. If that read throws,
	// the error is printed and super.mark is skipped.
	while (remaining==0 && valid==1) {
		try {
		remaining= (super.read() << 24) +
							(super.read() << 16) +
							(super.read() << 8) +
							(super.read() << 0);
		} catch (Exception e) {
			remaining = 0;
			valid=0;
			System.out.println("OVBufferedInputStream: mark "+e.toString());
			if (!(e instanceof SocketException)) e.printStackTrace();
		}
	}
	if (valid==1) super.mark(readlimit);
 }

 public void reset() throws IOException {
	// pos and markpos are BufferedInputStream's buffer positions. The bytes read since the mark
	// are added back to remaining before the stream rewinds.
	remaining+=pos-markpos;
	super.reset();
 }

}
