/*
 * Serves a small WML deck gzip-compressed from a loopback server, fetches it with the shared HTTP
 * client and passes the response body to WmlParser, then checks the HTML it writes. The handler
 * records the Accept-Encoding header it received, so the test can confirm that the request header
 * reached the server. The assertions cover the page frame, the card, escaped text, a link and an
 * anchor that posts a form.
 */
package com.tencent.padbrowser.engine.wml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.padbrowser.engine.http.HttpClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WmlPageTest {
	/**
	 * One card holds escaped text, a line break, a plain link and an anchor whose go element posts
	 * one postfield.
	 */
	private static final String PAGE = "<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
			+ "<wml><card id=\"main\" title=\"News\"><p>Hello &amp; welcome<br/>"
			+ "<a href=\"next.wml\">Next</a>"
			+ "<anchor>Send<go href=\"post.wml\" method=\"post\"><postfield name=\"q\" value=\"1\"/></go></anchor>"
			+ "</p></card></wml>";

	private HttpServer server;
	/**
	 * Written by the server thread and read by the test after execute returns.
	 */
	private String acceptEncoding;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				acceptEncoding = ex.getRequestHeaders().getFirst("Accept-Encoding");
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				GZIPOutputStream gz = new GZIPOutputStream(buf);
				gz.write(PAGE.getBytes("UTF-8"));
				gz.close();
				ex.getResponseHeaders().set("Content-Type", "text/vnd.wap.wml");
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
				// The declared length is the compressed size, since the gzip bytes are what is
				// sent.
				ex.sendResponseHeaders(200, buf.size());
				OutputStream out = ex.getResponseBody();
				buf.writeTo(out);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void gzippedWmlPageFetchedAndTurnedIntoHtml() throws Exception {
		HttpGet get = new HttpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/index.wml");
		get.setHeader("Accept-Encoding", "gzip");
		HttpResponse response = HttpClientFactory.getHttpClient().execute(get);
		assertEquals(200, response.getStatusLine().getStatusCode());
		assertEquals("gzip", acceptEncoding);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new WmlParser().parse(response.getEntity().getContent(), out, null);
		String html = out.toString("UTF-8");

		// Each check passes the HTML as the message, so a failure prints the whole output.
		assertTrue(html, html.startsWith("<html"));
		// The page links a script and a stylesheet from the application's assets.
		assertTrue(html, html.contains("src=\"file:///android_asset/wml.js\""));
		assertTrue(html, html.contains("href=\"file:///android_asset/wml.css\""));
		// The card becomes a div that keeps the card's id.
		assertTrue(html, html.contains("<div id=\"main\" class=card>"));
		// The ampersand stays escaped in the output.
		assertTrue(html, html.contains("Hello &amp; welcome"));
		assertTrue(html, html.contains("<a href=\"next.wml\">\nNext</a>"));
		// The anchor with a post go turns into a form whose action is the go href, a link labelled
		// with the anchor text, and a hidden input for the postfield.
		assertTrue(html, html.contains("<form action=\"post.wml\""));
		assertTrue(html, html.contains(">Send</a>"));
		assertTrue(html, html.contains("<input type=\"hidden\" name=\"q\" value=\"1\""));
		assertTrue(html, html.trim().endsWith("</body>\n</html>"));
	}
}
