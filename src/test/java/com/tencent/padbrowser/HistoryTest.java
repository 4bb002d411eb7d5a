/*
 * Runs the history and most-visited panels end to end on a 1280x800 landscape screen. One page is
 * inserted straight into the history manager with yesterday's date and five visits; another is
 * visited through the address bar. The test then checks grouping by day, opening an entry,
 * deleting from most visited, and clearing. visit calls the page callbacks by hand on the clients
 * held by Robolectric's WebView shadow. Row, dialog and menu helpers come from BookmarkTest. Each
 * step relies on the state the previous ones left, so their order matters.
 */
package com.tencent.padbrowser;

import static com.tencent.padbrowser.BookmarkTest.confirm;
import static com.tencent.padbrowser.BookmarkTest.dialog;
import static com.tencent.padbrowser.BookmarkTest.longPress;
import static com.tencent.padbrowser.BookmarkTest.menu;
import static com.tencent.padbrowser.BookmarkTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.engine.history.HistoryCatagory;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** History and most visited: pages visited, listed by day, opened, deleted and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class HistoryTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	/**
	 * Advances the main looper by one second, running every task due in that time, so posted UI
	 * work and short delays finish before the next step.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Types the url, then plays the web engine's part: page started, title received, finished. */
	private void visit(String url, String title) {
		((EditText) activity.findViewById(R.id.et_address)).setText(url);
		// The go button sends the typed url to the current tab. The callbacks then follow a page's
		// own order, started, title, finished, so history stores the title with the url.
		activity.findViewById(R.id.go).performClick();
		idle();
		MttWebView view = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView();
		ShadowWebView web = shadowOf(view);
		web.getWebViewClient().onPageStarted(view, url, null);
		web.getWebChromeClient().onReceivedTitle(view, title);
		web.getWebViewClient().onPageFinished(view, url);
		idle();
	}

	private void openPanel(int tab) {
		// The bookmark button opens the panel, and tab selects the page inside it, such as
		// history_tab or most_visit_tab.
		activity.findViewById(R.id.iv_bookmark).performClick();
		idle();
		activity.findViewById(tab).performClick();
		idle();
	}

	private String loadedUrl() {
		// Returns the last url the current tab's WebView was asked to load, as recorded by
		// Robolectric's shadow.
		return shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()).getLastLoadedUrl();
	}

	@Test
	public void visitedPagesAreListedByDayOpenedDeletedAndCleared() {
		// a page visited five times yesterday, then one visited today
		String a = "http://www.example.com/a", b = "http://www.example.com/b";
		// A gets a visit count of 5 and a date 86,400,000 ms (24 h) back, so it falls in a
		// different day group from B.
		History earlier = new History("Page A", a, null, 5);
		earlier.setDate(System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
		AppEngine.getInstance().getHistoryManager().insert(earlier);
		visit(b, "Page B");

		openPanel(R.id.history_tab);
		ExpandableListView days = (ExpandableListView) activity.findViewById(R.id.history_list);
		ExpandableListAdapter history = days.getExpandableListAdapter();
		// Group 0 holds B, visited today, and group 1 holds A from yesterday, so the newest day
		// comes first.
		assertEquals(2, history.getGroupCount());
		assertNotEquals(((HistoryCatagory) history.getGroup(0)).getLabel(),
				((HistoryCatagory) history.getGroup(1)).getLabel());
		assertEquals("Page B", ((History) history.getChild(0, 0)).getTitle());
		assertEquals("Page A", ((History) history.getChild(1, 0)).getTitle());

		activity.findViewById(R.id.tabs_new_tab).performClick();
		idle();
		days.expandGroup(1);
		// Child rows sit in the flattened list after group headers and the children of expanded
		// groups. So the packed (group 1, child 0) position is turned into its flat index before
		// the click, and group 1 is expanded first so that its child has a row.
		int flat = days.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		days.performItemClick(row(days, flat), flat, 0);
		idle();
		assertEquals(a, loadedUrl());

		openPanel(R.id.most_visit_tab);
		ListView mostVisited = (ListView) activity.findViewById(R.id.bookmark_listview);
		// Most visited holds one row, A, while B is not listed.
		assertEquals(1, mostVisited.getAdapter().getCount());
		assertEquals(a, ((History) mostVisited.getAdapter().getItem(0)).getUrl());
		longPress(mostVisited, 0);
		// the pressed row keeps its mark while the list lays out again under the menu
		mostVisited.requestLayout();
		// EXACTLY specs at the list's own width and height make it measure and lay out again
		// without changing size.
		mostVisited.measure(android.view.View.MeasureSpec.makeMeasureSpec(mostVisited.getWidth(), android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(mostVisited.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		mostVisited.layout(mostVisited.getLeft(), mostVisited.getTop(), mostVisited.getRight(), mostVisited.getBottom());
		assertTrue(row(mostVisited, 0).isSelected());
		// Item 1 of the long-press menu removes the entry, which empties the list.
		menu(dialog(), 1);
		assertTrue(mostVisited.getAdapter().isEmpty());

		openPanel(R.id.history_tab);
		activity.findViewById(R.id.clear_history_layout).performClick();
		// Clearing asks for confirmation first. Confirming empties both the day groups on screen
		// and the history manager's store.
		confirm(dialog());
		assertEquals(0, days.getExpandableListAdapter().getGroupCount());
		assertEquals(0, AppEngine.getInstance().getHistoryManager().getCount());
	}
}
