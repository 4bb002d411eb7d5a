// Stand-in for the music server of the mini player (lyrics, album images, online lists), serving from a data file.
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * POST / takes a request &lt;root&gt; with cid 111 (lyric), 112 (album) or 113 (song list) and answers
 * &lt;root&gt;&lt;head&gt;&lt;ret&gt;; GET /album/NAME gives the album image. Texts of names travel in
 * Base64 both ways. Data: &lt;music&gt; with &lt;song id list name singer album duration url&gt;
 * (a &lt;lyric&gt; child) and &lt;album name image&gt; (Base64 image).
 */
public class MusicServer {

	private final List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> albums = new HashMap<String, byte[]>();
	private HttpServer server;
	private String base;

	public MusicServer(InputStream data) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
		NodeList songNodes = doc.getElementsByTagName("song");
		for (int i = 0; i < songNodes.getLength(); i++) {
			Element e = (Element) songNodes.item(i);
			Map<String, String> song = new HashMap<String, String>();
			for (int a = 0; a < e.getAttributes().getLength(); a++) {
				Node attr = e.getAttributes().item(a);
				song.put(attr.getNodeName(), attr.getNodeValue());
			}
			NodeList lyric = e.getElementsByTagName("lyric");
			if (lyric.getLength() > 0) {
				song.put("lyric", lyric.item(0).getTextContent().trim());
			}
			songs.add(song);
		}
		NodeList albumNodes = doc.getElementsByTagName("album");
		for (int i = 0; i < albumNodes.getLength(); i++) {
			Element e = (Element) albumNodes.item(i);
			albums.put(e.getAttribute("name"), Base64.getMimeDecoder().decode(e.getAttribute("image")));
		}
	}

	/**
	 * Starts on 127.0.0.1 with a free port and returns the server address ("http://127.0.0.1:PORT/").
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (Exception e) {
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		server.start();
		return base;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void serve(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/album/")) {
			byte[] image = albums.get(URLDecoder.decode(path.substring(7), "UTF-8"));
			if (image == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "image/png", image);
			}
			return;
		}
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "text/plain", new byte[0]);
			return;
		}
		Map<String, String> params = readParams(exchange.getRequestBody());
		String cid = params.get("cid");
		StringBuilder items = new StringBuilder();
		if ("111".equals(cid)) {
			Map<String, String> song = findSong(params.get("gl"), decode(params.get("music")), decode(params.get("singer")));
			if (song != null && song.get("lyric") != null) {
				items.append("<item><txt>").append(encode(song.get("lyric"))).append("</txt></item>");
			}
		} else if ("112".equals(cid)) {
			String album = decode(params.get("album"));
			if (album == null && params.get("albumid") != null) {
				Map<String, String> song = findSong(params.get("albumid"), null, null);
				album = song != null ? song.get("album") : null;
			}
			if (album != null && albums.containsKey(album)) {
				items.append("<item><name>").append(encode(album)).append("</name><url>").append(base).append("album/")
						.append(URLEncoder.encode(album, "UTF-8").replace("+", "%20")).append("</url></item>");
			}
		} else if ("113".equals(cid)) {
			String type = params.get("type");
			for (Map<String, String> song : songs) {
				if (type != null && ("," + song.get("list") + ",").contains("," + type + ",")) {
					String url = song.get("url");
					items.append("<item><id>").append(song.get("id")).append("</id><name>").append(encode(song.get("name")))
							.append("</name><singer>").append(encode(song.get("singer"))).append("</singer><album>")
							.append(encode(song.get("album"))).append("</album><url>")
							.append(url.startsWith("/") ? base + url.substring(1) : url).append("</url><duration>")
							.append(song.get("duration")).append("</duration></item>");
				}
			}
		}
		String ret = items.length() > 0 ? "0" : "1";
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><head><ret>" + ret + "</ret></head><body>" + items
				+ "</body></root>";
		send(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
	}

	/**
	 * By id when given, else by name (and singer when given), both ignoring case.
	 */
	private Map<String, String> findSong(String id, String name, String singer) {
		for (Map<String, String> song : songs) {
			if (id != null) {
				if (id.equals(song.get("id"))) {
					return song;
				}
			} else if (name != null && name.equalsIgnoreCase(song.get("name"))
					&& (singer == null || singer.equalsIgnoreCase(song.get("singer")))) {
				return song;
			}
		}
		return null;
	}

	private static Map<String, String> readParams(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toByteArray()));
		Map<String, String> params = new HashMap<String, String>();
		NodeList children = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				params.put(children.item(i).getNodeName(), children.item(i).getTextContent().trim());
			}
		}
		return params;
	}

	private static String encode(String text) throws Exception {
		return Base64.getEncoder().encodeToString((text != null ? text : "").getBytes("UTF-8"));
	}

	private static String decode(String text) throws Exception {
		return text != null ? new String(Base64.getDecoder().decode(text), "UTF-8") : null;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
