/*
 * Opens a socket to a host and wraps its streams in length-prefixed framing plus typed data
 * streams, which the inherited channel fields hold for messaging. handle stores a listener and at
 * once lets it read from this connection.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class NetConnection extends MsgChannel {

  public void connect(String host, int portNumber) throws IOException, UnknownHostException {
    InetAddress ia = null;

    try {
      ia = InetAddress.getByName(host);
    } catch (UnknownHostException e) {
      throw e;
    }
    try {
      socket = new Socket(ia, portNumber);
    } catch (IOException e) {
      throw e;
    }
    input = new DataInputStream(new LengthPrefixedInputStream(socket.getInputStream()));
    // Only a message is printed; the connection is kept either way.
    if (!input.markSupported()) {
      System.out.println("mark not supported by input stream");
      
    }
    output = new DataOutputStream(new LengthPrefixedOutputStream(socket.getOutputStream()));

  }

  public synchronized void handle(Request listener) {
    this.listener = listener;
    notifyListener();
  }

  public synchronized void notifyListener() {
    listener.read(this);

  }
}
