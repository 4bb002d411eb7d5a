package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.padbrowser.common.utils.Base64Utils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.bookmark.Bookmark;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import MTT.BookMark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;

/**
 * The account: login through the sync centre's login screen (with a verify code), auto-login, the avatar,
 * per-user data, cloud sync and clearing the cloud copy, logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class AccountTest {
	private MainActivity activity;
	private java.util.Set<Thread> threadsBefore;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		threadsBefore = Thread.getAllStackTraces().keySet();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	/** Lets the syncs that data changes started end, so their replies don't reach the next test's engine. */
	@After
	public void tearDown() throws Exception {
		if (activity != null) {
			idle(100);
			await(new Condition() {
				public boolean holds() {
					return !AppEngine.getInstance().getUserManager().isSyncing();
				}
			});
			// a sync reply is still applied after the flag drops: its task thread must end too
			await(new Condition() {
				public boolean holds() {
					for (Thread t : Thread.getAllStackTraces().keySet()) {
						if (!threadsBefore.contains(t) && t.getThreadGroup() != null
								&& "worker".equals(t.getThreadGroup().getName())) {
							return false;
						}
					}
					return true;
				}
			});
			idle(100);
		}
	}

	private void start() {
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	private void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the program, opens the login screen (message 30) and signs in with the typed account. */
	private void logIn(String uin, String password) {
		start();
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(30);
		idle(100);
		((EditText) activity.findViewById(R.id.username)).setText(uin);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		idle(2000);
	}

	private static boolean hasUrl(List items, String url) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			Object o = it.next();
			String u = o instanceof Bookmark ? ((Bookmark) o).getUrl()
					: o instanceof QuickLink ? ((QuickLink) o).getUrl() : ((BookMark) o).url;
			if (url.equals(u)) {
				return true;
			}
		}
		return false;
	}

	/** Waits for the program's WUP worker to bring the condition about. */
	private interface Condition {
		boolean holds();
	}

	private void await(Condition c) throws InterruptedException {
		for (int i = 0; i < 100 && !c.holds(); i++) {
			Thread.sleep(100);
			idle(10);
		}
		assertTrue(c.holds());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void logInSwitchesToTheUsersDataSyncsBookmarksWithTheCloudAndLogsOut() throws Exception {
		logIn("10001", "secret1");
		final QQAccountManager account = AppEngine.getInstance().getAccountManager();
		final UserManager users = AppEngine.getInstance().getUserManager();
		assertTrue(account.isLogin());
		assertEquals("Alice", account.getNickName());
		assertEquals("10001", users.getCurrentUser());
		assertTrue(users.getDataDir().endsWith("10001/"));
		assertTrue(AppEngine.getInstance().getDbHelperManager().getUserHelper().getDatabase().getPath()
				.endsWith("/10001"));

		// a new bookmark goes up to the cloud copy, and the cloud's bookmarks and quick links come down
		BookMark cloudLink = new BookMark();
		cloudLink.title = "Cloud link";
		cloudLink.url = "http://link.example/";
		Launch.wupServer.cloudCopy("10001", 2).add(cloudLink);
		AppEngine.getInstance().getBookmarkManager().saveBookmark("Local", "http://local.example/", null, null);
		await(new Condition() {
			public boolean holds() {
				return hasUrl(Launch.wupServer.cloudCopy("10001", 1), "http://local.example/")
						&& hasUrl(AppEngine.getInstance().getBookmarkManager().getAllBookmarks(), "http://mail.example/")
						&& hasUrl(AppEngine.getInstance().getQuickLinkManager().getQuickLinks(), "http://link.example/");
			}
		});

		// clearing the cloud copy drops the account's bookmarks and quick links on the server
		AppEngine.getInstance().getWupManager().requestClearCloud();
		await(new Condition() {
			public boolean holds() {
				return Launch.wupServer.cloudCopy("10001", 1).isEmpty() && Launch.wupServer.cloudCopy("10001", 2).isEmpty();
			}
		});

		// the user taps Log out where the sync centre draws it, in the under layer the workspace forwards taps to
		Launch.frames(activity, 1000);
		android.view.View layer = activity.findViewById(R.id.navigation_container);
		android.view.View logout = activity.findViewById(R.id.user_logout_button);
		int[] at = new int[2];
		int[] origin = new int[2];
		logout.getLocationInWindow(at);
		layer.getLocationInWindow(origin);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			layer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] - origin[0] + logout.getWidth() / 2,
					at[1] - origin[1] + logout.getHeight() / 2, 0));
		}
		idle(100);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm != null && confirm.isShowing());
		confirm.findViewById(R.id.SubDialogFirstButton).performClick();
		idle(500);
		assertFalse(account.isLogin());
		assertEquals(UserManager.defaultUser, users.getCurrentUser());
		assertFalse(hasUrl(AppEngine.getInstance().getBookmarkManager().getAllBookmarks(), "http://mail.example/"));
		assertTrue(activity.findViewById(R.id.username).isShown());
	}

	@Test
	public void aQuickLinkAddedWhileLoggedInGoesUpToTheCloudCopy() throws Exception {
		logIn("10001", "secret1");
		assertTrue(AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled());
		// the login's own sync ends first, so only the new link's change can carry it up
		await(new Condition() {
			public boolean holds() {
				return !AppEngine.getInstance().getUserManager().isSyncing();
			}
		});
		assertFalse(hasUrl(Launch.wupServer.cloudCopy("10001", 2), "http://quick.example/"));

		int slot = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
		AppEngine.getInstance().getStartPage().addQuickLink("http://quick.example/", "Quick", slot);
		await(new Condition() {
			public boolean holds() {
				return hasUrl(Launch.wupServer.cloudCopy("10001", 2), "http://quick.example/");
			}
		});
	}

	@Test
	public void anAccountWithAVerifyCodeSignsInOnceTheCodeIsTypedThenGetsItsAvatar() throws Exception {
		logIn("10002", "secret2");
		final QQAccountManager account = AppEngine.getInstance().getAccountManager();
		assertFalse(account.isLogin());
		EditText code = (EditText) activity.findViewById(R.id.verify_code_input);
		assertTrue(code.isShown());

		code.setText("WRONG");
		activity.findViewById(R.id.verify_submit).performClick();
		idle(100);
		assertFalse(account.isLogin());
		code = (EditText) activity.findViewById(R.id.verify_code_input);
		code.setText("K7QX");
		activity.findViewById(R.id.verify_submit).performClick();
		idle(100);
		assertTrue(account.isLogin());
		assertEquals("10002", AppEngine.getInstance().getUserManager().getCurrentUser());
		assertTrue(activity.findViewById(R.id.user_logout_button).isShown());

		// the head image is fetched from the friend-list service's address and kept in the user's dir
		final File icon = new File(AppEngine.getInstance().getUserManager().getUserDir("10002"), "icon");
		await(new Condition() {
			public boolean holds() {
				return icon.length() > 0;
			}
		});
	}

	/** A previous run saved the account it signed in with; the next start signs it in again. */
	@Test
	public void theSavedAccountIsSignedInAtStart() {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.tencent.padbrowser.ac", 0).edit()
				.putString("username", "10001").putString("password", Base64Utils.encode("secret1")).commit();
		start();
		assertTrue(AppEngine.getInstance().getAccountManager().isLogin());
		assertEquals("10001", AppEngine.getInstance().getUserManager().getCurrentUser());
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndKeepsTheDefaultUserThenTheRightOneSignsIn() {
		logIn("10001", "wrong");
		assertFalse(AppEngine.getInstance().getAccountManager().isLogin());
		assertEquals(UserManager.defaultUser, AppEngine.getInstance().getUserManager().getCurrentUser());
		TextView error = (TextView) activity.findViewById(R.id.login_error);
		assertTrue(error.isShown());
		assertTrue(error.getText().toString().startsWith(activity.getString(R.string.sn_account_error)));

		((EditText) activity.findViewById(R.id.password)).setText("secret1");
		activity.findViewById(R.id.login).performClick();
		idle(2000);
		assertTrue(AppEngine.getInstance().getAccountManager().isLogin());
		assertEquals("10001", AppEngine.getInstance().getUserManager().getCurrentUser());
	}
}
