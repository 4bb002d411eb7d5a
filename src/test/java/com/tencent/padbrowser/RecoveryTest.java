/*
 * Checks that open tabs survive a restart: a first launch loads two addresses into its current tab
 * and is paused, then a fresh process and second launch must show a start tab plus a recovery tab.
 * The recovery tab's web view loads an HTML file under the app files dir, and the test reads that
 * file back to find links to both addresses.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabControl;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Session recovery: the tabs open when the browser leaves come back as mtt:recovery on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class RecoveryTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	@Test
	public void tabsSavedAtLeavingComeBackAsTheRecoveryPageOnTheNextStart() throws Exception {
		ActivityController<MainActivity> first = Launch.launch(Launch.launcherIntent(null));
		EditText address = (EditText) first.get().findViewById(R.id.et_address);
		// Both addresses go through the address bar in the same tab, and the looper is idled after
		// each so the first load is recorded before the second replaces it.
		for (String url : new String[] { "http://www.example.com/earlier", "http://www.example.com/kept" }) {
			address.setText(url);
			first.get().findViewById(R.id.go).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		first.pause(); // leaving: onPause keeps the open tabs

		// The second launch runs after newProcess, so what it shows must come from what the pause
		// stored.
		Launch.newProcess();
		Launch.launch(Launch.launcherIntent(null));
		TabControl tabs = AppEngine.getInstance().getTabControl();
		Tab recovery = tabs.getCurrentTab();
		// Exactly two tabs: index 0 is the start page and the current one is the recovery page.
		assertEquals(2, tabs.getTabCount());
		assertEquals("mtt:start", tabs.getTab(0).getUrl());
		assertEquals("mtt:recovery", recovery.getUrl());
		assertTrue(shadowOf(recovery.getWebView()).getLastLoadedUrl().endsWith("/files/data/recovery/recovery.html"));
		// The file read from disk is the one the recovery tab loaded, as the path suffix checked
		// above shows.
		String page = new String(Files.readAllBytes(new File(FileUtils.getAppFilesDir(), "data/recovery/recovery.html").toPath()), "UTF-8");
		assertTrue(page, page.contains("href=\"http://www.example.com/kept\""));
		// the page visited before it in the same tab is listed among the recent pages
		assertTrue(page, page.contains("href=\"http://www.example.com/earlier\""));
	}
}
