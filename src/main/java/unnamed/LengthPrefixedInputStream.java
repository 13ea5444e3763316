package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

public class LengthPrefixedInputStream extends BufferedInputStream {
  public int remaining;
  public int markRemaining;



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
	if (valid==1) { markRemaining=remaining; super.mark(readlimit); }
 }

 public void reset() throws IOException {
	// The stream rewinds to the mark, which lies inside the frame that was current when it was
	// set, so remaining goes back to what it was then; without a mark it is left as it is.
	super.reset();
	remaining=markRemaining;
 }

 public int available() throws IOException {
	// Only the bytes left in the current frame count; the next frame's prefix is not data.
	return Math.min(super.available(),remaining);
 }

 public long skip(long n) throws IOException {
	// Skipped bytes go through read, so the length prefixes are read as such.
	if (n<=0) return 0;
	byte[] skipped = new byte[(int)Math.min(n,16384)];
	int rd = read(skipped,0,skipped.length);
	return rd<0 ? 0 : rd;
 }

}
