// Replacement for the Alipay plug-in update service (msp.alipay.com/x.htm) and its APK download, on 127.0.0.1.
package com.alipay.msp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;

/**
 * Serves on a free loopback port picked at start(), so start() must come before the URL getters. A
 * POST to /x.htm whose JSON action is "update" gets needUpdate "true" and the /plugin.apk URL
 * whenever data.version differs from the configured version in any way, not only when it is older.
 */
public class MspUpdateServer {
	private final String version;
	private final byte[] apk;
	private HttpServer server;

	/**
	 * version is the plug-in version the server offers; apk is the file served for it.
	 */
	public MspUpdateServer(String version, byte[] apk) {
		this.version = version;
		this.apk = apk;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/x.htm", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				handleUpdate(ex);
			}
		});
		server.createContext("/plugin.apk", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				reply(ex, 200, "application/vnd.android.package-archive", apk);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String getUpdateUrl() {
		return getBaseUrl() + "/x.htm";
	}

	private void handleUpdate(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			reply(ex, 405, "text/plain", new byte[0]);
			return;
		}
		try {
			JSONObject req = new JSONObject(new String(readAll(ex.getRequestBody()), "UTF-8"));
			if (!"update".equals(req.getString("action"))) {
				reply(ex, 400, "text/plain", new byte[0]);
				return;
			}
			String clientVersion = req.getJSONObject("data").optString("version");
			JSONObject rsp = new JSONObject();
			boolean needUpdate = !version.equals(clientVersion);
			rsp.put("needUpdate", needUpdate ? "true" : "false");
			if (needUpdate) {
				rsp.put("updateUrl", getBaseUrl() + "/plugin.apk");
			}
			reply(ex, 200, "application/json", rsp.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			reply(ex, 400, "text/plain", new byte[0]);
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
