// Stand-in for the hot-word server: serves the hot words it keeps as a list of <a href> entries.
package hotwordserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class HotWordServer implements HttpHandler {
	public static final String PATH = "/hotwords.html";

	private final List<String[]> words = new ArrayList<String[]>();
	private int period = 1800000;
	private int requests;
	private HttpServer server;

	/** Starts on 127.0.0.1 with an ephemeral port. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The list's address, with the query the client expects to extend. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?c=16";
	}

	public synchronized void addWord(String text, String link) {
		words.add(new String[] { text, link });
	}

	public synchronized void clearWords() {
		words.clear();
	}

	/** The refresh period in milliseconds sent as the ontimer attribute. */
	public synchronized void setPeriod(int period) {
		this.period = period;
	}

	public synchronized int getRequestCount() {
		return requests;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		synchronized (this) {
			requests++;
			StringBuilder sb = new StringBuilder();
			String next = "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?n=" + requests;
			sb.append("<hotwords url=\"").append(next).append("\" ontimer=\"").append(period).append("\">\n");
			for (String[] word : words) {
				sb.append("<a href=\"").append(word[1]).append("\">").append(word[0]).append("</a>\n");
			}
			sb.append("</hotwords>\n");
			body = sb.toString().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the server on its own: each argument is "word=link". */
	public static void main(String[] args) throws IOException {
		HotWordServer s = new HotWordServer();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			s.addWord(arg.substring(0, eq), arg.substring(eq + 1));
		}
		s.start();
		System.out.println(s.getUrl());
	}
}
