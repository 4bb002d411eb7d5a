/*
 * Checks start-page tiles end to end. Tiles are added from presets, a typed address, an app, or a
 * bookmark in the add dialog; they open in the current tab and can be dragged onto the delete zone
 * or onto another tile. Each change is checked both in the QuickLinkContainer's children and in
 * the stored list that loadQuickLinks returns. Drags go through the DragLayer using touch, which
 * sends events at the centre of a view; layOut gives the page a fixed 1280x800 layout so those
 * positions exist. Hot links and the most-visited strip are checked by the URL they load.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.bookmark.Folder;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.ui.draganddrop.DragLayer;
import com.tencent.padbrowser.ui.widget.QuickLinkContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Iterator;

/** Quick links on the start page: added from the presets through the add dialog, opened, dragged to the delete zone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class QuickLinkTest {

	@Before
	public void setUp() throws Exception {
		// Each test launches on its own after this setup, and one test simulates a second start
		// with another newProcess call.
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	private static boolean stored(String url) {
		// Reads the persisted list rather than the views, so it proves the change was saved; it is
		// a linear scan of the raw iterator, hence the cast.
		for (Iterator it = QuickLinkManager.loadQuickLinks().iterator(); it.hasNext();) {
			if (url.equals(((QuickLink) it.next()).getUrl())) {
				return true;
			}
		}
		return false;
	}

	private static void touch(DragLayer layer, int action, View on) {
		int[] at = new int[2];
		on.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		// The event lands at the view's centre on screen: a view at (100, 200) that is 80x60 gives
		// (140, 230).
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + on.getWidth() / 2, at[1] + on.getHeight() / 2, 0);
		// The layer first sees the event through onInterceptTouchEvent; onTouchEvent also gets it
		// when not intercepted, and MOVE always reaches it so a drag in progress is updated.
		if (!layer.onInterceptTouchEvent(event) || action == MotionEvent.ACTION_MOVE) {
			layer.onTouchEvent(event);
		}
	}

	private static void layOut(View page) {
		// Exact 1280x800 measure specs and a layout at the origin give every child a real size and
		// position for touch to aim at.
		page.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 1280, 800);
	}

	/** Picks the first preset the add dialog offers; answers its label. */
	private static String addPreset(QuickLinkContainer cells) {
		cells.getChildAt(cells.getChildCount() - 1).performClick(); // the add button, last of the cells
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The first preset's row is built straight from the adapter, so its label can be read
		// before it is clicked.
		GridView presets = (GridView) dialog.findViewById(R.id.quick_link_grid);
		View preset = presets.getAdapter().getView(0, null, presets);
		String label = ((TextView) preset.findViewById(R.id.navigate_tab_text)).getText().toString();
		presets.performItemClick(preset, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Picking a preset closes the dialog on its own.
		assertFalse(dialog.isShowing());
		return label;
	}

	@Test
	public void aPresetAddedThroughTheDialogOpensInATabAndIsDraggedToTheDeleteZone() {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		View page = AppEngine.getInstance().getStartPage().getView();
		layOut(page);
		QuickLinkContainer cells = (QuickLinkContainer) page.findViewById(R.id.quickLinkContainer);
		// The count is taken before the add; the add button stays last, so the new tile takes
		// index count-1 where the button was. With 3 children, the new tile is at 2 and the button
		// moves to 3.
		int count = cells.getChildCount();
		String label = addPreset(cells);
		assertEquals(count + 1, cells.getChildCount());
		View tile = cells.getChildAt(count - 1);
		QuickLink link = (QuickLink) tile.getTag();
		// The tile's QuickLink title, its shown label, and the preset's label have to match.
		assertEquals(label, link.title);
		assertEquals(label, ((TextView) tile.findViewById(R.id.link_title)).getText().toString());
		assertTrue(stored(link.getUrl()));

		tile.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String loaded = shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()).getLastLoadedUrl();
		// Clicking the tile loads its URL in the current tab.
		assertEquals(link.getUrl(), loaded);

		activity.findViewById(R.id.tabs_new_tab).performClick(); // a new tab shows the start page again
		shadowOf(Looper.getMainLooper()).idle();
		// The start page has to be shown again, because the drag below runs on its views.
		assertTrue(page.isShown());
		DragLayer layer = (DragLayer) page.findViewById(R.id.drag_layer);
		// Down, then a long press starts the drag; a new layout pass follows before the trash
		// button's position is read.
		touch(layer, MotionEvent.ACTION_DOWN, tile);
		assertTrue(tile.performLongClick());
		layOut(page);
		View trash = page.findViewById(R.id.fold_button);
		touch(layer, MotionEvent.ACTION_MOVE, trash);
		touch(layer, MotionEvent.ACTION_UP, trash);
		shadowOf(Looper.getMainLooper()).idle();

		// After the drop on the fold button, the container is back to its old count, the tile view
		// is gone, and the URL is no longer stored.
		assertEquals(count, cells.getChildCount());
		assertEquals(-1, cells.indexOfChild(tile));
		assertFalse(stored(link.getUrl()));
	}

	@Test
	public void aTileDraggedOntoAnotherTakesItsPlaceAndKeepsItAfterAReload() {
		Launch.launch(Launch.launcherIntent(null));
		View page = AppEngine.getInstance().getStartPage().getView();
		QuickLinkContainer cells = (QuickLinkContainer) page.findViewById(R.id.quickLinkContainer);
		// Two presets are added here; the assertion at the end, 3 children, shows the container
		// held only the add button before them.
		addPreset(cells);
		addPreset(cells);
		layOut(page);
		View first = cells.getChildAt(0);
		View second = cells.getChildAt(1);
		String a = ((QuickLink) first.getTag()).getUrl();
		String b = ((QuickLink) second.getTag()).getUrl();

		DragLayer layer = (DragLayer) page.findViewById(R.id.drag_layer);
		touch(layer, MotionEvent.ACTION_DOWN, first);
		assertTrue(first.performLongClick());
		layOut(page);
		touch(layer, MotionEvent.ACTION_MOVE, second);
		// Dropping the first tile on the second swaps them in the container.
		touch(layer, MotionEvent.ACTION_UP, second);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(second, cells.getChildAt(0));
		assertEquals(first, cells.getChildAt(1));

		// reloadQuickLinks rebuilds the tiles from storage, so the swapped order must have been
		// saved, not only shown.
		AppEngine.getInstance().getStartPage().reloadQuickLinks();
		assertEquals(b, ((QuickLink) cells.getChildAt(0).getTag()).getUrl());
		assertEquals(a, ((QuickLink) cells.getChildAt(1).getTag()).getUrl());
		assertEquals(3, cells.getChildCount());
	}

	@Test
	public void aTypedAddressBecomesATileWhileTextThatIsNoAddressKeepsTheDialogOpen() {
		Launch.launch(Launch.launcherIntent(null));
		QuickLinkContainer cells = (QuickLinkContainer) AppEngine.getInstance().getStartPage().getView()
				.findViewById(R.id.quickLinkContainer);
		int count = cells.getChildCount();
		cells.getChildAt(count - 1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.input_edittext);
		// Text that is not an address is refused: the dialog stays open and no tile is added.
		input.setText("no address");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(dialog.isShowing());
		assertEquals(count, cells.getChildCount());

		input.setText("www.example.org");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		QuickLink link = (QuickLink) cells.getChildAt(count - 1).getTag();
		assertEquals("http://www.example.org", link.getUrl());
		assertEquals("www.example.org", link.title);
		assertTrue(stored("http://www.example.org"));
	}

	@Test
	public void aHotLinkOfTheStartPageOpensInTheTab() {
		Launch.launch(Launch.launcherIntent(null));
		ViewGroup lines = (ViewGroup) AppEngine.getInstance().getStartPage().getView().findViewById(R.id.hot_link_list);
		// Two hot-link lines are expected; the second line's title label, "Mail", is clicked and
		// its URL must load in the current tab.
		assertEquals(2, lines.getChildCount());
		TextView title = (TextView) lines.getChildAt(1).findViewById(R.id.NormalTitleLabel);
		assertEquals("Mail", title.getText().toString());
		title.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://mail.example.com/",
				shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()).getLastLoadedUrl());
	}

	@Test
	public void anAddressTypedBeforeIsOnTheMostVisitedStripOfTheNextStartAndOpensFromIt() throws Exception {
		MainActivity first = Launch.launch(Launch.launcherIntent(null)).get();
		((EditText) first.findViewById(R.id.et_address)).setText("http://www.example.com/strip");
		first.findViewById(R.id.go).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// A new process state before the second launch means the strip has to be built from saved
		// history, not from anything kept in memory.
		Launch.newProcess();
		Launch.launch(Launch.launcherIntent(null));
		ViewGroup strip = (ViewGroup) AppEngine.getInstance().getStartPage().getView().findViewById(R.id.most_visit_site_set);
		View item = strip.getChildAt(0);
		// Each strip item carries its History entry as its tag; the first one has to be the
		// address typed before.
		assertEquals("http://www.example.com/strip", ((History) item.getTag()).getUrl());
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.example.com/strip",
				shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()).getLastLoadedUrl());
	}

	@Test
	public void anAppChosenInTheAddDialogBecomesATile() {
		Launch.launch(Launch.launcherIntent(null));
		QuickLinkContainer cells = (QuickLinkContainer) AppEngine.getInstance().getStartPage().getView()
				.findViewById(R.id.quickLinkContainer);
		int count = cells.getChildCount();
		cells.getChildAt(count - 1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The app tab shows the app grid; picking its first entry adds a Weather tile with the
		// weather URL, which is stored too.
		dialog.findViewById(R.id.app_tab).performClick();
		GridView apps = (GridView) dialog.findViewById(R.id.app_grid);
		assertEquals(View.VISIBLE, apps.getVisibility());
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		QuickLink app = (QuickLink) cells.getChildAt(count - 1).getTag();
		assertEquals("Weather", app.title);
		assertEquals("http://weather.example.com/", app.getUrl());
		assertTrue(stored("http://weather.example.com/"));
	}

	@Test
	public void aFoldersBookmarkChosenInTheAddDialogBecomesATileAndTheNextTileTakesTheNextSlot() {
		BookmarkDBHelper.rootUuid = -1; // as a new process starts, before the root row is looked up
		Launch.launch(Launch.launcherIntent(null));
		BookmarkManager bookmarks = AppEngine.getInstance().getBookmarkManager();
		// The folder goes under whatever root uuid the launch looked up, and the bookmark is saved
		// into it.
		Folder work = new Folder("Work", BookmarkDBHelper.rootUuid, BookmarkDBHelper.generateUniqueUuid());
		bookmarks.insertFolder(work);
		bookmarks.saveBookmark("Work page", "http://www.example.com/work", null, work);
		ViewGroup cells = (ViewGroup) AppEngine.getInstance().getStartPage().getView().findViewById(R.id.quickLinkContainer);
		cells.getChildAt(cells.getChildCount() - 1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bookmark_tab).performClick();
		ExpandableListView list = (ExpandableListView) dialog.findViewById(R.id.bookmark_list);
		// With group 0 expanded, flat position 1 is the first row after its header; the click
		// passes that position's id.
		list.expandGroup(0);
		list.performItemClick(BookmarkTest.row(list, 1), 1, list.getItemIdAtPosition(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stored("http://www.example.com/work"));

		// the next tile takes the next free slot, not the first one again
		cells.getChildAt(cells.getChildCount() - 1).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.app_tab).performClick();
		GridView apps = (GridView) dialog.findViewById(R.id.app_grid);
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// orderIndex values are collected into a set, so two entries mean the two tiles got
		// different slots.
		java.util.Set<Integer> slots = new java.util.HashSet<Integer>();
		for (Iterator it = QuickLinkManager.loadQuickLinks().iterator(); it.hasNext();) {
			slots.add(Integer.valueOf(((QuickLink) it.next()).orderIndex));
		}
		assertEquals(2, slots.size());
	}

	/**
	 * Native graphics mode gives bitmaps real pixel data, so the pixel check on the snapshot
	 * works.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aPageAddedAsATileShowsTheSnapshotTheServerHasForIt() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		((EditText) activity.findViewById(R.id.et_address)).setText("http://www.example.com/");
		activity.findViewById(R.id.go).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the star's dialog with its quick link box checked
		activity.findViewById(R.id.fav).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog add = ShadowDialog.getLatestDialog();
		((CheckBox) add.findViewById(R.id.no_image_checkbox)).setChecked(true);
		add.findViewById(R.id.SubDialogFirstButton).performClick();
		QuickLinkContainer cells = (QuickLinkContainer) AppEngine.getInstance().getStartPage().getView()
				.findViewById(R.id.quickLinkContainer);
		// The new tile sits just before the add button, which stays last among the children.
		final ImageView icon = (ImageView) cells.getChildAt(cells.getChildCount() - 2).findViewById(R.id.link_icon);
		// the WUP server's snapshot of the site is a plain colour (40, 160, 80)
		AppBarTest.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// The icon is polled until it is a BitmapDrawable whose pixel at (8, 8) equals
				// rgb(40, 160, 80).
				return Boolean.valueOf(icon.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(8, 8) == Color.rgb(40, 160, 80));
			}
		});
	}
}
