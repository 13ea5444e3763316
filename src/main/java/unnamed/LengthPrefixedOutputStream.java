/*
 * Buffers written bytes into frames of at most 16 KiB and sends each frame as a four-byte length
 * header followed by its payload. Header space is kept at the front of buf, so writes fill from
 * index 4, and flush fills in the length, sends header and payload in one call, and resets pos.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * works with LengthPrefixedInputStream.
 *
 */
 
public class LengthPrefixedOutputStream extends FilterOutputStream {

  public byte[] buf;
  public byte[] b1 = new byte[1];
  public int pos;
  private final static int MAX_PACKET_SIZE = 16 * 1024;

  public LengthPrefixedOutputStream(OutputStream os) {
    super(os);
    buf = new byte[MAX_PACKET_SIZE];
    pos = 4;
  }

  public synchronized void write(int byt) throws IOException {
    b1[0] = (byte)(byt & 0xff);
    write(b1, 0, 1);
  }

  public synchronized void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }

  public synchronized void write(byte[] b, int off, int len) throws IOException {
    int bytesToBeCopied;

    while (len > 0) {
      // With pos at 4 and len 20000, 16380 bytes fit, the full buffer is flushed, and the next
      // pass copies the remaining 3620.
      bytesToBeCopied = Math.min(len, MAX_PACKET_SIZE - pos);
      if (bytesToBeCopied > 0) {
        System.arraycopy(b, off, buf, pos, bytesToBeCopied);
        off += bytesToBeCopied;
        len -= bytesToBeCopied;
        pos += bytesToBeCopied;
      }
      if (pos == MAX_PACKET_SIZE) {
        flush();
      }
    }
  }

  public synchronized void flush() throws IOException {
    // A flush with nothing buffered still sends a frame whose length is zero.
    int length = pos - 4;

    // The first four bytes of the buffer carry the big-endian payload length.
    for (int i = 0; i < 4; i++) {
      buf[i] = (byte)((length & BYTE_MASKS[i]) >> BYTE_SHIFTS[i]);
    }
    out.write(buf, 0, pos);
    pos = 4;
    super.flush();
  }

  public static int[] BYTE_MASKS = {0xff000000, 0x00ff0000, 0x0000ff00, 0x000000ff};
  public static int[] BYTE_SHIFTS = {24, 16, 8, 0};

}
