/*
 * Exercises the browser's exchanges with the WUP server started by Launch, through launched
 * MainActivity instances and across restarts made with Launch.newProcess. Most of the work runs on
 * worker threads, so waitFor polls a condition while advancing the main looper, and
 * statUploadsSettle builds on it to wait until the server's stat upload count stops changing.
 * Tests cover login with the kept GUID and QAuth, the server's splash image on the next start, a
 * new-tab tap reaching the behaviour counts, the update dialog and download, and a site's security
 * level shown in the bottom bar. withText finds a visible TextView by its exact text anywhere in a
 * view tree.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.stat.WUPStatData;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.wup.UserInfo;
import com.tencent.padbrowser.engine.wup.WUPManager;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The WUP server's exchanges as the started browser makes them: login, splash, stats, update, security. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class WupTest {

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	/** Runs the main looper 100 ms at a time until the condition holds, for at most 20 s of the program's worker threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds of a 100 ms sleep plus 100 ms of looper time; the condition is called
		// once more for the final assert, which fails the test if it still does not hold.
		for (int i = 0; i < 200 && !condition.call().booleanValue(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.call().booleanValue());
	}

	/** Waits for the start's statistics uploads (login, first sync) to be answered and no more to come for 2 s. */
	static void statUploadsSettle() throws Exception {
		waitFor(new Callable<Boolean>() {
			// Starts at -1 so the first reading can never count as unchanged.
			int last = -1;
			int still;

			public Boolean call() {
				int now = Launch.wupServer.getStatUploads();
				// still counts consecutive equal readings; with counts 0, 1, 1, 1 and so on it
				// resets on each change, so the wait ends after twenty further readings of 1,
				// about 2 s of waitFor rounds.
				still = now == last ? still + 1 : 0;
				last = now;
				// now > 0 keeps a server that has received nothing yet from passing.
				return Boolean.valueOf(now > 0 && still >= 20);
			}
		});
	}

	private static Callable<Boolean> loggedIn() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Logged in means the manager holds a non-empty QAuth.
				String qAuth = AppEngine.getInstance().getWupManager().getQAuth();
				return Boolean.valueOf(qAuth != null && qAuth.length() > 0);
			}
		};
	}

	@Test
	public void startVerifiesThenLogsInAndKeepsGuidAndQAuth() throws Exception {
		Launch.launch(Launch.launcherIntent(null));
		waitFor(loggedIn());
		// The server handed out exactly one GUID.
		assertEquals(1, Launch.wupServer.getGuidCount());
		WUPManager wup = AppEngine.getInstance().getWupManager();
		// A fresh UserInfo that loads its values shows the GUID and QAuth were stored, not only
		// held by the manager.
		UserInfo kept = new UserInfo();
		kept.load();
		assertEquals(wup.getGuid(), kept.guid);
		assertEquals(32, kept.guid.length());
		assertEquals(wup.getQAuth(), kept.qAuth);

		// the next start logs in with the kept GUID instead of asking for a new one
		Launch.newProcess();
		// After the restart the GUID count stays 1 and the manager's GUID equals the stored one.
		Launch.launch(Launch.launcherIntent(null));
		waitFor(loggedIn());
		assertEquals(1, Launch.wupServer.getGuidCount());
		assertEquals(kept.guid, AppEngine.getInstance().getWupManager().getGuid());
	}

	@Test
	public void theServersSplashImageShowsOnTheNextStart() throws Exception {
		MainActivity first = Launch.launch(Launch.launcherIntent(null)).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the static splashData the first start receives before the process is
				// replaced.
				return Boolean.valueOf(WUPManager.splashData != null);
			}
		});
		Launch.newProcess();
		// Built directly rather than through Launch so the splash views are checked before the
		// looper runs.
		MainActivity next = Robolectric.buildActivity(MainActivity.class, Launch.launcherIntent(null)).setup().get();
		ImageView image = (ImageView) next.findViewById(R.id.splash_image);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.GONE, next.findViewById(R.id.splash_logo).getVisibility());
		// The bitmap shown is 64 pixels wide, tying it to the image the server provided.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aTapRecordedByTheUiReachesTheServersCountsWhenTheFirstSessionStops() throws Exception {
		ActivityController<MainActivity> controller = Launch.launch(Launch.launcherIntent(null));
		waitFor(loggedIn());
		statUploadsSettle();
		// Taken after the start-up uploads settle, so the tap below is the only new entry in this
		// object.
		final WUPStatData kept = AppEngine.getInstance().getStatManager().getWupStatData();

		controller.get().findViewById(R.id.tabs_new_tab).performClick();
		// The behaviour key is 42 plus UIStyleUtils' layout offset; with an offset of 0 it is
		// "42".
		final String newTab = String.valueOf(42 + UIStyleUtils.getPhoneLayoutOffset());
		// The tap is counted locally at once, before any upload.
		assertEquals(1, ((MTT.UserBehaviorPV) kept.userBehaviorStats.get(newTab)).count);
		// Stopping the session leads to the upload; the server must count the tap once and the
		// local entry must then be cleared.
		controller.pause().stop();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(Launch.wupServer.getBehaviorCount(newTab) == 1);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(kept.userBehaviorStats.get(newTab) == null);
			}
		});
	}

	@Test
	public void aTapOfALaterSessionIsSavedOnExitAndUploadedAtTheNextStart() throws Exception {
		ActivityController<MainActivity> first = Launch.launch(Launch.launcherIntent(null));
		waitFor(loggedIn());
		// The first session is destroyed and its start-up uploads allowed to finish before the
		// process is replaced.
		first.pause().stop().destroy();
		statUploadsSettle();

		Launch.newProcess();
		ActivityController<MainActivity> second = Launch.launch(Launch.launcherIntent(null));
		statUploadsSettle();
		// Snapshot of uploads so the third start's upload can be told apart.
		final int uploads = Launch.wupServer.getStatUploads();
		second.get().findViewById(R.id.tabs_new_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		second.pause().stop().destroy();
		final String newTab = String.valueOf(42 + UIStyleUtils.getPhoneLayoutOffset());
		// Ending the second session did not upload the tap: the server's count is still 0.
		assertEquals(0, Launch.wupServer.getBehaviorCount(newTab));

		Launch.newProcess();
		Launch.launch(Launch.launcherIntent(null));
		// The third start must upload more than before, and the saved tap must then be counted
		// once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(Launch.wupServer.getStatUploads() > uploads);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(Launch.wupServer.getBehaviorCount(newTab) == 1);
			}
		});
	}

	@Test
	public void theUpdateDialogCancelledMarksTheMenuButton() throws Exception {
		// The update offer is set before launch so the start's own check finds it.
		Launch.wupServer.offerUpdate(true);
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// ProgressDialog is excluded so only the update offer ends the wait.
				return Boolean.valueOf(dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog));
			}
		});
		assertTrue(!activity.findViewById(R.id.iv_menu).isSelected());
		// Cancelling the offer, then idling, must leave the menu button selected.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.iv_menu).isSelected());
	}

	@Test
	public void anUpdateCheckTheUserStartedSaysWhenItGetsNoAnswer() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		// Reports a check with a null result and false, then allows 300 ms for the connect_fail
		// message to appear.
		AppEngine.getInstance().getUpdateManager().onUpdateResult(null, false);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(withText(dialog.getWindow().getDecorView(), activity.getString(R.string.connect_fail)));
	}

	/** The visible view of the tree showing the text, or null. */
	static View withText(View view, String text) {
		// Only a shown TextView whose whole text equals the argument matches.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Depth first; the first match in child order is returned.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aStartsUpdateCheckShowsTheServersNewVersionAndUpdateNowDownloadsAndInstallsTheApk() throws Exception {
		// the start's background check finds the newer version the server offers
		Launch.wupServer.offerUpdate(true);
		final MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return Boolean.valueOf(dialog != null && dialog.isShowing()
						&& withText(dialog.getWindow().getDecorView(), "Version 2.0") != null);
			}
		});
		// The dialog's update_now button is found by its label and clicked.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(withText(dialog, "Faster pages and a new start page."));
		withText(dialog, activity.getString(R.string.update_now)).performClick();

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued for getNextStartedActivity below.
				return Boolean.valueOf(shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
			}
		});
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("update.apk", apk.getName());
		// The downloaded file must match the size of the server's update.apk, read from the
		// working directory.
		assertEquals(new File("stubs/wupserver/update.apk").length(), apk.length());
	}

	@Test
	public void aDangerousSitesLevelReachesItsTabAndTheBottomBarWarnsOfIt() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		EditText address = (EditText) activity.findViewById(R.id.et_address);
		address.setText("http://www.malware.example/page");
		activity.findViewById(R.id.go).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
		WebView web = tab.getWebView();
		// onPageStarted is called by hand on the tab's client, which starts the level lookup
		// awaited below.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.malware.example/page", null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(tab.getSecurityLevel() != null);
			}
		});
		// Level 3 reaches the tab.
		assertEquals(3, tab.getSecurityLevel().level);
		// the host's level is kept: a later page of it is answered from the cache
		assertEquals(3, AppEngine.getInstance().getSecurityManager()
				.getSecurityLevel("http://www.malware.example/other").level);
		View bar = AppEngine.getInstance().getMainHandler().getBottomHintBar();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertNotNull(withText(bar, "Malicious site"));

		// a safe site's level retracts the warning
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.example.com/", null);
		// A level of 0 for the next host must hide the bar again.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(tab.getSecurityLevel().level == 0);
			}
		});
		assertEquals(View.GONE, bar.getVisibility());
	}
}
