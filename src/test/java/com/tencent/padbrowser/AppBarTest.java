/*
 * Robolectric tests that drive the app bar in the under-layer, with a fresh process state, servers
 * and bound services for each test before MainActivity is launched. The app-center tests show the
 * bar and then poll with await until the start page's list has rows. await alternates real sleeps,
 * which let worker threads run, with main-looper time, which lets posted callbacks run. The tests
 * then check what arrived through list totals, page indexes, the request manager's data and the
 * download manager's task cursor. The plug-in test clicks views instead, and lays the window out
 * by hand so its list rows exist before they are looked up by tag.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterBasePage;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareDetailPage;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareListPage;
import com.tencent.mtt.ui.client.appcenter.render.ClientRenderList;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.ui.UnderLayerRightContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app bar in the under-layer: the app center filled from the server, plug-in switches. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWebIconDatabase.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppBarTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// A fresh process state comes first, and servers start and services bind before the
		// activity is launched and taken from its controller, so each test begins from the same
		// setup.
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	/** Runs the main looper until cond holds, giving the program's worker threads up to 5 s. */
	static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		// Each of at most 100 rounds sleeps the test thread 50 ms so worker threads run in real
		// time, then advances the main looper by 50 ms so posted callbacks run; 100 × 50 ms gives
		// the 5 s. The condition is checked before every round, so one that already holds costs no
		// wait.
		for (int i = 0; i < 100 && !cond.call().booleanValue(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		// Checked once more after the loop, so running out of rounds fails the test instead of
		// returning quietly.
		assertTrue(cond.call().booleanValue());
	}

	private static void awaitStartPage(final AppCenterView center) throws Exception {
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// A null list and a list whose totalCount is 0 both count as not loaded yet; the
				// cast expects the current page to still be the list page.
				ClientRenderList list = ((AppCenterSoftwareListPage) center.getCurrentPage()).getListByType((byte) 0);
				return Boolean.valueOf(list != null && list.totalCount > 0);
			}
		});
	}

	@Test
	public void theAppCenterStartPageFillsFromTheServer() throws Exception {
		AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR, "ying_yong_bao");
		// Runs the work that showUnderLayer posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		AppCenterView center = (AppCenterView) activity.findViewById(R.id.app_center_view);
		awaitStartPage(center);
		AppCenterSoftwareListPage page = (AppCenterSoftwareListPage) center.getCurrentPage();
		assertEquals(4, page.getListByType((byte) 0).totalCount);
		// The wait only covered the type 0 list, so the type 1 list must already be filled by the
		// time type 0 is.
		assertEquals(2, page.getListByType((byte) 1).totalCount);
	}

	@Test
	public void aChannelListLoadsItsNextPageWhenItsEndIsDrawn() throws Exception {
		AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR, "ying_yong_bao");
		final AppCenterView center = (AppCenterView) activity.findViewById(R.id.app_center_view);
		awaitStartPage(center);
		// the channel row's listener: the first page of channel 201 (15 apps, 12 a page)
		center.handleCode((byte) 1, activity.getString(R.string.appcenter_url_prefix) + "appitems?channelID=201&page=1");
		// The channel list is taken from the current page right after handleCode, then watched
		// until its totalCount reaches the channel's 15 apps.
		final ClientRenderList channel = ((AppCenterSoftwareListPage) center.getCurrentPage()).getChannelList();
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(channel.totalCount == 15);
			}
		});
		assertEquals(1, channel.pageIndex);
		// the same first page, handed to a list that is still empty, fills it
		ClientRenderList empty = new ClientRenderList(center);
		// The list gets the view and the key "first", and onTaskResult is passed that same key
		// with the request manager's acData, which still holds channel 201's first page.
		empty.setAppCenterView(center);
		empty.setRequestKey("first");
		empty.onTaskResult("first", AppEngine.getInstance().getRequestManager().acData);
		assertEquals(15, empty.totalCount);
		assertTrue(!empty.isEmpty());
		// A 1280 × 800 ARGB bitmap matches the w1280dp-h800dp configuration at mdpi, where one dp
		// is one pixel, so draw has a full-size target.
		final android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				1280, 800, android.graphics.Bitmap.Config.ARGB_8888));
		// Scrolling by 100000 takes the channel list past its end; the draw that follows is what
		// moves pageIndex to 2, and this is checked before any looper time passes.
		channel.scrollBy(100000);
		center.draw(canvas);
		assertEquals(2, channel.pageIndex);
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// Polled on the request manager's data, not on the list: page 2 of 15 apps at 12 a
				// page holds 15 − 12 = 3 items.
				MTT.ACPagingListAppItem got = AppEngine.getInstance().getRequestManager().acData.listAppRsp.items;
				return Boolean.valueOf(got.curPageIdx == 2 && got.appItems.size() == 3);
			}
		});
		// Lets main-looper work left from the page-2 answer run before the end is drawn again.
		shadowOf(Looper.getMainLooper()).idle();
		// all 15 rows are in: drawing the end again asks for no third page
		channel.scrollBy(100000);
		center.draw(canvas);
		// 50 ms of looper time gives any third-page request the chance to move pageIndex before it
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		assertEquals(2, channel.pageIndex);
	}

	@Test
	public void turningAPlugInOffHidesItsAppBarTab() {
		AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR, "farm");
		// Opens the plug-in tab and its expandable list of plug-in switches; group 0 is expanded
		// so that its child rows can be built.
		activity.findViewById(R.id.app_tab_plugin).performClick();
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) activity.findViewById(R.id.config_plugin_list);
		list.expandGroup(0);
		android.view.View window = activity.getWindow().getDecorView();
		// A list builds its row views only during layout, so the decor view is measured and laid
		// out by hand before findViewWithTag looks for the music switch. It is 1600 px tall,
		// taller than the screen, to give the expanded group room.
		window.measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 1600);
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.app_tab_music).getVisibility());
		android.view.View musicSwitch = list.findViewWithTag("music");
		musicSwitch.performClick();
		// Two seconds of looper time let the switch's effects reach the tab's visibility and the
		// stored music setting, which then reads "0".
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.app_tab_music).getVisibility());
		assertEquals("0", AppEngine.getInstance().getPluginSettingManager().getMusic());
	}

	@Test
	public void anAppsDetailsOpenOverTheListAndBackReturnsToIt() throws Exception {
		AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR, "ying_yong_bao");
		final AppCenterView center = (AppCenterView) activity.findViewById(R.id.app_center_view);
		awaitStartPage(center);
		// The list page is kept so the test can check later that back returns to this same page.
		AppCenterBasePage list = center.getCurrentPage();
		// the software row's listener
		center.handleCodeWithArg((byte) 0, "Block Puzzle",
				activity.getString(R.string.appcenter_url_prefix) + "softdetail?id=1001");
		// handleCodeWithArg has replaced the current page with a detail page for id 1001, which
		// stays empty until its data arrives.
		final AppCenterSoftwareDetailPage detail = (AppCenterSoftwareDetailPage) center.getCurrentPage();
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(!detail.isEmpty());
			}
		});
		assertEquals("1001", detail.softwareId);

		// a tap on the download button of the details header, then the file-name dialog's OK
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		android.content.res.Resources res = activity.getResources();
		// x is the horizontal centre of the download button: the page's right edge, less the
		// button padding, less half the drawable's width. For example, a 1000 px page with 20 px
		// padding and a 60 px drawable gives 1000 − 20 − 30 = 950. y is the middle of the picture
		// row, below the bottom margin and the header.
		int x = detail.width - res.getDimensionPixelSize(R.dimen.appcenter_download_button_padding)
				- res.getDrawable(R.drawable.app_download_button_normal).getIntrinsicWidth() / 2;
		int y = res.getDimensionPixelSize(R.dimen.appcenter_info_bottom_margin) + res.getDimensionPixelSize(R.dimen.appcenter_info_header_height)
				+ res.getDimensionPixelSize(R.dimen.appcenter_info_picture_row_height) / 2;
		// A DOWN and then an UP at the same point, both at time 0, make the tap, sent straight to
		// the app center's onTouchEvent.
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			center.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		// Idling brings up the file-name dialog, whose first button confirms the name.
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogFirstButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the WUP stand-in serves the package: the download finishes
		await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				android.database.Cursor done = AppEngine.getInstance().getDownloadManager().getAllTasks();
				// Column 1 of the first task holds its path; the cursor is closed on every poll so
				// repeated checks leave no cursors open.
				boolean found = done.moveToFirst() && done.getString(1).endsWith("/apps/1001.apk");
				done.close();
				return Boolean.valueOf(found);
			}
		});

		android.view.View back = activity.findViewById(R.id.app_center_back_button);
		// The back button shows only while the detail page is current; after the click and an idle
		// it is gone and the list page is current again.
		assertEquals(android.view.View.VISIBLE, back.getVisibility());
		back.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list, center.getCurrentPage());
		assertEquals(android.view.View.GONE, back.getVisibility());
	}
}
