/*
 * Keeps bookmarks and folders in one "bookmarks" table through BookmarkDBHelper, as a lazily
 * created singleton. toContentValues turns a Bookmark or Folder into a row, with the "folder"
 * column set to 0 or 1, and cursorToBookmark and cursorToFolder turn rows back into objects. Items
 * link to their folder by setting parent_uuid to that folder's uuid. Deletes go through helper
 * "mark" methods, and purgeDeletedBookmarks later drops the rows with deleted='1'.
 * importSystemBookmarks copies the platform browser's bookmarks into a folder of its own through
 * saveBookmark.
 */
package com.tencent.padbrowser.engine.bookmark;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.Browser;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.UserRelated;
import com.tencent.padbrowser.common.utils.UrlUtility;

import java.util.ArrayList;
import java.util.List;

public class BookmarkManager implements UserRelated {

	private BookmarkDBHelper dbHelper;
	private static BookmarkManager instance;

	/**
	 * After resetInstance clears the field, the next call builds a new manager, which fetches the
	 * helper again.
	 */
	public static BookmarkManager getInstance() {
		if (instance == null) {
			instance = new BookmarkManager();
		}
		return instance;
	}

	private BookmarkManager() {
		initDbHelper();
	}

	void initDbHelper() {
		dbHelper = BookmarkDBHelper.getInstance();
	}

	/**
	 * Returns {-1} if any row fails, otherwise {1, exist, newAdded}; a null or empty system cursor
	 * yields {1, 0, 0} and creates no folder. exist counts rows that saveBookmark added (result
	 * 1), and newAdded counts URLs already in the folder whose stored title differed from the
	 * system title.
	 */
	public int[] importSystemBookmarks() {
		String[] projection = new String[]{
				Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL,
				Browser.BookmarkColumns.FAVICON};
		Uri uri = Browser.BOOKMARKS_URI;
		// The selection keeps only rows the Browser provider flags as bookmarks, not history
		// entries.
		Cursor cursor = AppEngine.getInstance().getContext().getContentResolver().query(uri, projection, "bookmark = 1 ", null, null);
		int exist = 0;
		int newAdded = 0;
		if (cursor != null && cursor.moveToFirst()) {

			int titleColumnIdx = cursor.getColumnIndex(projection[0]);
			int urlColumnIdx = cursor.getColumnIndex(projection[1]);
			int faviconColumnIdx = cursor.getColumnIndex(projection[2]);
			Folder folder = new Folder(AppEngine.getInstance().getContext().getString(R.string.menu_systembookmark),
					BookmarkDBHelper.rootUuid, BookmarkDBHelper.generateUniqueUuid());

			// When insertFolder returns 0, the existing folder with the same title is looked up
			// and its uuid adopted, so a repeat import writes into that folder.
			if (AppEngine.getInstance().getBookmarkManager().insertFolder(folder) == 0) {
				try {
					String selection = "title" + "=?";

					DBHelper dbHelper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
					SQLiteDatabase sqliteDatabase = dbHelper.getDatabase();
					Cursor mCursor = sqliteDatabase.query("bookmarks", null, selection, new String[]{folder.title}, null, null, null);
					if (mCursor != null && mCursor.moveToNext()) {
						folder.uuid = mCursor.getInt(mCursor.getColumnIndex("uuid"));
					}
				} catch (Exception e) {
					Logger.log("BookmarkManager", "###ERROR2###" + e.getMessage());
				}
			}
			// These persist across iterations, so if a column index is -1 the value from the
			// previous row is reused.
			String name = "";
			String url = "";
			Bitmap data = null;
			byte[] img = null;
			try {
				do {
					if (titleColumnIdx != -1) {
						name = cursor.getString(titleColumnIdx);
					}
					if (urlColumnIdx != -1) {
						url = cursor.getString(urlColumnIdx);
					}
					if (faviconColumnIdx != -1) {
						img = cursor.getBlob(faviconColumnIdx);
						// This is reset on each row so that a null blob does not carry the
						// previous row's favicon.
						data = null;
						if (img != null) {
							data = BitmapFactory.decodeByteArray(img, 0, img.length);
						}
					}
					Logger.log("BookmarkManager", "read system Browserbookmark->name:" + name + " ,url:" + url + " ,favicon:" + img);
					// Passing the import folder limits the duplicate check to that folder: result
					// 0 means the URL is already there, and 1 means it was just inserted.
					int result = saveBookmark(name, url, data, folder);
					if (result == 0) {

						Cursor tc = dbHelper.queryByFolderAndUrl(folder, url);
						Bookmark bookmark = cursorToBookmark(tc, 0);
						tc.close();
						if (!name.equals(bookmark.getTitle())) {
							newAdded++;
						}
						bookmark.setTitle(name);
						bookmark.setFavicon(data);
						bookmark.setUrl(url);
						// The same values are written twice, first keyed by uuid and then by
						// folder and URL.
						dbHelper.updateByUuid(toContentValues(bookmark), bookmark.getUuid());
						dbHelper.updateByFolderAndUrl(folder, url, toContentValues(bookmark));
					} else if (result == 1) {
						exist++;
					}

				} while (cursor.moveToNext());
			} catch (Exception e) {
				Logger.log("BookmarkManager", e.toString());
				return new int[]{-1};
			} finally {
				cursor.close();
			}

		}
		return new int[]{1, exist, newAdded};
	}

	/**
	 * Returns 1 on success, and -1 for a null bookmark, a null URL or a helper failure.
	 */
	public int addBookmark(Bookmark bookmark) {
		return bookmark != null && bookmark.getUrl() != null
				&& dbHelper.addBookmark(toContentValues(bookmark)) ? 1 : -1;
	}

	public boolean prepareDatabase(SQLiteDatabase db) {
		return dbHelper.migrateOldData(db);
	}

	public int saveBookmark(String name, String url, Bitmap bmp, Folder folderRec) {
		return saveBookmarkInternal(name, url, bmp, folderRec);
	}

	/**
	 * Returns -1 for a null URL or any exception, and 0 when the folder already holds the URL
	 * (nothing is written). Otherwise it returns addBookmark's 1 or -1. A null folder becomes a
	 * record whose uuid is rootUuid, so the new bookmark's parentUuid is rootUuid.
	 */
	private int saveBookmarkInternal(String name, String url, Bitmap bmp, Folder folderRec) {
		Cursor c = null;
		int rs = -1;
		if (url == null) {
			return rs;
		}
		if (folderRec == null) {
			folderRec = new Folder("root", -1, BookmarkDBHelper.rootUuid);
		}

		try {

			if (dbHelper.containsUrlInFolder(url, folderRec)) {
				rs = 0;
			} else {
				Bookmark bookmark = new Bookmark(name, url, bmp, folderRec.uuid,
						BookmarkDBHelper.generateUniqueUuid());
				rs = addBookmark(bookmark);
			}
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
			rs = -1;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return rs;
	}

	/**
	 * "folder" is always 0 and "modified" always 1, so every save or update flags the row as
	 * modified. The favicon key is only added when a bitmap is present.
	 */
	private ContentValues toContentValues(Bookmark bk) {
		if (bk == null)
			return null;
		ContentValues v = new ContentValues();

		v.put(Browser.BookmarkColumns.TITLE, bk.getTitle());
		v.put(Browser.BookmarkColumns.URL, bk.getUrl());
		v.put(Browser.BookmarkColumns.CREATED, bk.getCreatedTime());
		v.put("folder", 0);

		v.put("parent_uuid", bk.getParentUuid());
		v.put("uuid", bk.getUuid());
		v.put("modified", 1);
		v.put("ext1", bk.getExtra1());
		v.put("ext2", bk.getExtra2());
		v.put("ext3", bk.getExtra3());
		v.put("order_index", bk.getOrderIndex());

		Bitmap bmp = bk.getFavicon();
		if (bmp != null) {
			byte[] b = BitmapUtils.bitmapToBytes(bmp);
			v.put(Browser.BookmarkColumns.FAVICON, b);
		}

		return v;
	}

	public boolean deleteBookmark(Bookmark bookmark) {
		return bookmark != null && deleteBookmarkById(bookmark.getId());
	}

	/**
	 * Goes through markDeletedById; only purgeDeletedBookmarks removes rows with deleted='1'.
	 */
	public boolean deleteBookmarkById(int rowId) {
		return dbHelper.markDeletedById(rowId);
	}

	public boolean updateBookmark(Bookmark bookmark) {
		return bookmark != null
				&& dbHelper.updateByUuid(toContentValues(bookmark), bookmark.getUuid());
	}

	/**
	 * Only the argument is normalized; stored URLs are compared as they are, so a stored URL
	 * matches only if it already equals the normalized form. Every match is deleted by id, and the
	 * result is false when nothing matched.
	 */
	public boolean deleteBookmarksByUrl(String url) {
		String normalizedUrl = UrlUtility.normalizeUrl(url);
		List bookmarks = getAllBookmarks();
		boolean deleted = false;
		for (Bookmark bookmark : (List<Bookmark>) bookmarks) {
			if (normalizedUrl.equals(bookmark.getUrl())) {
				deleteBookmark(bookmark);
				deleted = true;
			}
		}
		return deleted;
	}

	public List getAllBookmarks() {
		return cursorToBookmarks(dbHelper.getBookmarks());
	}

	public List getAllEntries() {
		return cursorToBookmarks(dbHelper.getAllItems());
	}

	/**
	 * Returns false when there is no helper or no URL, without querying.
	 */
	public boolean containsUrl(String url) {
		if (dbHelper == null || url == null) {
			return false;
		}
		return dbHelper.containsUrlLike(url);
	}

	public boolean containsBookmarkInFolder(String url, Folder folder) {
		if (dbHelper.containsUrlInFolder(url, folder)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null only when an exception is thrown. A query with no rows yields an empty Folder
	 * from readFirstFolder instead.
	 */
	public Folder getFolderById(int uuid) {
		Folder folder = null;
		try {
			folder = readFirstFolder(dbHelper.queryByUuid(uuid));
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
		}
		return folder;
	}

	/**
	 * Visits positions 0 to count-1 and always closes the cursor, even if a row fails. A null or
	 * empty cursor gives an empty list.
	 */
	private List cursorToBookmarks(Cursor cursor) {
		List bookmarks = new ArrayList();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					bookmarks.add(cursorToBookmark(cursor, i));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return bookmarks;
	}

	/**
	 * Returns null for a null cursor or an index at or beyond getCount. When the favicon blob is
	 * null, the placeholder from the no-argument constructor stays in place.
	 */
	private Bookmark cursorToBookmark(Cursor c, int index) {
		Bookmark bk = null;
		if (c != null && index < c.getCount()) {
			c.moveToPosition(index);
			bk = new Bookmark();
			bk.setId(c.getInt(c.getColumnIndex(BaseColumns._ID)));
			bk.setTitle(c.getString(c.getColumnIndex(Browser.BookmarkColumns.TITLE)));
			bk.setUrl(c.getString(c.getColumnIndex(Browser.BookmarkColumns.URL)));
			bk.setCreatedTime(c.getLong(c.getColumnIndex(Browser.BookmarkColumns.CREATED)));
			bk.setParentUuid(c.getInt(c.getColumnIndex("parent_uuid")));
			bk.setModified(c.getInt(c.getColumnIndex("modified")));
			bk.setFolder(c.getInt(c.getColumnIndex("folder")));
			bk.setDatabaseId(c.getInt(c.getColumnIndex(BaseColumns._ID)));
			bk.setUuid(c.getInt(c.getColumnIndex("uuid")));
			bk.setExtra1(c.getString(c.getColumnIndex("ext1")));
			bk.setExtra2(c.getString(c.getColumnIndex("ext2")));
			bk.setExtra3(c.getString(c.getColumnIndex("ext3")));
			bk.setOrderIndex(c.getInt(c.getColumnIndex("order_index")));
		
			byte[] b = c.getBlob(c.getColumnIndex(Browser.BookmarkColumns.FAVICON));
			if (b != null) {
				bk.setFavicon(BitmapUtils.bytesToBitmap(b));
			}
		}
		return bk;
	}

	/**
	 * A helper exception yields null rather than an empty list; callers must check for both.
	 */
	public List getBookmarksInFolder(Folder folderRecord) {
		List list = null;
		try {
			Cursor c = dbHelper.getFolderChildren(folderRecord);
			list = cursorToBookmarks(c);
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
		}
		return list;
	}

	public List getRootBookmarks() {
		List list = null;
		try {
			Cursor c = dbHelper.getRootBookmarks();
			list = cursorToBookmarks(c);
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
		}
		return list;
	}

	public List getSubFolders(Folder parentFolder) {
		List folders = null;
		try {
			Cursor cursor = dbHelper.getSubFolders(parentFolder);
			folders = cursorToFolders(cursor);
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
		}
		return folders;
	}

	/**
	 * Takes its list from getRootFolders, so it returns whatever that query selects.
	 */
	public List getAllFolders() {
		List folders = null;
		try {
			Cursor cursor = dbHelper.getRootFolders();
			folders = cursorToFolders(cursor);
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
		}
		return folders;
	}

	private List cursorToFolders(Cursor cursor) {
		List folders = new ArrayList();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					folders.add(cursorToFolder(cursor, i));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return folders;
	}

	/**
	 * Reads only _ID, title, parent_uuid and uuid from the row.
	 */
	private Folder cursorToFolder(Cursor c, int index) {
		Folder rec = null;
		if (c != null && index < c.getCount()) {
			rec = new Folder();
			c.moveToPosition(index);
			rec.rowId = c.getInt(c.getColumnIndex(BaseColumns._ID));
			rec.title = c.getString(c.getColumnIndex(Browser.BookmarkColumns.TITLE));
			rec.parentUuid = c.getInt(c.getColumnIndex("parent_uuid"));
			rec.uuid = c.getInt(c.getColumnIndex("uuid"));
		}
		return rec;
	}

	/**
	 * "folder" is set to 1, and "created" is the time of this conversion rather than a value
	 * stored on the Folder.
	 */
	private ContentValues toContentValues(Folder folderRecord) {
		if (folderRecord == null)
			return null;
		ContentValues values = new ContentValues();
		values.put(Browser.BookmarkColumns.TITLE, folderRecord.title);
		values.put("parent_uuid", folderRecord.parentUuid);
		values.put("uuid", folderRecord.uuid);
		values.put("folder", 1);
		values.put(Browser.BookmarkColumns.CREATED, System.currentTimeMillis());

		values.put("modified", 1);
		return values;
	}



	/**
	 * Returns whatever updateTitleByUuid reports for this title and uuid, or false if it throws.
	 */
	public boolean existsWithUuid(String title, int uuid) {
		boolean result = false;
		try {
			result = dbHelper.updateTitleByUuid(title, uuid);
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
		}
		return result;
	}

	/**
	 * Returns checkFolderNameAvailable's result, or -1 for a null folder or an exception.
	 */
	public int updateFolder(Folder folderRecord) {
		try {
			if (folderRecord != null) {
				return dbHelper.checkFolderNameAvailable(folderRecord);
			}
		} catch (Exception e) {
			Logger.logException("BookmarkManager", e);
		}
		return -1;
	}

	/**
	 * importSystemBookmarks treats a result of 0 as meaning a folder with this title already
	 * exists.
	 */
	public int insertFolder(Folder folderRecord) {
		return dbHelper.insertFolderIfNameFree(toContentValues(folderRecord), folderRecord);
	}

	/**
	 * The order is: mark this folder's children, recurse into each subfolder, then mark the folder
	 * itself. Subfolders are fetched after markChildrenDeleted, so getSubFolders must still return
	 * them for the recursion to reach deeper levels.
	 */
	public void deleteFolder(Folder folder) {
		if (folder == null) {
			return;
		}
		removeFolderRecord(folder);

		List folders = getSubFolders(folder);
		if (folders != null) {
			for (Folder subFolder : (List<Folder>) folders) {
				deleteFolder(subFolder);
			}
		}

		dbHelper.markFolderDeleted(folder);
	}

	private int removeFolderRecord(Folder folder) {
		return dbHelper.markChildrenDeleted(folder);
	}

	/**
	 * A null cursor gives null, and a cursor with no rows gives a Folder with default fields. The
	 * cursor is closed in both cases.
	 */
	private Folder readFirstFolder(Cursor c) {
		Folder folderRec = null;
		try {
			if (c != null) {
				folderRec = new Folder();
				if (c.moveToFirst()) {
					folderRec = cursorToFolder(c, 0);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return folderRec;
	}

	/**
	 * First deletes rows with deleted='1', then sets modified='1' on every remaining row. Failures
	 * are printed and not rethrown.
	 */
	public void purgeDeletedBookmarks() {
		Logger.log("BookmarkManager", "realDeleted");
		try {

			DBHelper helper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
			//delete bookmarks
			helper.deleteWhere("bookmarks", "deleted" + "='1'");
			String UPDATE_SQL = "UPDATE bookmarks SET " + "modified" + "='1'";

			//mark all bookmarks modified
			helper.execute(UPDATE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUserSwitched() {
	}

	/**
	 * Reloads on every setting change, whatever the scope or key.
	 */
	public void onSettingChanged(String scope, String key) {
		reloadBookmarks();
	}

	/**
	 * Fetches the helper singleton again before initTable, so the helper in use afterwards is the
	 * current one.
	 */
	public void reloadBookmarks() {
		try {
			initDbHelper();
			dbHelper.initTable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetInstance() {
		instance = null;
	}

}
