/*
 * Drives pages in tabs with the test acting as the web engine: pageLoaded feeds the shadow
 * WebView's client callbacks in the order a real load reports them, and type enters an address and
 * presses go. Assertions then read what the browser asked of the WebView through its shadow: the
 * last loaded URL, back and forward calls, and JavaScript bridges. Other tests cover windows
 * opened by links (refused at 16 tabs), HTTP auth and SSL dialogs, and an HTML5 video handed to a
 * full-screen activity.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabControl;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.ui.Html5VideoAcitivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A page opened in a tab: VIEW intent, back/forward/reload/stop, internal pages, links, dialogs, video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class PageTest {

	/**
	 * No launch happens here; each test launches with its own starting URL.
	 */
	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so handlers posted by clicks or callbacks
		// finish before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the web engine's part: the page starts and finishes loading, a new one enters the history. */
	private static void pageLoaded(Tab tab, String url, boolean isNew) {
		MttWebView view = tab.getWebView();
		// Only new pages are pushed onto the shadow's history, so back and forward replays do not
		// grow it as a real engine would not.
		if (isNew) {
			shadowOf(view).pushEntryToHistory(url);
		}
		// Started, progress 100, finished: the order a real load reports in, so the browser's UI
		// sees a full load before idling.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		idle();
	}

	private static void type(MainActivity activity, String url) {
		((EditText) activity.findViewById(R.id.et_address)).setText(url);
		// Go is clicked on the address typed just before it, and the looper is idled so the posted
		// load reaches the WebView.
		activity.findViewById(R.id.go).performClick();
		idle();
	}

	@Test
	public void aViewIntentOpensThePageThenBackForwardReloadAndInternalPages() {
		MainActivity activity = Launch.launch(Launch.launcherIntent("http://www.example.com/one")).get();
		Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
		MttWebView view = tab.getWebView();
		// The launcher intent's URL has already gone to the current tab's WebView through loadUrl.
		assertEquals("http://www.example.com/one", shadowOf(view).getLastLoadedUrl());
		pageLoaded(tab, "http://www.example.com/one", true);

		type(activity, "http://www.example.com/two");
		pageLoaded(tab, "http://www.example.com/two", true);
		activity.findViewById(R.id.iv_back).performClick();
		idle();
		// The shadow only counts goBack and loads nothing, so pageLoaded with isNew false plays
		// the engine's return to /one without adding a history entry.
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		pageLoaded(tab, "http://www.example.com/one", false);
		activity.findViewById(R.id.iv_refresh).performClick();
		idle();
		// The last loaded URL was /two before the refresh, so this assertion shows the refresh
		// reaches the WebView as a load of the current page /one.
		assertEquals("http://www.example.com/one", shadowOf(view).getLastLoadedUrl());
		pageLoaded(tab, "http://www.example.com/one", false);
		activity.findViewById(R.id.iv_forward).performClick();
		idle();
		// Forward is checked only by its call count; the page is not reloaded afterwards.
		assertEquals(1, shadowOf(view).getGoForwardInvocations());
		activity.findViewById(R.id.iv_stop).performClick();
		idle();

		type(activity, "mtt:help");
		// mtt:help maps to a bundled asset URL; mtt:recovery is checked only by the end of its
		// path, since its leading part is not fixed here.
		assertEquals("file:///android_asset/help/index.html", shadowOf(tab.getWebView()).getLastLoadedUrl());
		type(activity, "mtt:recovery");
		assertTrue(shadowOf(tab.getWebView()).getLastLoadedUrl().endsWith("/recovery/recovery.html"));
	}

	@Test
	public void aLinkOpeningANewWindowGetsANewTab() {
		Launch.launch(Launch.launcherIntent("http://www.example.com/one"));
		TabControl tabs = AppEngine.getInstance().getTabControl();
		MttWebView view = tabs.getCurrentTab().getWebView();
		// The transport travels inside the message the way the engine sends it, and the browser
		// fills it with the new tab's WebView.
		WebView.WebViewTransport transport = view.new WebViewTransport();
		Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
		assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, msg));
		idle();
		// onCreateWindow returns true and adds a second tab; the transport's WebView must be the
		// one owned by tab index 1.
		assertEquals(2, tabs.getTabCount());
		assertEquals(tabs.getTab(1).getWebView(), transport.getWebView());

		// at 16 tabs the window is refused with a dialog
		while (tabs.getTabCount() < 16) {
			// Tabs are opened until there are 16; each URL carries the current count, so no two
			// are the same.
			AppEngine.getInstance().getMainHandler().openUrl(1, -1, "http://www.example.com/" + tabs.getTabCount());
		}
		idle();
		Message refused = Message.obtain(new Handler(Looper.getMainLooper()), 1, view.new WebViewTransport());
		// A seventeenth window is refused: onCreateWindow returns false, the count stays at 16,
		// and a dialog is showing.
		assertTrue(!shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, refused));
		assertEquals(16, tabs.getTabCount());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void thePasswordBridgesStayOnlyWhileAWhitelistedPageIsOpen() {
		MainActivity activity = Launch.launch(Launch.launcherIntent("http://www.qq.com/")).get();
		MttWebView view = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView();
		assertNotNull(shadowOf(view).getJavascriptInterface("QQPassword"));
		type(activity, "http://www.example.com/two");
		// Leaving the whitelisted page removes both bridges, not only the one checked when the
		// page was loaded.
		assertNull(shadowOf(view).getJavascriptInterface("QQPassword"));
		assertNull(shadowOf(view).getJavascriptInterface("QQCertificate"));

		// a link followed from a whitelisted page to another site
		type(activity, "http://www.qq.com/");
		assertNotNull(shadowOf(view).getJavascriptInterface("QQCertificate"));
		// shouldOverrideUrlLoading returns false, so the engine would load the link itself, yet
		// the certificate bridge is already gone by the time it returns.
		assertTrue(!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/x"));
		assertNull(shadowOf(view).getJavascriptInterface("QQCertificate"));
	}

	@Test
	public void httpAuthAndSslDialogsAnswerTheEngine() {
		Launch.launch(Launch.launcherIntent("https://www.example.com/"));
		MttWebView view = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView();
		// A one-element array lets the anonymous handlers pass their result back to the test
		// method.
		final String[] answer = new String[1];
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
			@Override
			public void proceed(String username, String password) {
				// proceed joins the user name and password with a colon, so "ann" and "secret"
				// become "ann:secret".
				answer[0] = username + ":" + password;
			}
		}, "www.example.com", "members");
		Dialog auth = ShadowDialog.getLatestDialog();
		((EditText) auth.findViewById(R.id.usrEdit)).setText("ann");
		((EditText) auth.findViewById(R.id.pwdEdit)).setText("secret");
		// The first button submits the two fields to the handler and dismisses the dialog.
		auth.findViewById(R.id.SubDialogFirstButton).performClick();
		assertEquals("ann:secret", answer[0]);
		assertTrue(!auth.isShowing());

		// The SSL error itself is null; the first button of the resulting dialog calls proceed on
		// the handler.
		shadowOf(view).getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
			@Override
			public void proceed() {
				answer[0] = "proceed";
			}
		}, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogFirstButton).performClick();
		assertEquals("proceed", answer[0]);
	}

	@Test
	public void anHtml5VideoGoesFullScreen() {
		MainActivity activity = Launch.launch(Launch.launcherIntent("http://www.example.com/video")).get();
		MttWebView view = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView();
		// The holder with a focused VideoView inside stands in for what the engine passes to
		// onShowCustomView.
		FrameLayout holder = new FrameLayout(activity);
		VideoView video = new VideoView(activity);
		holder.addView(video);
		video.setFocusable(true);
		video.requestFocus();
		final boolean[] hidden = new boolean[1];
		shadowOf(view).getWebChromeClient().onShowCustomView(holder, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Html5VideoAcitivity.class.getName(), started.getComponent().getClassName());
		// The player activity is built from the very intent the browser started, so the extras it
		// was given are used.
		Html5VideoAcitivity player = Robolectric.buildActivity(Html5VideoAcitivity.class, started).setup().get();
		// The same VideoView instance is moved out of the holder and into the player's
		// video_container.
		assertEquals(player.findViewById(R.id.video_container), video.getParent());
		// When playback completes, the player calls the engine's hide callback and finishes
		// itself.
		player.onCompletion(null);
		assertTrue(hidden[0] && player.isFinishing());
	}
}
