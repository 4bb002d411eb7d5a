/*
 * Takes a launched MainActivity through many tabs: opening sixteen, reaching the limit with a link
 * from another app, closing tabs from the long-press menu and from the preview panel, and
 * switching by a preview tap. Menu entries are chosen by their position in SubDialogMenuContainer,
 * and tabs are found in the strip by the Tab each strip child carries as its tag. Each test sets
 * the activity field first, because idle runs Launch.frames on it.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabControl;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.ui.MainHomeWorkspace;
import com.tencent.padbrowser.ui.PreviewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** The tab limit, the long-press tab menu and the tab preview panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class TabsTest {

	/**
	 * Set by each test rather than setUp; idle reads it.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	private void idle() {
		// Hands the current activity and 1000 to Launch.frames after each step so posted work and
		// animations finish before the next check.
		Launch.frames(activity, 1000);
	}

	private static View tabView(MainActivity activity, Tab tab) {
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.tabs_container);
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Identity match on the tag; returns null when no strip child holds the tab.
			if (strip.getChildAt(i).getTag() == tab) {
				return strip.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void sixteenTabsThenTheLimitDialogTheLongPressMenuAndThePreviewPanel() {
		ActivityController<MainActivity> controller = Launch.launch(Launch.launcherIntent(null));
		activity = controller.get();
		TabControl tabs = AppEngine.getInstance().getTabControl();
		// The launch already has one tab, yet sixteen taps end at sixteen tabs, so the count stops
		// at 16.
		for (int i = 0; i < 16; i++) {
			activity.findViewById(R.id.tabs_new_tab).performClick();
			idle();
		}
		assertEquals(16, tabs.getTabCount());

		// a link from another app asks for a 17th tab: the limit dialog offers the current tab, and
		// the address bar being typed in is put away
		View address = activity.findViewById(R.id.et_address);
		// The address bar takes focus first so the check after the dialog can show the focus was
		// taken away.
		assertTrue(address.requestFocus());
		// newIntent hands an ACTION_VIEW link to the running activity, as another app would.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/a")));
		idle();
		assertEquals(16, tabs.getTabCount());
		Dialog limit = ShadowDialog.getLatestDialog();
		assertTrue(limit.isShowing());
		assertTrue(!address.hasFocus());
		// The dialog's first button puts the link into the current tab, as the URL check shows,
		// while the count stays at 16.
		limit.findViewById(R.id.SubDialogFirstButton).performClick();
		idle();
		Tab current = tabs.getCurrentTab();
		assertEquals("http://news.example/a", current.getUrl());

		// long press on the third tab: close the tabs to its right, then the others
		Tab third = tabs.getTab(2);
		tabView(activity, third).findViewById(R.id.tab_title).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) menu.findViewById(R.id.SubDialogMenuContainer);
		// Menu entry 4 closes the tabs to the right: sixteen tabs less the thirteen after the
		// third leaves 3.
		items.getChildAt(4).performClick();
		idle();
		assertEquals(3, tabs.getTabCount());
		// Menu entry 2 closes the others, leaving only the third tab, which becomes current.
		tabView(activity, third).findViewById(R.id.tab_title).performLongClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogMenuContainer)).getChildAt(2)
				.performClick();
		idle();
		assertEquals(1, tabs.getTabCount());
		assertEquals(third, tabs.getCurrentTab());

		// the preview panel lists the tabs; a tap on one switches to it and closes the panel
		activity.findViewById(R.id.tabs_new_tab).performClick();
		// One new tab makes two, so the panel should list two previews.
		idle();
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(65);
		idle();
		ViewGroup previews = (ViewGroup) activity.findViewById(R.id.preview_container);
		MainHomeWorkspace workspace = (MainHomeWorkspace) activity.findViewById(R.id.workspace);
		assertTrue(workspace.isPreviewShowing());
		assertEquals(2, previews.getChildCount());
		// Preview 0 is the third tab kept earlier; tapping its layout switches back to it and
		// hides the panel.
		PreviewItem first = (PreviewItem) previews.getChildAt(0);
		first.findViewById(R.id.preview_item_layout).performClick();
		idle();
		assertEquals(third, tabs.getCurrentTab());
		assertTrue(!workspace.isPreviewShowing());
	}

	@Test
	public void closingFromThePreviewAndClosingAllLeaveTheStartPage() {
		activity = Launch.launch(Launch.launcherIntent(null)).get();
		TabControl tabs = AppEngine.getInstance().getTabControl();
		for (int i = 0; i < 2; i++) {
			activity.findViewById(R.id.tabs_new_tab).performClick();
			idle();
		}
		// The start tab plus two new ones make three, and the three previews below show openUrl
		// with these arguments added no tab.
		AppEngine.getInstance().getMainHandler().openUrl(0, -1, "http://news.example/b");
		idle();
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(65);
		idle();
		ViewGroup previews = (ViewGroup) activity.findViewById(R.id.preview_container);
		assertEquals(3, previews.getChildCount());
		// The preview's account image closes that tab: three become two, both in TabControl and in
		// the panel.
		previews.getChildAt(0).findViewById(R.id.preview_account_img).performClick();
		idle();
		assertEquals(2, tabs.getTabCount());
		assertEquals(2, previews.getChildCount());

		// Entry 0 of the long-press menu is the one that leaves a single tab showing the start
		// page.
		tabView(activity, tabs.getTab(0)).findViewById(R.id.tab_title).performLongClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogMenuContainer)).getChildAt(0)
				.performClick();
		idle();
		assertEquals(1, tabs.getTabCount());
		assertEquals("mtt:start", tabs.getCurrentTab().getUrl());
	}
}
