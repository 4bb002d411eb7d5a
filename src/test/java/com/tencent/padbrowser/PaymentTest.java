package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tenpay.android.service.TenpayServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Alipay and Tenpay links on a page: the plug-in check, its download and install, the payment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class PaymentTest {
	/**
	 * The application, kept so tests can reach its shadow package manager, send broadcasts, and
	 * read the activities it started.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	@After
	public void tearDown() {
		// TenpayServiceHelper's answers are set on the class itself, so they are reset after each
		// test to the false flag and a statusCode -1 reply.
		TenpayServiceHelper.setAnswers(false, "{\"statusCode\":\"-1\",\"result\":\"\"}");
	}

	/** The browser started from the launcher (where it listens for installs) on a shop's page. */
	private static void shop() {
		// The shop address is typed into a launcher-started activity, so the install receiver is
		// in place before any payment link is followed.
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		((EditText) activity.findViewById(R.id.et_address)).setText("http://shop.example/cart");
		activity.findViewById(R.id.go).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView page() {
		return AppEngine.getInstance().getTabControl().getCurrentTab().getWebView();
	}

	private static String lastLoaded() {
		return shadowOf(page()).getLastLoadedUrl();
	}

	/** Plays the web engine: the user follows a link on the current page. */
	private static boolean follow(String url) {
		WebView view = page();
		// A true result means the browser took the link itself instead of letting the engine load
		// it; the looper is idled so the payment flow it posts gets going.
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		shadowOf(Looper.getMainLooper()).idle();
		return handled;
	}

	private void installed(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// The package goes into the shadow package manager first, so by the time the PACKAGE_ADDED
		// broadcast is handled, lookups already find it.
		shadowOf(app.getPackageManager()).installPackage(info);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart (about ten seconds), idling the looper each time so
		// dialogs posted from background threads can appear.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// A dialog that is the same object as previous does not count, so a dialog left
			// showing from an earlier step is not taken for the next one.
			if (dialog != previous && dialog != null && dialog.isShowing()) {
				return dialog;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void alipayInstallsThePlugInFromTheUpdateServerThenPays() throws Exception {
		shop();
		assertTrue(follow("alipay://securitypay/?partner=\"208\"&out_trade_no=\"7\""));

		// not installed: the install dialog, the plug-in fetched from the update server, the installer
		AlertDialog install = waitForDialog(null);
		// Accepting the install dialog leads to a second dialog, the update dialog; accepting that
		// one starts the download and the installer.
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog update = waitForDialog(install);
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent installer = shadowOf(app).getNextStartedActivity();
		// The installer intent carries the APK MIME type, and the downloaded file has to exist at
		// the path given in its data.
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).exists());

		// once installed, the pending payment goes to the plug-in's service and its callback page opens
		final String[] order = new String[1];
		// Binding the IAlixPay intent for the plug-in's package now reaches this stub, which
		// records the order and returns a result whose call_back_url is the shop's paid page.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"),
				new ComponentName("com.alipay.android.app", "com.alipay.android.app.MspService"), new IAlixPay.Stub() {
					public String Pay(String orderInfo) {
						order[0] = orderInfo;
						return "resultStatus={9000};memo={};result={partner=\"208\"&out_trade_no=\"7\""
								+ "&call_back_url=\"http://shop.example/paid\"&sign_type=\"RSA\"&sign=\"s\"}";
					}

					public void registerCallback(IRemoteServiceCallback callback) {
					}

					public void unregisterCallback(IRemoteServiceCallback callback) {
					}
				});
		// The install broadcast is what sends the pending payment, so the loop polls up to ten
		// seconds until the callback page is loaded.
		installed("com.alipay.android.app");
		for (int i = 0; i < 100 && !"http://shop.example/paid".equals(lastLoaded()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The order the plug-in received is the link's parameters with pay_channel_id appended.
		assertEquals("partner=\"208\"&out_trade_no=\"7\"&pay_channel_id=\"10020\"", order[0]);
		assertEquals("http://shop.example/paid", lastLoaded());
	}

	@Test
	public void declinedPlugInInstallLetsTheNextPaymentAskAgain() throws Exception {
		shop();
		follow("alipay://securitypay/?partner=\"208\"&out_trade_no=\"8\"");
		AlertDialog install = waitForDialog(null);
		// Declining the install dialog must not stop a later payment from asking again.
		install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		follow("alipay://securitypay/?partner=\"208\"&out_trade_no=\"9\"");
		// waitForDialog(install) accepts only a different dialog, so this proves a new install
		// dialog was shown.
		assertTrue(waitForDialog(install).isShowing());
	}

	@Test
	public void tenpayWaitsForTheServiceInstallThenOpensTheCallback() throws Exception {
		shop();
		String pay = "tenpay://pay?token_id=42&bargainor_id=9";
		assertTrue(follow(pay));
		// The service is not installed yet, so the link is handled but the page stays on the cart.
		assertEquals("http://shop.example/cart", lastLoaded());

		TenpayServiceHelper.setAnswers(true, "{\"statusCode\":\"0\",\"result\":\"pay_result%3D0%26sp=1\","
				+ "\"callback_url\":\"http://shop.example/tenpaid\"}");
		Thread.sleep(850); // the client takes one payment per 800 ms of wall time
		// The helper now reports the service as installed; installed idles the looper, so the
		// callback URL is loaded by the time the assertion runs.
		installed("com.tenpay.android.service");
		assertEquals("http://shop.example/tenpaid", lastLoaded());
	}

	@Test
	public void tenpayResultEndingWithPayResultOpensTheCallback() throws Exception {
		shop();
		// pay_result is the last parameter: no %26 after its value
		TenpayServiceHelper.setAnswers(true, "{\"statusCode\":\"0\",\"result\":\"sp=1&pay_result%3D0\","
				+ "\"callback_url\":\"http://shop.example/tenpaid\"}");
		Thread.sleep(850); // the client takes one payment per 800 ms of wall time
		// Here the service is installed before the link is followed, so the payment runs straight
		// away and the callback page opens.
		assertTrue(follow("tenpay://pay?token_id=43&bargainor_id=9"));
		assertEquals("http://shop.example/tenpaid", lastLoaded());
	}
}
