/*
 * Launches MainActivity after the usual Launch setup and checks what a user meets first: the
 * splash, a single start-page tab, an address bar whose URL loads and enters history, opening,
 * switching and closing tabs, and the landscape layout. Most tests use the start helper. The
 * splash test builds the activity itself so it can look at the content before the looper runs.
 * Layout checks go through shown, which forces a 1280x800 layout, asserts the view lies wholly on
 * that screen and returns its bounds from onScreen.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabControl;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.ui.SplashView;
import com.tencent.padbrowser.ui.widget.QuickLinkContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Iterator;

/** The browser as MainActivity starts it: the splash, the start page, a typed URL, and tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// Each test rebuilds the Launch process, servers and services before any activity is
		// started.
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	private MainActivity start() {
		return Launch.launch(Launch.launcherIntent(null)).get();
	}

	@Test
	public void startShowsTheSplashThenTheStartPageWithItsQuickLinks() {
		// Built directly rather than through start so the check below sees the content before the
		// main looper runs any posted or delayed step.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				Launch.launcherIntent(null)).setup();
		ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof SplashView);

		// Three seconds of looper time carry the app past the splash, after which exactly one tab
		// must hold the start page URL.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TabControl tabs = AppEngine.getInstance().getTabControl();
		assertEquals(1, tabs.getTabCount());
		assertEquals("mtt:start", tabs.getCurrentTab().getUrl());
		View startPage = AppEngine.getInstance().getStartPage().getView();
		// A parent shows the start page view was attached to the hierarchy, not only created.
		assertNotNull(startPage.getParent());
		assertNotNull(startPage.findViewById(R.id.quickLinkContainer));
		assertTrue(startPage.findViewById(R.id.quickLinkContainer) instanceof QuickLinkContainer);
	}

	@Test
	public void aUrlTypedIntoTheAddressBarOpensInATabAndLandsInHistory() {
		MainActivity activity = start();
		EditText address = (EditText) activity.findViewById(R.id.et_address);
		address.setText("http://www.example.com/page");
		activity.findViewById(R.id.go).performClick();
		// idle runs the work the click posted without advancing the clock, which is enough for the
		// load request to reach the web view.
		shadowOf(Looper.getMainLooper()).idle();

		Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
		// The shadow records the last URL given to loadUrl, so this shows the typed address
		// reached the tab unchanged.
		assertEquals("http://www.example.com/page", shadowOf(tab.getWebView()).getLastLoadedUrl());
		boolean inHistory = false;
		// The raw iterator's entries are cast to History and any match sets the flag, so duplicate
		// entries do not affect the result.
		for (Iterator it = AppEngine.getInstance().getHistoryManager().getUserEntered().iterator(); it.hasNext();) {
			inHistory |= "http://www.example.com/page".equals(((History) it.next()).getUrl());
		}
		assertTrue(inHistory);
	}

	@Test
	public void aNewTabThenSwitchingAndClosingTabs() {
		MainActivity activity = start();
		TabControl tabs = AppEngine.getInstance().getTabControl();
		Tab first = tabs.getCurrentTab();
		activity.findViewById(R.id.tabs_new_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tabs.getTabCount());
		Tab second = tabs.getCurrentTab();
		// A reference comparison: the new tab is a different Tab object and has become current.
		assertTrue(second != first);

		// Switches through the main handler instead of a tap; the assert right after shows the
		// switch takes effect with no looper run.
		AppEngine.getInstance().getMainHandler().switchToTab(first, false, 2);
		assertEquals(first, tabs.getCurrentTab());

		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.tabs_container);
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Each strip child carries its Tab as its tag, so identity finds the second tab's
			// view.
			if (strip.getChildAt(i).getTag() == second) {
				// a double tap on the tab's title closes it
				View title = strip.getChildAt(i).findViewById(R.id.tab_title);
				title.performClick();
				// Two clicks with no looper time between them form the double tap.
				title.performClick();
				break;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getTabCount());
		// Closing the tab that was not current leaves the first tab current.
		assertEquals(first, tabs.getCurrentTab());
	}

	/**
	 * Bounds from screen location plus size: a view at (0, 40) sized 1280x48 gives Rect(0, 40,
	 * 1280, 88).
	 */
	private static Rect onScreen(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	private static Rect shown(MainActivity activity, View v) {
		View window = activity.getWindow().getDecorView();
		// Layout is forced because the test never draws; 1280x800 matches the qualifiers set on
		// the test below.
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 800);
		Rect r = onScreen(v);
		// Fails unless the view is shown, non-empty and wholly inside the screen, so the
		// comparisons that follow never involve hidden or zero-size views.
		assertTrue(v.isShown() && !r.isEmpty() && new Rect(0, 0, 1280, 800).contains(r));
		return r;
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void theTabStripTheAddressBarAndTheTilesStandOneUnderTheOtherAndThePreviewBesideThePage() {
		MainActivity activity = start();
		View tab = AppEngine.getInstance().getTabControl().getCurrentTab().getCustomView();
		tab.findViewById(R.id.tab_title).performClick(); // the toolbar hid itself; a tap on the tab brings it back
		Rect title = shown(activity, tab.findViewById(R.id.tab_title));
		Rect address = shown(activity, activity.findViewById(R.id.et_address));
		ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.quickLinkContainer);
		Rect tile = shown(activity, tiles.getChildAt(0));
		// The three must stack top to bottom: the tab title ends at or above the address bar,
		// which ends at or above the first tile.
		assertTrue(title.bottom <= address.top && address.bottom <= tile.top);

		// Message 65 brings up the preview panel whose first child is measured next.
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(65);
		Launch.frames(activity, 1000);
		Rect preview = shown(activity, ((ViewGroup) activity.findViewById(R.id.preview_container)).getChildAt(0));
		// The preview must lie entirely to the left of the main panel.
		assertTrue(preview.right <= onScreen(activity.findViewById(R.id.main_panel)).left);
	}
}
