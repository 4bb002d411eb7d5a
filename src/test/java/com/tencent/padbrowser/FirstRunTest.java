/*
 * Checks what the browser does on its first start and skips on later ones: a launcher shortcut
 * request and the user guide. Each test resets the process through Launch and launches the main
 * activity with a launcher intent. It then inspects the broadcasts Robolectric recorded and the
 * guide's view. The startup flags in PublicSettingManager choose between the two paths, and the
 * first test checks that a first run sets both.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.PublicSettingManager;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** First run: the desktop shortcut and the user guide (the custom skin guide has no caller, see README). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class FirstRunTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	/**
	 * Keeps, in send order, those broadcasts sent so far whose action is the launcher's
	 * INSTALL_SHORTCUT; the list is empty when none was sent.
	 */
	private List<Intent> shortcutRequests() {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				found.add(sent);
			}
		}
		return found;
	}

	@Test
	public void firstRunAsksForAShortcutAndShowsTheUserGuide() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		List<Intent> shortcuts = shortcutRequests();
		assertEquals(1, shortcuts.size());
		// The shortcut must open SplashActivity, not MainActivity, and carry the app_name string
		// as its label.
		Intent target = (Intent) shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		// the user guide is up until its close button is tapped, then fades out
		View guide = activity.findViewById(R.id.user_guide_scrollview);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The tap only starts the fade. Launch.frames turns 2500 ms into 156 frames of 16 ms with
		// a draw and a clock step each, and the guide reaches GONE only after those frames.
		activity.findViewById(R.id.close_user_guide).performClick();
		Launch.frames(activity, 2500);
		assertEquals(View.GONE, guide.getVisibility());
		// Read back through the engine, both flags show that the first run recorded the shortcut
		// and the guide.
		PublicSettingManager flags = AppEngine.getInstance().getStartupConfig();
		assertTrue(flags.isShortcutInstalled());
		assertTrue(flags.isUserGuideShown());
	}

	@Test
	public void aLaterStartWithTheFlagsSetAsksForNoShortcutAndShowsNoGuide() {
		// A PublicSettingManager built on the same application sets both flags before launch,
		// which plays a later start.
		PublicSettingManager flags = new PublicSettingManager(app);
		flags.setShortcutInstalled(true);
		flags.setUserGuideShown(true);
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		assertEquals(0, shortcutRequests().size());
		assertEquals(View.GONE, activity.findViewById(R.id.user_guide_scrollview).getVisibility());
	}
}
