/*
 * Runs searches and address suggestions through the launched MainActivity's widgets, then checks
 * the URL last loaded into the current tab's web view and the counts in the search-key store. type
 * focuses an AutoCompleteEditText, sets its text and idles the main looper so the widget and its
 * drop-down react before the test reads them, while lastLoaded and timesSearched read state back
 * from AppEngine. Each test starts from the fresh launch setup that setUp prepares.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.padbrowser.db.SearchKeyDBHelper;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.ui.AutoCompleteEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A search from the search box with a picked engine, and the address bar's suggestions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class SearchTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	/**
	 * Reads the shadow web view of whichever tab is current at the time of the call, so it follows
	 * tab switches.
	 */
	private String lastLoaded() {
		return shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()).getLastLoadedUrl();
	}

	/**
	 * Linear scan over all stored keys, which come back as Object and are cast to SearchKey.
	 * Returns the times count of the first key whose keyword equals the argument, or 0 when none
	 * does.
	 */
	private static int timesSearched(String keyword) {
		for (Object key : AppEngine.getInstance().getSearchKeyDBHelper().getAllKeys()) {
			if (keyword.equals(((SearchKeyDBHelper.SearchKey) key).keyword)) {
				return ((SearchKeyDBHelper.SearchKey) key).times;
			}
		}
		return 0;
	}

	/**
	 * Focus comes before the text, and the idle lets posted work run, so a drop-down opened by the
	 * change is showing when the test reads it.
	 */
	private static void type(AutoCompleteEditText edit, String text) {
		edit.requestFocus();
		edit.setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void searchWithThePickedEngineThenTheKeyAndHistoryAreSuggested() {
		// Runs on a 1280x800 landscape mdpi configuration, with the window given focus before the
		// activity is returned.
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).windowFocusChanged(true).get();
		// on a tablet too, the first run searches with the first engine of the list
		assertEquals("http://www.baidu.com/s?wd=", AppEngine.getInstance().getSettingManager().getSearchUrl());
		AutoCompleteEditText address = (AutoCompleteEditText) activity.findViewById(R.id.et_address);
		// A site is opened first so it is in history when the address bar later suggests it for
		// "ne".
		type(address, "http://news.example/today");
		activity.findViewById(R.id.go).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// the engine picker: the second engine of R.array.search_urls
		activity.findViewById(R.id.ivSearchEngine).performClick();
		PopupWindow picker = shadowOf(app).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		ViewGroup engines = (ViewGroup) picker.getContentView();
		// Three engines are listed; clicking child 1 selects engine index 1 and closes the picker.
		assertEquals(3, engines.getChildCount());
		engines.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!picker.isShowing());
		assertEquals(1, AppEngine.getInstance().getSettingManager().getSearchEngine());

		AutoCompleteEditText searchBox = (AutoCompleteEditText) activity.findViewById(R.id.txtUrl);
		type(searchBox, "weather");
		// onEditorAction with IME_ACTION_SEARCH triggers the search as the keyboard's search key
		// would.
		searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		// The keyword is appended to engine 1's search URL, and the search box is emptied
		// afterwards.
		assertEquals("http://www.google.com/search?q=weather", lastLoaded());
		assertEquals("", searchBox.getText().toString());

		// the address bar suggests the kept search key and the typed site
		type(address, "wea");
		// "wea" matches only the kept search key "weather", so the list holds one row, built here
		// through the adapter directly.
		PopupWindow dropDown = shadowOf(app).getLatestPopupWindow();
		assertTrue(dropDown.isShowing());
		ListView rows = (ListView) dropDown.getContentView();
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("weather", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		// Typing "ne" refills the same drop-down list; its one row is now the opened site, shown
		// by host without the path.
		type(address, "ne");
		assertEquals(1, rows.getAdapter().getCount());
		row = rows.getAdapter().getView(0, null, rows);
		assertEquals("news.example", ((TextView) row.findViewById(R.id.tvUrl)).getText().toString());

		// picking the suggestion opens it
		rows.performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://news.example", lastLoaded());
	}

	@Test
	public void aPageOpenedFromTheStartPagePutsTheAddressSuggestionsAway() {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).windowFocusChanged(true).get();
		AutoCompleteEditText address = (AutoCompleteEditText) activity.findViewById(R.id.et_address);
		type(address, "http://news.example/today");
		activity.findViewById(R.id.go).performClick();
		// A new tab is opened after the page loads, so the start page shows while history still
		// holds the site.
		activity.findViewById(R.id.tabs_new_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(address, "ne");
		PopupWindow dropDown = shadowOf(app).getLatestPopupWindow();
		assertTrue(dropDown.isShowing());

		ViewGroup hotLinks = (ViewGroup) AppEngine.getInstance().getStartPage().getView().findViewById(R.id.hot_link_list);
		// The second hot link's label is clicked; besides loading its page, this must dismiss the
		// drop-down and take focus off the address bar.
		hotLinks.getChildAt(1).findViewById(R.id.NormalTitleLabel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://mail.example.com/", lastLoaded());
		assertTrue(!dropDown.isShowing());
		assertTrue(!address.hasFocus());
	}

	@Test
	public void theListedEnginesGetGbkKeysAreCountedAndAddressesAreOpenedNotSearched() {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).windowFocusChanged(true).get();
		// Engine 0 is picked explicitly from the popup before searching.
		activity.findViewById(R.id.ivSearchEngine).performClick();
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		AutoCompleteEditText searchBox = (AutoCompleteEditText) activity.findViewById(R.id.txtUrl);
		// The same key is searched twice, so its count in the store must reach 2.
		for (int i = 0; i < 2; i++) {
			type(searchBox, "\u5929\u6c14");
			searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The key appears in engine 0's URL percent-encoded as exactly these bytes.
		assertEquals("http://www.baidu.com/s?wd=%CC%EC%C6%F8", lastLoaded());
		assertEquals(2, timesSearched("\u5929\u6c14"));

		type(searchBox, "news.example/today");
		searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://news.example/today", lastLoaded());
		assertEquals(0, timesSearched("news.example/today"));
	}
}
