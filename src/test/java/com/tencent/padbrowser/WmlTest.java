/*
 * Starts a loopback HTTP server as a WAP gateway, points the static Apn proxy fields at it, and
 * types addresses into a launched MainActivity. For a path ending in .wml the gateway records the
 * X-Online-Host header, counts the fetch and returns the WML deck; any other path gets plain HTML.
 * The test checks the deck reaches the web view through loadDataWithBaseURL as converted HTML,
 * while a later .html address is loaded by URL with no second WML fetch. tearDown stops the server
 * and resets the Apn fields, which are static and would otherwise carry into later tests.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.Apn;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** A WAP site's WML page typed into the address bar is fetched by the browser and shown as HTML. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class WmlTest {
	/**
	 * A single card with id main, titled News, holding text and a link; the test later looks for
	 * that card turned into a div and for its text.
	 */
	private static final String WML = "<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n"
			+ "<wml><card id=\"main\" title=\"News\"><p>Hello from WAP<br/><a href=\"next.wml\">Next</a></p></card></wml>";

	private HttpServer gateway;
	/**
	 * Written on the server's handler thread and read by the test thread once waitFor returns.
	 */
	private String onlineHost;
	/**
	 * volatile because the handler thread increments it and the test thread reads it; only .wml
	 * requests add to it.
	 */
	private volatile int wmlFetches;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		// the operator's WAP gateway: requests come to it with the site in X-Online-Host
		gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		gateway.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				boolean wml = ex.getRequestURI().getPath().endsWith(".wml");
				if (wml) { // the program's other requests (WUP, hot words) pass the gateway too
					onlineHost = ex.getRequestHeaders().getFirst("X-Online-Host");
					wmlFetches++;
				}
				// The body is encoded as UTF-8 first so its byte length, not its character count,
				// goes to sendResponseHeaders.
				byte[] body = (wml ? WML : "<html><body>plain</body></html>").getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", wml ? "text/vnd.wap.wml" : "text/html");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		gateway.start();
	}

	@After
	public void tearDown() {
		gateway.stop(0);
		Apn.useProxy = false;
		Apn.proxyHost = null;
		Apn.connected = false;
	}

	private static void open(MainActivity activity, String url) {
		((EditText) activity.findViewById(R.id.et_address)).setText(url);
		activity.findViewById(R.id.go).performClick();
		// idle runs the work the click posted so the request starts before the caller waits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(ShadowWebView page, String url, boolean asData) throws InterruptedException {
		// Polls up to 100 times with 50 ms sleeps, about 5 s, while the fetch runs on other
		// threads; on timeout it returns quietly and the caller's asserts fail.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// With asData any loadDataWithBaseURL call ends the wait; otherwise loadUrl must have
			// been given exactly the expected URL.
			if (asData ? page.getLastLoadDataWithBaseURL() != null : url.equals(page.getLastLoadedUrl())) {
				return;
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void aWmlPageIsShownAsHtmlAndOtherPagesLoadAsThemselves() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		// The proxy fields are set after launch and before the first address is typed.
		Apn.connected = true;
		Apn.useProxy = true;
		Apn.proxyMode = 0;
		Apn.proxyHost = "127.0.0.1:" + gateway.getAddress().getPort();

		open(activity, "http://wap.example.com/index.wml");
		MttWebView view = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView();
		waitFor(shadowOf(view), null, true);
		ShadowWebView.LoadDataWithBaseURL shown = shadowOf(view).getLastLoadDataWithBaseURL();
		// Shows the request went through the gateway with the site's host carried in the header.
		assertEquals("wap.example.com", onlineHost);
		assertEquals("http://wap.example.com/index.wml", shown.baseUrl);
		assertEquals("text/html", shown.mimeType);
		// The converted page is the failure message, so a mismatch shows the whole HTML.
		assertTrue(shown.data, shown.data.contains("<div id=\"main\" class=card>"));
		assertTrue(shown.data, shown.data.contains("Hello from WAP"));

		open(activity, "http://wap.example.com/news.html");
		waitFor(shadowOf(view), "http://wap.example.com/news.html", false);
		assertEquals("http://wap.example.com/news.html", shadowOf(view).getLastLoadedUrl());
		assertEquals("the typed WML address is fetched once", 1, wmlFetches);
	}
}
