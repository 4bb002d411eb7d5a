/*
 * Runs a loopback HTTP server whose every response sets three cookies, fetches a page through the
 * shared HTTP client, then asks CookieManager which cookies apply to various URLs. A freshly
 * constructed manager sees the cookies the client received, so they are kept in storage shared
 * between instances; setUp clears that storage before each test.
 */
package com.tencent.padbrowser.engine.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.padbrowser.engine.http.HttpClientFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieManagerTest {
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/app");
				ex.getResponseHeaders().add("Set-Cookie", "lang=zh; Path=/");
				// This cookie's expiry is in the past, so it is never stored and only two cookies
				// are counted.
				ex.getResponseHeaders().add("Set-Cookie", "old=1; Path=/; Expires=Thu, 01 Jan 1998 00:00:00 GMT");
				ex.sendResponseHeaders(204, -1);
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		new CookieManager().clearCookies();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void cookiesSetByServerAreGivenBackByPathAndCleared() throws Exception {
		HttpGet get = new HttpGet(base + "/app/login");
		// The entity is consumed so the connection is released before the cookies are read.
		EntityUtils.consume(HttpClientFactory.getHttpClient().execute(get).getEntity());

		CookieManager manager = new CookieManager();
		String cookies = manager.getCookie(new URL(base + "/app/page"));
		assertEquals(2, cookies.split("; ").length);
		assertEquals(true, cookies.contains("sid=abc") && cookies.contains("lang=zh"));
		// /other is not under /app, so only the root-path cookie applies.
		assertEquals("lang=zh", manager.getCookie(new URL(base + "/other")));
		assertEquals("lang=zh", manager.getQCookie(new URL(base)));
		// The same port under a different host name returns null, so cookies are matched by the
		// name in the URL.
		assertNull(manager.getCookie(new URL("http://localhost:" + server.getAddress().getPort() + "/app/page")));

		manager.clearCookies();
		assertNull(manager.getCookie(new URL(base + "/app/page")));
	}
}
