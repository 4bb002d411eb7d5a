/*
 * Robolectric tests of bookmarks, driven through the browser's own views and dialogs. Before each
 * test the process state is reset, BookmarkDBHelper.rootUuid is cleared, servers and services
 * start, and MainActivity is launched. Static helpers carry the shared steps: visit types a url
 * and presses go, confirm presses whichever confirm button the dialog shows, menu picks a menu
 * entry, and row and longPress lay a list out so its row views exist before they are used. After
 * each action the helpers run the main looper for a second, and the tests then read back the
 * adapter, the bookmark manager, toasts and view states. SystemBrowser serves fixed rows as the
 * system browser's bookmark provider for the import test.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.bookmark.Folder;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Bookmarks as the user keeps them: the add dialog, the folder tree, open, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class BookmarkTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		BookmarkDBHelper.rootUuid = -1; // as a new process starts, before the root row is looked up
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	/**
	 * Every helper action ends with one second of main-looper time, so dialogs, toasts and list
	 * updates posted by clicks have run before the test reads them.
	 */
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
		// The list is looked up only after idling, once the panel opened by the toolbar button is
		// showing.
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
		// Rows exist only after layout, so the list is measured and laid out at 800 × 1200 first.
		// getChildAt counts from the first visible row, so position 5 with row 3 first visible is
		// child 2.
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 1200);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A long press on a list row, as the list reports it. */
	static void longPress(AbsListView list, int position) {
		// The list's own long-click listener is called directly with the row view, position and id
		// the list gives for that row, the same values a real long press would report.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	@Test
	public void aPageBookmarkedIntoANewFolderIsListedOpenedAndTheFolderRenamedAndDeleted() {
		String url = "http://www.example.com/page";
		visit(url);
		ExpandableListView list = openBookmarkPanel();
		// The panel's add button opens the new-folder dialog, so the folder Work exists before the
		// page is bookmarked into it.
		activity.findViewById(R.id.add_bookmark_button).performClick();
		((EditText) dialog().findViewById(R.id.folder_name_edit)).setText("Work");
		confirm(dialog());

		// the star opens the add dialog; the folder is picked from its popup (row 0 is the root)
		activity.findViewById(R.id.fav).performClick();
		idle();
		Dialog add = dialog();
		((EditText) add.findViewById(R.id.bookmark_name)).setText("Example");
		add.findViewById(R.id.folder_selector_panel).performClick();
		// The folder picker is a popup window whose content view is the folder list; with Work as
		// the only folder, item 1 is Work.
		ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		folders.performItemClick(null, 1, 0);
		confirm(add);
		// Once confirmed, the dialog is closed and the star is selected, marking the current page
		// as bookmarked.
		assertFalse(add.isShowing());
		assertTrue(activity.findViewById(R.id.fav).isSelected());

		list = openBookmarkPanel();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0 is the Work folder, and its child 0 is the new bookmark, with the typed title
		// and the visited url.
		assertEquals("Work", ((Folder) adapter.getGroup(0)).title);
		Bookmark bookmark = (Bookmark) adapter.getChild(0, 0);
		assertEquals("Example", bookmark.getTitle());
		assertEquals(url, bookmark.getUrl());

		// A new tab is opened first, so the url seen afterwards comes from opening the bookmark
		// and not from the earlier visit.
		activity.findViewById(R.id.tabs_new_tab).performClick();
		idle();
		list.expandGroup(0);
		// With group 0 expanded, flat position 0 is the Work row and position 1 is its bookmark;
		// the row is laid out before the click so a view exists for it.
		list.performItemClick(row(list, 1), 1, list.getItemIdAtPosition(1));
		idle();
		assertEquals(url, shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView())
				.getLastLoadedUrl());

		// A long press on the folder row brings up its menu: entry 0 renames the folder and entry
		// 1 deletes it after a confirm.
		longPress(list, 0);
		menu(dialog(), 0);
		((EditText) dialog().findViewById(R.id.folder_name_edit)).setText("Office");
		confirm(dialog());
		assertEquals("Office", ((Folder) list.getExpandableListAdapter().getGroup(0)).title);

		longPress(list, 0);
		menu(dialog(), 1);
		confirm(dialog());
		// Deleting the folder removes its bookmark too: there are no groups and no bookmarks, and
		// the url is no longer known.
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
		assertTrue(manager.getAllBookmarks().isEmpty());
		assertFalse(manager.containsUrl(url));
	}

	@Test
	public void aRootBookmarkIsEditedAndDeletedAndSavingItAgainSaysItIsThere() {
		visit("http://www.example.com/page");
		activity.findViewById(R.id.fav).performClick();
		idle();
		((EditText) dialog().findViewById(R.id.bookmark_name)).setText("Example");
		confirm(dialog());
		assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
		// A second add dialog for the same page, made directly from the bookmark view; confirming
		// it only shows a toast.
		AppEngine.getInstance().getMainContent().getBookmarkHistoryView().createBookmarkDialog(null).show();
		confirm(dialog());
		assertEquals("Already bookmarked", ShadowToast.getTextOfLatestToast());

		// a root bookmark is a footer row of the list; its menu: open, open in new tab, edit, delete
		ExpandableListView list = openBookmarkPanel();
		// With no folders, position 0 is the single root bookmark.
		longPress(list, 0);
		menu(dialog(), 2);
		((EditText) dialog().findViewById(R.id.bookmark_name)).setText("Example Domain");
		confirm(dialog());
		BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
		Bookmark saved = (Bookmark) manager.getRootBookmarks().get(0);
		assertEquals("Example Domain", saved.getTitle());
		// each field is read from its own column
		assertEquals(0, saved.getFolder());
		// A single bookmark in all shows that the edit changed the saved row and did not add a new
		// one.
		assertEquals(saved.getId(), saved.getDatabaseId());
		assertEquals(1, manager.getAllBookmarks().size());

		longPress(list, 0);
		// Entry 3 deletes at once, with no confirm dialog, and the empty view then shows.
		menu(dialog(), 3);
		assertTrue(manager.getRootBookmarks().isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmark_empty_view).getVisibility());
	}

	@Test
	public void aFolderNameWithAQuoteOrAlreadyTakenKeepsTheNewFolderDialogOpen() {
		openBookmarkPanel();
		activity.findViewById(R.id.add_bookmark_button).performClick();
		Dialog first = dialog();
		EditText name = (EditText) first.findViewById(R.id.folder_name_edit);
		// A quote in the name disables the first button and shows the tips. confirm still clicks
		// it, because performClick does not check isEnabled, and the dialog staying open shows
		// that the dialog itself refuses the name.
		name.setText("Bob's");
		assertFalse(first.findViewById(R.id.SubDialogFirstButton).isEnabled());
		assertEquals(View.VISIBLE, first.findViewById(R.id.folder_name_tips).getVisibility());
		confirm(first);
		assertTrue(first.isShowing());
		name.setText("Work");
		confirm(first);
		assertFalse(first.isShowing());

		// A second folder with a name already taken is refused the same way, leaving one folder.
		activity.findViewById(R.id.add_bookmark_button).performClick();
		Dialog second = dialog();
		((EditText) second.findViewById(R.id.folder_name_edit)).setText("Work");
		confirm(second);
		assertTrue(second.isShowing());
		assertEquals(1, AppEngine.getInstance().getBookmarkManager().getAllFolders().size());
	}

	/**
	 * The system browser's bookmarks (authority "browser"): title, url and favicon rows. Only the
	 * first row has the favicon.
	 */
	public static class SystemBrowser extends ContentProvider {
		/**
		 * The test sets these before it imports. query reads them at call time, so the test can
		 * change them between two imports.
		 */
		static String[][] bookmarks;
		static byte[] favicon;

		/**
		 * Returning true reports that the provider loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Uses the caller's projection as the cursor's columns and fills the first three by
		 * position as title, url and favicon, so the projection must list them in that order. The
		 * cursor's row count is 0 only while the first row is added, so only row 0 gets the
		 * favicon.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] bookmark : bookmarks) {
				cursor.addRow(new Object[] { bookmark[0], bookmark[1], cursor.getCount() == 0 ? favicon : null });
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theSystemBookmarksAreImportedIntoOneFolderAgainAndAgain() {
		// Registered under the authority "browser", so this provider answers the import's queries
		// in this test.
		Robolectric.setupContentProvider(SystemBrowser.class, "browser");
		SystemBrowser.bookmarks = new String[][] { { "Example", "http://www.example.com/" },
				{ "News", "http://news.example/" } };
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 × 4 PNG, so a favicon 4 px wide can only have come from this row.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		SystemBrowser.favicon = png.toByteArray();
		BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
		// The three numbers are compared as one string. After one changed title and no new urls,
		// the second run returns [1, 0, 1] instead of [1, 2, 0].
		assertEquals("[1, 2, 0]", Arrays.toString(manager.importSystemBookmarks()));

		// a second import finds the folder and the urls it holds, and takes a changed title
		SystemBrowser.bookmarks[1][0] = "Daily News";
		assertEquals("[1, 0, 1]", Arrays.toString(manager.importSystemBookmarks()));
		ExpandableListAdapter adapter = openBookmarkPanel().getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("System bookmarks", ((Folder) adapter.getGroup(0)).title);
		assertEquals(2, adapter.getChildrenCount(0));
		String titles = ((Bookmark) adapter.getChild(0, 0)).getTitle() + ","
				+ ((Bookmark) adapter.getChild(0, 1)).getTitle();
		// The order of the two children is not fixed, so either order passes.
		assertTrue(titles, titles.equals("Example,Daily News") || titles.equals("Daily News,Example"));
		// a row without a favicon shows the placeholder, not the 4 px icon of the row before it
		int news = titles.startsWith("Example") ? 1 : 0;
		assertEquals(4, ((Bookmark) adapter.getChild(0, 1 - news)).getFavicon().getWidth());
		assertTrue(((Bookmark) adapter.getChild(0, news)).getFavicon().getWidth() != 4);
	}
}
