// Stand-in for the news feed server (getNewsIndex, getNewsListItems, getNewsNormalContent), serving a feed kept in a JSON data file.
package example.news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves on 127.0.0.1 at a free port. The data file is read on every request, so edits show at
 * once. Its shape:
 * {"channels": {"icarenews": ["id", ...]},
 *  "items": {"id": {"uinnick", "uinname", "title", "abstract", "weiboid", "time", "timestamp",
 *                   "articletype", "thumbnails", "url", "surl", "content": [{"type", "value"}]}},
 *  "pictures": {"name": "base64 bytes"}}
 * Strings in thumbnails, url, surl and picture paragraphs that start with "/" are made absolute on
 * this server; "/pic/name" serves the named picture.
 */
public class NewsServer {
	private final File dataFile;
	private HttpServer server;

	public NewsServer(File dataFile) {
		this.dataFile = dataFile;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address to give the reader, e.g. http://127.0.0.1:41234 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
			if (path.equals("/getNewsIndex")) {
				body = index(data, query.get("chlid")).toString().getBytes("UTF-8");
			} else if (path.equals("/getNewsListItems")) {
				body = listItems(data, query.get("ids")).toString().getBytes("UTF-8");
			} else if (path.equals("/getNewsNormalContent")) {
				JSONObject content = normalContent(data, query.get("id"));
				if (content == null) {
					status = 404;
					body = new byte[0];
				} else {
					body = content.toString().getBytes("UTF-8");
				}
			} else if (path.startsWith("/pic/")) {
				JSONObject pictures = data.optJSONObject("pictures");
				String picture = pictures == null ? null : pictures.optString(path.substring(5), null);
				if (picture == null) {
					status = 404;
					body = new byte[0];
				} else {
					body = java.util.Base64.getDecoder().decode(picture);
					type = "image/png";
				}
			} else {
				status = 404;
				body = new byte[0];
			}
		} catch (JSONException e) {
			status = 500;
			body = String.valueOf(e.getMessage()).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject index(JSONObject data, String channel) throws JSONException {
		JSONArray ids = new JSONArray();
		JSONArray known = channel == null ? null : data.getJSONObject("channels").optJSONArray(channel);
		for (int i = 0; known != null && i < known.length(); i++) {
			ids.put(new JSONObject().put("id", known.getString(i)));
		}
		return new JSONObject().put("ids", ids);
	}

	private JSONObject listItems(JSONObject data, String idList) throws JSONException {
		JSONArray list = new JSONArray();
		JSONObject items = data.getJSONObject("items");
		for (String id : (idList == null ? "" : idList).split(",")) {
			JSONObject item = items.optJSONObject(id);
			if (item == null) {
				continue;
			}
			JSONObject entry = new JSONObject();
			String[] fields = {"uinnick", "uinname", "title", "abstract", "weiboid", "time",
					"timestamp", "articletype"};
			for (String field : fields) {
				entry.putOpt(field, item.opt(field));
			}
			entry.put("thumbnails", absolute(item.get("thumbnails")));
			entry.put("id", id);
			list.put(entry);
		}
		return new JSONObject().put("newslist", list);
	}

	private JSONObject normalContent(JSONObject data, String id) throws JSONException {
		JSONObject item = id == null ? null : data.getJSONObject("items").optJSONObject(id);
		if (item == null) {
			return null;
		}
		JSONArray content = new JSONArray();
		JSONArray paragraphs = item.getJSONArray("content");
		for (int i = 0; i < paragraphs.length(); i++) {
			JSONObject paragraph = paragraphs.getJSONObject(i);
			// Type 1 is text; the others carry a picture address.
			Object value = "1".equals(paragraph.getString("type")) ? paragraph.get("value")
					: absolute(paragraph.get("value"));
			content.put(new JSONObject().put("type", paragraph.get("type")).put("value", value));
		}
		return new JSONObject().put("id", id).put("url", absolute(item.get("url")))
				.put("surl", absolute(item.get("surl"))).put("content", content);
	}

	private Object absolute(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			JSONArray result = new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				result.put(absolute(array.get(i)));
			}
			return result;
		}
		if (value instanceof String && ((String) value).startsWith("/")) {
			return getBaseUrl() + value;
		}
		return value;
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	/** Runs the server on the data file given as the only argument until the process ends. */
	public static void main(String[] args) throws IOException {
		NewsServer server = new NewsServer(new File(args[0]));
		server.start();
		System.out.println(server.getBaseUrl());
	}
}
