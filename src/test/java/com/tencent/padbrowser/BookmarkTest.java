package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Bookmark;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.bookmark.Folder;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Bookmarks as the user keeps them: the add dialog, the folder tree, open, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class BookmarkTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void visit(String url) {
		((EditText) activity.findViewById(R.id.et_address)).setText(url);
		activity.findViewById(R.id.go).performClick();
		idle();
	}

	/** The bookmark panel's list, after a tap on the toolbar's bookmark button. */
	private ExpandableListView openBookmarkPanel() {
		activity.findViewById(R.id.iv_bookmark).performClick();
		idle();
		return (ExpandableListView) activity.findViewById(R.id.bookmark_list_view);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog's confirm button: the first button, or the single action button it became. */
	static void confirm(Dialog dialog) {
		View first = dialog.findViewById(R.id.SubDialogFirstButton);
		(first.getVisibility() == View.VISIBLE ? first : dialog.findViewById(R.id.SubDialogActionButton))
				.performClick();
		idle();
	}

	/** Taps entry {@code index} of a menu dialog (a divider sits between two entries). */
	static void menu(Dialog dialog, int index) {
		((ViewGroup) dialog.findViewById(R.id.SubDialogMenuContainer)).getChildAt(2 * index).performClick();
		idle();
	}

	static View row(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 1200);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A long press on a list row, as the list reports it. */
	static void longPress(AbsListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	@Test
	public void aPageBookmarkedIntoANewFolderIsListedOpenedAndTheFolderRenamedAndDeleted() {
		String url = "http://www.example.com/page";
		visit(url);
		ExpandableListView list = openBookmarkPanel();
		activity.findViewById(R.id.add_bookmark_button).performClick();
		((EditText) dialog().findViewById(R.id.folder_name_edit)).setText("Work");
		confirm(dialog());

		// the star opens the add dialog; the folder is picked from its popup (row 0 is the root)
		activity.findViewById(R.id.fav).performClick();
		idle();
		Dialog add = dialog();
		((EditText) add.findViewById(R.id.bookmark_name)).setText("Example");
		add.findViewById(R.id.folder_selector_panel).performClick();
		ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		folders.performItemClick(null, 1, 0);
		confirm(add);
		assertFalse(add.isShowing());
		assertTrue(activity.findViewById(R.id.fav).isSelected());

		list = openBookmarkPanel();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("Work", ((Folder) adapter.getGroup(0)).title);
		Bookmark bookmark = (Bookmark) adapter.getChild(0, 0);
		assertEquals("Example", bookmark.getTitle());
		assertEquals(url, bookmark.getUrl());

		activity.findViewById(R.id.tabs_new_tab).performClick();
		idle();
		list.expandGroup(0);
		list.performItemClick(row(list, 1), 1, list.getItemIdAtPosition(1));
		idle();
		assertEquals(url, shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView())
				.getLastLoadedUrl());

		longPress(list, 0);
		menu(dialog(), 0);
		((EditText) dialog().findViewById(R.id.folder_name_edit)).setText("Office");
		confirm(dialog());
		assertEquals("Office", ((Folder) list.getExpandableListAdapter().getGroup(0)).title);

		longPress(list, 0);
		menu(dialog(), 1);
		confirm(dialog());
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
		assertTrue(manager.getAllBookmarks().isEmpty());
		assertFalse(manager.containsUrl(url));
	}
}
