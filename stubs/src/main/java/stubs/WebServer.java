/*
 * STAND-IN for the web server the applet is loaded from (not part of the program).
 * It serves, from files under its document root (default stubs/www), every resource the applet
 * fetches over HTTP:
 *   /OvCgi/ovsessioninfo.exe      the file OvCgi/ovsessioninfo
 *   /OvCgi/jovwreg.exe?menus      the file OvCgi/jovwreg.menus (likewise ?symbols and ?enroll)
 *   any other path                the file at that path, e.g. /OvDocs/bitmaps/C/toolbar/parent.gif
 * A program path "X.exe?Q" maps to the file "X.Q", "X.exe" to "X". A bitmap under
 * /OvDocs/bitmaps/ that has no file of its own is answered with a blank (transparent) GIF, as
 * large as the size code in its name ("router.26.gif" is 26x26), else 16x16. Anything else
 * missing is a 404.
 * Start: java -cp target/classes stubs.WebServer [port [host [root]]]
 *        (defaults 8080, localhost, stubs/www; port 0 picks a free port)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class WebServer implements HttpHandler {
	public HttpServer server;
	public File root;

	public WebServer(String host, int port, File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String query = uri.getQuery();
		if (path.endsWith(".exe"))
			path = path.substring(0, path.length() - 4) + (query == null ? "" : "." + query);

		File file = new File(root, path);
		byte[] body = null;
		if (file.isFile())
			body = Files.readAllBytes(file.toPath());
		else if (path.startsWith("/OvDocs/bitmaps/") && path.endsWith(".gif"))
			body = blankGif(path);

		System.out.println("WebServer: " + uri + (body == null ? " -> 404" : " -> " + path));
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String type = URLConnection.guessContentTypeFromName(path);
		exchange.getResponseHeaders().set("Content-Type", type == null ? "text/plain" : type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// A transparent square GIF whose side is the size code before ".gif", or 16.
	static byte[] blankGif(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
		int size = 16;
		try {
			size = Integer.parseInt(name.substring(name.lastIndexOf('.') + 1));
		} catch (NumberFormatException e) {
		}
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", bytes);
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String host = args.length > 1 ? args[1] : "localhost";
		File root = new File(args.length > 2 ? args[2] : "stubs/www");
		WebServer web = new WebServer(host, port, root);
		System.out.println("WebServer: serving " + root + " on http://" + host + ":" + web.getPort() + "/");
	}
}
