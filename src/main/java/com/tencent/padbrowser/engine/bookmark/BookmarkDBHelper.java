/*
 * Keeps a bookmark tree in one SQLite table named bookmarks. Each row is either a bookmark
 * (folder=0) or a folder (folder=1), and parent_uuid points to its parent's uuid. A single root
 * folder row, titled root with parent_uuid 0 or -1, sits at the top. A lazily made singleton binds
 * to the engine's user database helper and prepares the table; instance methods go through that
 * helper. Static methods use either the engine's user helper or a SQLiteDatabase handed in during
 * create, upgrade or migration. The static rootUuid is shared by all of them and is refreshed
 * whenever the root is looked up or replaced. Most removals are soft (deleted=1, filtered by
 * deleted!='1'), and local edits set modified=1 until resetModifiedFlags clears them.
 */
package com.tencent.padbrowser.engine.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.db.DBHelperManager;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.BookmarkAndHistoryView;

import java.util.HashMap;
import java.util.Map;

public class BookmarkDBHelper {
	private static final String TAG = BookmarkDBHelper.class.getSimpleName();
	static int version = 0;
	/**
	 * Created by the first getInstance call. Its constructor also fills the static dbHelper used
	 * by the instance methods.
	 */
	private static BookmarkDBHelper instance;
	private static DBHelper dbHelper;
	/**
	 * Uuid of the current root folder row, or -1 while unknown. It is written as a side effect by
	 * findRootFolderUuid, hasRootFolder, insertRootFolder, addBookmark, insertFolderIfNameFree,
	 * getRootBookmarks and insertBookmark. fixOrphanParents, migrateOldData and
	 * upgradeFromOldVersion read it as the parent for the rows they write.
	 */
	public static int rootUuid = -1;

	public static BookmarkDBHelper getInstance() {
		if (instance == null) {
			instance = new BookmarkDBHelper();
		}
		return instance;
	}

	private BookmarkDBHelper() {
		dbHelper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
		initTable();
	}

	/**
	 * When the table is missing it is created empty, and no root row is added here, so rootUuid
	 * keeps its old value. When the table already exists, the root is resolved, and a root row is
	 * inserted if none is found.
	 */
	public synchronized void initTable() {
		boolean isExist = dbHelper.tableExists("bookmarks");
		if (!isExist) {
			String sql = "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY autoincrement,uuid INTEGER NOT NULL UNIQUE, title TEXT,url TEXT,folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, created LONG,favicon BLOB, ext1 TEXT, ext2 TEXT, ext3 TEXT);";
			dbHelper.execute(sql);
		} else {
			rootUuid = findRootFolderUuid();
		}

	}

	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL
	 * literal.
	 */
	private static String escapeSql(String value) {
		// A value of O'Neil becomes O''Neil, which keeps the SQL literal closed. Null is returned
		// as is, and Java string concatenation then writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Looks up the root folder, inserting a new one when none exists.
	 *
	 * @return -1 maybe error, >=0 is rootuuid
	 */
	private static int findRootFolderUuid() {
		// A root is any undeleted row titled root whose parent_uuid is -1 or 0. If none exists,
		// one is inserted with a random id, and that id is stored in rootUuid and returned. Both
		// the insert failure and the query failure yield -1, which callers treat as no root.
		Cursor c = null;
		try {
			String where = "(parent_uuid='-1' OR parent_uuid='0') AND title='root' AND deleted='0'";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered("bookmarks", where, null);
			// If several rows match, the uuid of the first row the cursor returns is used.
			if (c != null && c.moveToFirst()) {
				return c.getInt(c.getColumnIndex("uuid"));
			} else {
				Logger.log(TAG,
						"#WARNING# isExistRootFolder root folder is null");
				try {
					ContentValues values = new ContentValues();
					values.put("title", "root");
					values.put("parent_uuid", 0);
					values.put("folder", 1);
					values.put("created", System.currentTimeMillis());
					values.put("deleted", 0);
					values.put("modified", 1);
					// The insert does not test this id against existing uuids, unlike
					// generateUniqueUuid.
					rootUuid = Utilities.randomId();
					values.put("uuid", rootUuid);
					AppEngine.getInstance().getDbHelperManager()
							.getUserHelper()
							.insert("bookmarks", values);
					return rootUuid;
				} catch (Exception e) {
					Logger.log(TAG,
							"###ERROR### isExistRootFolder have a exception3222:"
									+ e.toString());
					return -1;
				}
			}
		} catch (Exception e) {
			Logger.log(TAG, "###ERROR### isExistRootFolder have a exception:"
					+ e.toString());
			return -1;
		} finally {
			// Runs on every return path above, so the lookup cursor is always released.
			if(c != null)c.close();
		}
	}

	/**
	 * Same root predicate as findRootFolderUuid, but run on a database passed in. When a root is
	 * found, it also stores its uuid in rootUuid. A null cursor or an exception counts as no root.
	 */
	private static boolean hasRootFolder(SQLiteDatabase db) {
		Cursor c = null;
		try {
			String where = "(parent_uuid='-1' OR parent_uuid='0') AND title='root' AND deleted='0'";
			c = db.query("bookmarks", null, where, null,
					null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					rootUuid = c.getInt(c.getColumnIndex("uuid"));
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
			return false;
		} finally {
			if(c != null)c.close();
		}
		return false;
	}

	/**
	 * insert root folder into DB
	 * 
	 * @param db
	 */
	public static void insertRootFolder(SQLiteDatabase db) {
		// The existence check means repeated calls add at most one root per database. The fresh
		// uuid is random and goes into rootUuid, so later inserts on this helper see the new root.
		if (!hasRootFolder(db)) {
			Logger.log("damon", "insert root folder sqlitedatabase db");
			ContentValues values = new ContentValues();
			values.put("title", "root");
			values.put("parent_uuid", 0);
			values.put("folder", 1);
			values.put("created", System.currentTimeMillis());
			values.put("deleted", 0);
			values.put("modified", 1);
			rootUuid = Utilities.randomId();
			values.put("uuid", rootUuid);
			db.insert("bookmarks", null, values);
		}

	}

	// upgrade old version DB
	public static boolean upgradeFromOldVersion(SQLiteDatabase db, Context context) {
		// Copies data from the public helper's folders table and its bookmarks rows with
		// bookmark='1' into db. All copies run inside one transaction on db. Every old folder name
		// becomes a folder directly under rootUuid, so the value of rootUuid at call time is the
		// parent written; if it is still -1, the rows get parent -1.
		Logger.log(TAG, "SQL_CREATE_TABLE :CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY autoincrement,uuid INTEGER NOT NULL UNIQUE, title TEXT,url TEXT,folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, created LONG,favicon BLOB, ext1 TEXT, ext2 TEXT, ext3 TEXT);");
		Logger.log("damon", "in the upgrade(db)");
		db.beginTransaction();
		Map<String, Integer> folderMap = new HashMap<String, Integer>();
		// get all folders and create the hierarchy
		Cursor fc = null;
		try {
			fc = DBHelperManager.getInstance(context).getPublicHelper()
					.query(false, "folders", null, null, null, null, null);
			// An exception in this folder loop is logged and swallowed, so the bookmark copy below
			// still runs inside the same transaction.
			while (fc != null && fc.moveToNext()) {
				// get the name of each of them
				String folderName = fc.getString(fc.getColumnIndex("name"));
				Folder folder = new Folder(folderName, rootUuid, generateUniqueUuidInDb(db));
				// The result is 1 only when the row was inserted. A name already present under the
				// same parent gives 0 and adds no map entry, so bookmarks in that folder fall back
				// to the root.
				if (insertFolderIfNameFreeInDb(db, buildFolderValues(db, folder), folder) == 1) {
					folderMap.put(folderName, folder.uuid);
				}
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			if(fc != null)fc.close();
		}

		Cursor c = DBHelperManager.getInstance(context)
				.getPublicHelper()
				.query(false, "bookmarks",
						"bookmark='1'", null, null,
						"date DESC", null);
		try {
			while (c != null && c.moveToNext()) {
				ContentValues value = new ContentValues();
				value.put("title",
						c.getString(c.getColumnIndex("title")));
				value.put("favicon",
						c.getBlob(c.getColumnIndex("favicon")));
				value.put("url",
						c.getString(c.getColumnIndex("url")));
				// build the hierarchy
				int idx = c.getColumnIndex("folder");

				// A result of -1 means the old table has no folder column, and every bookmark then
				// goes to the root.
				if (idx != -1) {
					String folderPath = c.getString(idx);

					if (folderPath.equals("/")) {
						value.put("parent_uuid", rootUuid);
					} else {
						// Paths are matched on their name with every slash removed. For example,
						// /News/ looks up News, and a nested /a/b looks up ab, which matches no
						// single folder and so falls back to the root.
						if (folderPath.startsWith("/")) {
							String folderName = stripSlashes(folderPath);
							if (folderMap.get(folderName) != null) {
								value.put("parent_uuid",
										folderMap.get(folderName));
							} else {
								value.put("parent_uuid", rootUuid);
							}
						} else {
							value.put("parent_uuid", rootUuid);
						}
					}
				} else {
					value.put("parent_uuid", rootUuid);
				}
				// The old date is not copied: created is set to the migration time, and every
				// imported row is flagged as modified.
				value.put("uuid", generateUniqueUuidInDb(db));
				value.put("created", System.currentTimeMillis());
				value.put("modified", 1);
				db.insert("bookmarks", null, value);
			}
			Logger.log(TAG, "Import old data - done ");
			// Only a clean pass commits. A SQLException skips this line, returns false, and
			// endTransaction then rolls back the folder inserts as well.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.log(TAG, "Error occurs while upgrading - " + e);
			return false;
		} finally {
			db.endTransaction();
			if(c != null)c.close();
		}
		return true;
	}

	/**
	 * Creates the bookmarks table on the given database with the same schema that initTable uses.
	 * On failure the error is printed, the transaction is left uncommitted, and no exception
	 * reaches the caller.
	 */
	public static void createTable(SQLiteDatabase db) {
		Logger.log(TAG, "creat table: bookmarks");
		db.beginTransaction();
		try {
			String sql = "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY autoincrement,uuid INTEGER NOT NULL UNIQUE, title TEXT,url TEXT,folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, created LONG,favicon BLOB, ext1 TEXT, ext2 TEXT, ext3 TEXT);";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Drops and recreates the table inside one transaction, which discards every row, the root
	 * included. The static rootUuid is left unchanged.
	 */
	public static void recreateTable(SQLiteDatabase db) {
		Logger.log(TAG, "recreat table :bookmarks");
		db.beginTransaction();
		try {
			if (DBHelper.hasTable(db, "bookmarks")) {
				Logger.log(TAG, "drop table");
				db.execSQL("DROP TABLE bookmarks;");
			}
			String sql = "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY autoincrement,uuid INTEGER NOT NULL UNIQUE, title TEXT,url TEXT,folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, created LONG,favicon BLOB, ext1 TEXT, ext2 TEXT, ext3 TEXT);";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.logException(TAG, e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The values must hold an Integer under parent_uuid, because the cast unboxes it. A parent of
	 * -1 means place the row in the root. The root is then looked up, or inserted directly on the
	 * user database if the lookup returns a negative value. Returns true when the insert gives a
	 * row id of 0 or more.
	 */
	public boolean addBookmark(ContentValues values) {
		if (values != null && values.size() > 0) {
			int parentUuid = (Integer) values.get("parent_uuid");
			if (parentUuid == -1) {
				rootUuid = findRootFolderUuid();
				if (rootUuid >= 0) {
					values.put("parent_uuid", rootUuid);
				} else {
					insertRootFolder(AppEngine.getInstance().getDbHelperManager()
							.getUserHelper().getDatabase());
					values.put("parent_uuid", rootUuid);
				}
			}

			long tmp = dbHelper.insert("bookmarks",
					values);
			if (tmp >= 0)
				return true;
		}
		return false;
	}

	/**
	 * A true result only means the update did not throw; it says nothing about whether any row had
	 * that uuid.
	 */
	public boolean updateByUuid(ContentValues values, int uuid) {
		boolean status = false;
		if (values != null && values.size() > 0) {
			try {
				String where = "uuid='" + uuid + "'";
				dbHelper.updateWhere("bookmarks", values, where);
				status = true;
			} catch (Exception e) {
				Logger.logException(TAG, e);
			}
		}
		return status;
	}

	/**
	 * Returns every undeleted bookmark row in any folder, newest first, or null on error. The
	 * caller must close the cursor.
	 */
	public Cursor getBookmarks() {
		Cursor c = null;
		try {
			String where = "folder='0' AND deleted!='1'";

			String orderBy = "created DESC";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered("bookmarks", where, orderBy);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}
		return c;
	}

	/**
	 * Returns every row, including folders and soft-deleted rows, newest first.
	 */
	public Cursor getAllItems() {
		Cursor c = null;
		try {
			String orderBy = "created DESC";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered("bookmarks", null, orderBy);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}
		return c;
	}

	/**
	 * Exact URL match among undeleted rows whose parent is the given folder. The folder flag is
	 * not filtered here.
	 */
	public boolean containsUrlInFolder(String url, Folder folderInfo) {
		Cursor c = null;
		try {
			String where = "url='" + escapeSql(url) + "' AND parent_uuid='"
					+ folderInfo.uuid + "' AND deleted!='1'";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered("bookmarks", where, null);
			if (c != null) {
				int count = c.getCount();
				if (count > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
			return false;
		} finally {
			if(c != null)c.close();
		}
		return false;
	}

	/**
	 * Substring match through LIKE. Only quotes are escaped, so % and _ in url still act as
	 * wildcards; for example, a_b also matches axb. A null cursor throws inside the try, and the
	 * method then returns false.
	 */
	public boolean containsUrlLike(String url) {
		Cursor c = null;
		try {
			String where = "folder='0' AND url like '%" + escapeSql(url)
					+ "%' AND deleted!='1'";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered("bookmarks", where, null);
			return c.moveToFirst();
		} catch (Exception e) {
			Logger.logException(TAG, e);
			return false;
		} finally {
			if(c != null)c.close();
		}
	}

	/**
	 * Marks the row with the given _id as deleted.
	 * 
	 * @param id
	 * @return
	 */
	public boolean markDeletedById(int id) {

		// True means the update ran without an exception, even if no row had that _id.
		boolean flage = false;
		try {
			String where = "_id='" + id + "'";
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.updateWhere("bookmarks", values, where);
			flage = true;
		} catch (Exception e) {
			Logger.logException(TAG, e);
			flage = false;
		}
		return flage;
	}

	/**
	 * Marks the row with the given uuid as deleted.
	 * 
	 * @param uuid
	 * @return
	 */
	public static boolean markDeletedByUuid(int uuid) {

		// Static twin of markDeletedById that keys on uuid instead. It is used by insertBookmark
		// when the root is replaced.
		boolean flage = false;
		try {
			String where = "uuid='" + uuid + "'";
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.updateWhere("bookmarks", values, where);
			flage = true;
		} catch (Exception e) {
			Logger.logException(TAG, e);
			flage = false;
		}
		return flage;
	}

	/**
	 * A folder with parentUuid 0 and a title equal to root (any case) is treated as the root. Its
	 * bookmarks are then read through the uuid freshly resolved by getRootBookmarks, not
	 * folder.uuid. A root whose parentUuid is -1 takes the else branch. Only bookmarks are
	 * returned, never subfolders.
	 */
	public Cursor getFolderChildren(Folder folder) {
		Cursor c = null;
		String where = "folder='0' AND parent_uuid='" + folder.uuid
				+ "' AND deleted!='1'";
		if (folder.parentUuid == 0 && folder.title.equalsIgnoreCase("root")) {
			c = getRootBookmarks();
		} else {
			try {
				String order = "created DESC";
				c = dbHelper.queryOrdered("bookmarks", where,
						order);
			} catch (Exception e) {
				Logger.logException(TAG, e);
				return null;
			}
		}
		return c;
	}

	/**
	 * The caller owns the returned cursor. It is null if the query throws.
	 */
	public Cursor queryByFolderAndUrl(Folder folderInfo, String url) {
		Cursor c = null;
		try {
			String where = "parent_uuid='" + folderInfo.uuid
					+ "' AND url='" + escapeSql(url) + "' AND deleted!='1'";
			String order = "created DESC";
			c = dbHelper.queryOrdered("bookmarks", where, order);
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return c;
	}

	/**
	 * Returns whatever updateWhere reports, or -1 if the update throws.
	 */
	public int updateByFolderAndUrl(Folder folderInfo, String url,
			ContentValues values) {
		int result = -1;
		try {
			String where = "parent_uuid='" + folderInfo.uuid
					+ "' AND url='" + escapeSql(url) + "' AND deleted!='1'";
			result = dbHelper.updateWhere("bookmarks", values, where);
		} catch (Exception e) {
			Logger.logException(TAG, e);

		}
		return result;
	}

	/**
	 * Resolves the root again on each call, which can insert a root row. It returns null when no
	 * root can be found or made.
	 */
	public Cursor getRootBookmarks() {
		Cursor c = null;

		rootUuid = findRootFolderUuid();
		if (rootUuid < 0)
			return null;
		try {
			String where = "folder='0' AND parent_uuid='" + rootUuid
					+ "' AND deleted!='1'";
			String orderBy = "created DESC";
			c = dbHelper.queryOrdered("bookmarks", where, orderBy);
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return c;
	}

	/**
	 * Uses the same root test as getFolderChildren. Folders come sorted by title in descending
	 * order, so Z comes before A.
	 */
	public Cursor getSubFolders(Folder folderInfo) {
		Cursor c = null;
		if (folderInfo.parentUuid == 0 && folderInfo.title.equalsIgnoreCase("root")) {
			c = getRootFolders();
		} else {
			try {
				String where = "parent_uuid='" + folderInfo.uuid
						+ "' AND folder='1' AND deleted!='1'";
				String orderBy = "title DESC";
				c = dbHelper.queryOrdered("bookmarks", where, orderBy);
			} catch (Exception e) {
				Logger.logException(TAG, e);
			}
		}
		return c;
	}

	/**
	 * Looks up the root into a local, but findRootFolderUuid still updates the static rootUuid
	 * when it has to insert one.
	 */
	public Cursor getRootFolders() {
		Cursor c = null;
		int uuid = findRootFolderUuid();
		if (uuid == -1) {
			return null;
		}
		try {
			String where = "parent_uuid='" + uuid
					+ "' AND folder='1' AND deleted!='1'";
			String orderBy = "title DESC";
			c = dbHelper.queryOrdered("bookmarks", where, orderBy);
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return c;
	}

	/**
	 * Also sets modified=1, so the rename is counted among the rows resetModifiedFlags later
	 * clears.
	 */
	public boolean updateTitleByUuid(String label, int uuid) {
		boolean updated = false;
		try {
			String where = "uuid='" + uuid + "'";
			ContentValues values = new ContentValues();
			values.put("title", label);
			values.put("modified", 1);
			dbHelper.updateWhere("bookmarks", values, where);
			updated = true;
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return updated;
	}

	/**
	 * test whether a folder name can be inserted
	 *
	 * @return 2 if unused, 0 if already used, -1 if the name is empty
	 */
	public int checkFolderNameAvailable(Folder folderInfo) {
		// Uniqueness here is checked across the whole table among undeleted folders, whatever
		// their parent, unlike insertFolderIfNameFree. A query exception is not caught and reaches
		// the caller.
		if (folderInfo.title.length() == 0) {
			return -1;
		}
		Cursor c = null;
		try {
			String where = "title='" + escapeSql(folderInfo.title)
					+ "' AND deleted!='1' AND folder='1'";
			String orderBy = "title DESC";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered("bookmarks", where, orderBy);
			if (c != null && c.getCount() != 0) {
				return 0;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 2;
	}

	/**
	 * try to insert a folder Info only when its name has not been already used
	 *
	 * @return 1 for successful, 0 for already used name. -1 if other problem
	 *         occurs
	 */
	public int insertFolderIfNameFree(ContentValues values, Folder folderInfo) {
		if (folderInfo.title.length() == 0) {
			return -1;
		}
		// As in addBookmark, parent -1 (rootUuid before the root row exists) asks for the root.
		if (folderInfo.parentUuid == -1) {
			// This mutates folderInfo and rewrites parent_uuid in values. If findRootFolderUuid
			// fails, both keep -1.
			folderInfo.parentUuid = rootUuid = findRootFolderUuid();
			values.put("parent_uuid", rootUuid);
		}
		Cursor c = null;
		try {
			// A duplicate is an undeleted folder with the same title under the same parent. A
			// bookmark with that title does not block the insert.
			String where = "title='" + escapeSql(folderInfo.title)
					+ "' AND parent_uuid='" + folderInfo.parentUuid
					+ "' AND deleted!='1' AND folder='1'";
			String orderBy = "title DESC";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered("bookmarks", where, orderBy);
			if (c != null && c.getCount() != 0) {
				return 0;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		long result = dbHelper.insert("bookmarks", values);
		if (result >= 0)
			return 1;
		return -1;
	}

	/**
	 * 
	 * @param folderInfo
	 *            the parents of those children
	 * @return count of deleted items
	 */
	public int markChildrenDeleted(Folder folderInfo) {
		// Soft-deletes only direct children of the folder, both bookmarks and subfolders. Rows
		// inside those subfolders are untouched. The count includes children that were already
		// deleted.
		int count = 0;
		if (folderInfo != null) {
			try {
				String where = "parent_uuid='" + folderInfo.uuid + "'";
				ContentValues values = new ContentValues();
				values.put("deleted", 1);
				count = dbHelper.updateWhere("bookmarks", values,
						where);
			} catch (Exception e) {
				Logger.logException(TAG, e);
			}
		}
		return count;
	}

	/**
	 * Marks only the folder row itself; its children stay visible unless markChildrenDeleted is
	 * also called.
	 */
	public boolean markFolderDeleted(Folder folderInfo) {
		boolean marked = false;
		try {
			String where = "uuid='" + folderInfo.uuid + "'";
			ContentValues values = new ContentValues();
			values.put("deleted", 1);
			AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.updateWhere("bookmarks", values, where);
			marked = true;
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return marked;
	}

	/**
	 *
	 * @return a new unique uuid
	 */
	public static int generateUniqueUuid() {
		// Draws random ids until one is unused. Soft-deleted rows still count as used. Because
		// hasUuidInTable returns false on an exception, a query error ends the loop with an
		// unchecked id.
		int newUuid = Utilities.randomId();
		while (hasUuidInTable("bookmarks", newUuid)) {
			newUuid = Utilities.randomId();
		}
		return newUuid;
	}

	/**
	 * True when any row, deleted or not, has this uuid. A null cursor throws and is reported as
	 * false.
	 */
	private static boolean hasUuidInTable(String table, int uuid) {
		Cursor c = null;
		try {
			String where = "uuid='" + uuid + "'";
			c = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryOrdered(table, where, null);
			return c.moveToFirst();
		} catch (Exception e) {
			Logger.logException(TAG, e);
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Returns the undeleted row with this uuid, or an empty cursor if it is deleted. The caller
	 * must close it.
	 */
	public Cursor queryByUuid(int uuid) {
		Cursor c = null;
		try {
			String where = "uuid='" + uuid + "' AND deleted!='1'";
			String orderBy = "title DESC";
			c = dbHelper.queryOrdered("bookmarks", where, orderBy);
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return c;
	}

	/**
	 * A hard delete of the row whose uuid equals row_id, which is not the _id. Returns the number
	 * of rows removed, or 0 on error.
	 */
	public static int deleteBookmark(Context ctx, int row_id) {
		int count = 0;
		String whereClause = "uuid = '" + row_id + "'";
		try {
			count = AppEngine.getInstance().getDbHelperManager().getUserHelper()
					.deleteWhere("bookmarks", whereClause);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * A row titled root with parent -1 or 0 replaces the current root. The old root is
	 * soft-deleted, every row pointing at it is moved under the new uuid, and the static rootUuid
	 * and the view's rootFolder are updated. The row is then inserted, and the row id is returned,
	 * or -1 on failure.
	 */
	public static int insertBookmark(Context ctx, int uuid, String title,
			String url, int parent_uuid, int folder, int order_index) {
		int rowId = -1;
		if (title.equals("root")
				&& (parent_uuid == -1 || parent_uuid == 0)) {
			// This local shadows the static field, which is why the assignment below names the
			// class explicitly.
			int rootUuid = findRootFolderUuid();
			if (rootUuid >= 0) {
				try {
					markDeletedByUuid(rootUuid);
				} catch (Exception e) {
					Logger.logException(TAG, e);
				}
			}
			try {
				// If the lookup returned -1, this moves rows whose parent_uuid is -1 instead.
				// Soft-deleted children are moved as well.
				String where = "parent_uuid='" + rootUuid + "'";
				ContentValues values2 = new ContentValues();
				values2.put("parent_uuid", uuid);
				AppEngine
						.getInstance()
						.getDbHelperManager()
						.getUserHelper()
						.updateWhere("bookmarks", values2, where);
			} catch (Exception e) {
				Logger.log(TAG,
						"###ERROR### have a exception:" + e.getMessage());
			}
			BookmarkDBHelper.rootUuid = uuid;
			BookmarkAndHistoryView.rootFolder.setParentUuid(parent_uuid);
		}
		try {
			ContentValues values = new ContentValues();
			values.put("uuid", uuid);
			values.put("title", title);
			values.put("url", url);
			values.put("parent_uuid", parent_uuid);
			values.put("folder", folder);
			values.put("order_index", order_index);
			// deleted and modified are not set, so they take the schema default of 0.
			values.put("created", System.currentTimeMillis());
			// Every row inserted here, bookmark or folder, gets the same home_icon image as its
			// favicon.
			Bitmap favicon = BitmapUtils.decodeResource(AppEngine.getInstance()
					.getContext().getResources(), R.drawable.home_icon);
			values.put("favicon",
					BitmapUtils.bitmapToBytes(favicon));
			rowId = AppEngine.getInstance().getDbHelperManager()
					.getUserHelper()
					.insert("bookmarks", values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * Overwrites the row with this uuid field by field and clears both deleted and modified, so a
	 * soft-deleted row becomes visible again. Returns the update's result, or -1 on an exception.
	 */
	public static int updateBookmark(Context ctx, int uuid, String title,
			String url, int parent_uuid, int folder, int order_index) {
		int ret = -1;
		String where = "uuid = '" + uuid + "'";
		try {
			ContentValues values = new ContentValues();
			values.put("uuid", uuid);
			values.put("title", title);
			values.put("url", url);
			values.put("parent_uuid", parent_uuid);
			values.put("folder", folder);
			values.put("order_index", order_index);
			values.put("deleted", 0);
			values.put("modified", 0);

			ret = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.update("bookmarks", values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("QQ", "have a exception:" + e.toString());

		}
		return ret;
	}

	/**
	 * Sets modified=0 on every row that had modified=1 and returns how many changed. If the user
	 * helper is null, the null check only logs it; the update then throws, the exception is
	 * caught, and 0 is returned.
	 */
	public static int resetModifiedFlags(Context context) {
		int count = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("modified", 0);
			if (AppEngine.getInstance().getDbHelperManager()
					.getUserHelper() == null) {
				Logger.log("damon",
						"resetModifyFlag getUserInstance is null");
			}
			count = AppEngine.getInstance().getDbHelperManager()
					.getUserHelper()
					.updateWhere("bookmarks", values, "modified=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Walks all rows, deleted ones included. Any row whose parent_uuid is 0 or below and whose
	 * title is not root is moved under the current static rootUuid and flagged as modified. For
	 * example, a row titled News with parent -1 gets parent rootUuid, so this needs rootUuid to be
	 * resolved first.
	 */
	public static void fixOrphanParents(Context ctx) {
		Cursor modifiedCursor = null;
		try {
			modifiedCursor = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getUserHelper()
					.queryWithSelection("bookmarks", null);
			if (modifiedCursor != null) {
				// A fresh cursor starts before the first row, so it is moved onto it before the
				// isAfterLast loop. An empty cursor is already after the last row, and the loop
				// body never runs.
				modifiedCursor.moveToFirst();
				while (!modifiedCursor.isAfterLast()) {
					int row_id = modifiedCursor.getInt(modifiedCursor
							.getColumnIndexOrThrow("uuid"));
					int parent_uuid = modifiedCursor.getInt(modifiedCursor
							.getColumnIndexOrThrow("parent_uuid"));
					String title = modifiedCursor.getString(modifiedCursor
							.getColumnIndexOrThrow("title"));
					if ((parent_uuid <= 0) && !"root".equals(title)) {
						String where = "uuid = '" + row_id + "'";
						ContentValues values = new ContentValues();
						values.put("modified", 1);
						values.put("parent_uuid", rootUuid);
						AppEngine
								.getInstance()
								.getDbHelperManager()
								.getUserHelper()
								.update("bookmarks", values, where, null);
					}
					modifiedCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (modifiedCursor != null) {
				modifiedCursor.close();
			}
		}
	}

	private static String stripSlashes(String path) {
		// Removes every slash rather than trimming the ends: /News/ becomes News, and /a/b becomes
		// ab.
		return path.replace("/", "");
	}

	/**
	 * try to insert a folder Info only when its name has not been already used
	 *
	 * @return 1 for successful, 0 for already used name. -1 if other problem
	 *         occurs
	 */
	public static int insertFolderIfNameFreeInDb(SQLiteDatabase db,
											ContentValues values, Folder folderInfo) {
		// Unlike insertFolderIfNameFree, any row with this title under the parent blocks the
		// insert, including bookmarks and soft-deleted rows, and a parent of -1 is not resolved to
		// the root. Exceptions from the query are not caught here.
		if (folderInfo.title.length() == 0) {
			return -1;
		}
		Cursor c = null;
		try {
			String where = "title='" + escapeSql(folderInfo.title)
					+ "' AND parent_uuid='" + folderInfo.parentUuid + "'";
			String orderBy = "title DESC";
			c = db.query("bookmarks", null, where, null, null, null, orderBy);
			if (c != null && c.getCount() != 0) {
				return 0;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		long result = db.insert("bookmarks", null, values);
		if (result >= 0)
			return 1;
		return -1;
	}

	/**
	 * generate a uuid that the db does not use yet.
	 *
	 * @param db
	 * @return a new unique uuid
	 */
	public static int generateUniqueUuidInDb(SQLiteDatabase db) {
		// Same loop as generateUniqueUuid, but it checks the database passed in. Used while a
		// transaction on that database is open.
		int newUuid = Utilities.randomId();
		while (hasUuidInDb(db, "bookmarks", newUuid)) {
			newUuid = Utilities.randomId();
		}
		return newUuid;
	}

	/**
	 * @see generateUniqueUuidInDb
	 *
	 * @param db
	 * @param table
	 * @param uuid
	 * @return true if the table has a row with the uuid
	 */
	private static boolean hasUuidInDb(SQLiteDatabase db, String table, int uuid) {
		// A null cursor throws and is reported as false.
		Cursor c = null;
		try {
			String where = "uuid='" + uuid + "'";
			c = db.query(table, null, where, null, null, null, null);
			return c.moveToFirst();
		} catch (Exception e) {
			Logger.logException(TAG, e);
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * build the values of a folder row from a folder info.
	 *
	 * @param db
	 * @param folderInfo
	 * @return the values, or null if folderInfo is null
	 */
	public static ContentValues buildFolderValues(SQLiteDatabase db,
			Folder folderInfo) {
		// The folder's uuid and parentUuid are copied as given, and the row is flagged as modified
		// with created set to the current time.
		ContentValues values = null;
		if (folderInfo != null) {
			values = new ContentValues();
			values.put("title", folderInfo.title);
			values.put("parent_uuid", folderInfo.parentUuid);
			values.put("uuid", folderInfo.uuid);
			values.put("folder", 1);
			values.put("created", System.currentTimeMillis());
			values.put("modified", 1);
		}
		return values;
	}

	/**
	 * Copies the top level of another bookmarks database (db) into the user database inside one
	 * transaction. Root bookmarks and root folders go under this helper's current rootUuid, and
	 * each folder's direct bookmarks go under that folder's new uuid. Every step catches its own
	 * errors, so a failing step is cut short but the transaction is still committed. Returns false
	 * only when db has no root, and true otherwise.
	 */
	public boolean migrateOldData(SQLiteDatabase db) {
		int parentUuid = 0;
		Cursor cx = null;

		SQLiteDatabase tempDb = AppEngine
				.getInstance()
				.getDbHelperManager()
				.getUserHelper()
				.getDatabase();

		tempDb.beginTransaction();
		try {
			try {
				// get the root uuid
				cx = db.query("bookmarks", null,
						"(parent_uuid='-1' OR parent_uuid='0') AND title='root' AND deleted='0'",
						null, null, null, null);

				if (cx != null) {
					// On a new cursor, moveToNext lands on the first row, the same as moveToFirst.
					if (cx.moveToNext()) {
						parentUuid = cx.getInt(cx
								.getColumnIndex("uuid"));
					} else {
						parentUuid = 0;
					}
				} else {
					parentUuid = 0;
				}
				// Returning inside the outer try still runs its finally, which ends the
				// transaction without committing. If the query throws before this point,
				// parentUuid stays 0, and the copy continues with rows whose parent is 0.
				if (parentUuid <= 0) {
					return false;
				}
			} catch (Exception e) {
				Logger.log(TAG, "addOldBookmark step 1 error");
			} finally {
				if (cx != null) {
					cx.close();
				}
			}

			// copy bookmarks under the root
			Cursor c = null;

			try {
				c = db.query(
						"bookmarks",
						null,
						"parent_uuid='" + parentUuid
								+ "' AND folder='0' AND deleted='0'", null,
						null, null, null);

				while (c != null && c.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("title",
							c.getString(c.getColumnIndex("title")));
					values.put("url",
							c.getString(c.getColumnIndex("url")));
					values.put("created",
							c.getLong(c.getColumnIndex("created")));
					// New parent is the target's root, not the source root uuid.
					values.put("parent_uuid", rootUuid);

					values.put("deleted",
							c.getInt(c.getColumnIndex("deleted")));
					values.put("modified",
							c.getInt(c.getColumnIndex("modified")));
					values.put("folder",
							c.getInt(c.getColumnIndex("folder")));
					values.put("ext1",
							c.getString(c.getColumnIndex("ext1")));
					values.put("ext2",
							c.getString(c.getColumnIndex("ext2")));
					values.put("ext3",
							c.getString(c.getColumnIndex("ext3")));

					values.put(
							"order_index",
							c.getInt(c.getColumnIndex("order_index")));
					byte[] blob = c.getBlob(c
							.getColumnIndex("favicon"));
					if (blob != null) {
						values.put("favicon", blob);
					}
					values.put("uuid",
							generateUniqueUuidInDb(tempDb));

					// These puts replace the created and modified values copied above, so every
					// copied row carries the migration time and modified=1.
					values.put("created", System.currentTimeMillis());
					values.put("modified", 1);

					// A bookmark is skipped when its URL already exists on any row in the target,
					// whatever its parent or deleted state.
					Cursor bc = tempDb.query(
							"bookmarks",
							null,
							"url='"
									+ escapeSql(c.getString(c
											.getColumnIndex("url")))
									+ "'", null, null, null, null);
					boolean found = bc != null && bc.getCount() != 0;
					if (bc != null) {
						bc.close();
					}
					if (found) {
						continue;
					} else {
						tempDb.insert("bookmarks", null, values);
					}

				}
			} catch (Exception e) {
				Logger.log("TAG", "addOldBookmark step 2 error");
			} finally {
				if (c != null) {
					c.close();
				}
			}

			// copy folders and the bookmarks inside them
			Cursor fc = null;

			try {
				fc = db.query(
						"bookmarks",
						null,
						"parent_uuid='" + parentUuid
								+ "' AND folder='1' AND deleted='0'", null,
						null, null, null);

				while (fc != null && fc.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("title",
							fc.getString(fc.getColumnIndex("title")));
					values.put("url",
							fc.getString(fc.getColumnIndex("url")));
					values.put("created",
							fc.getLong(fc.getColumnIndex("created")));
					values.put("parent_uuid", rootUuid);

					values.put("deleted",
							fc.getInt(fc.getColumnIndex("deleted")));
					values.put("modified",
							fc.getInt(fc.getColumnIndex("modified")));
					values.put("folder",
							fc.getInt(fc.getColumnIndex("folder")));
					values.put("ext1",
							fc.getString(fc.getColumnIndex("ext1")));
					values.put("ext2",
							fc.getString(fc.getColumnIndex("ext2")));
					values.put("ext3",
							fc.getString(fc.getColumnIndex("ext3")));

					values.put("order_index",
							fc.getInt(fc.getColumnIndex("order_index")));
					byte[] blob = fc.getBlob(fc
							.getColumnIndex("favicon"));
					if (blob != null) {
						values.put("favicon", blob);
					}

					// The source uuid is kept to find this folder's children in db after the
					// folder has been given a new uuid.
					int oldUUid = fc.getInt(fc.getColumnIndex("uuid"));

					int newUUid = generateUniqueUuidInDb(tempDb);
					values.put("uuid", newUUid);

					values.put("created", System.currentTimeMillis());
					values.put("modified", 1);

					// append an index to the title until it is unused
					try {
						String title = fc.getString(fc
								.getColumnIndex("title"));
						int index = 1;
						String candidate = title;
						Cursor cursor;
						boolean taken;
						do {
							cursor = tempDb.query(
									"bookmarks",
									null,
									"title='" + escapeSql(candidate) + "'",
									null, null, null, null);
							taken = cursor != null && cursor.getCount() != 0;
							if (cursor != null) {
								cursor.close();
							}
							if (taken) {
								candidate = title + index;
								values.put("title", candidate);
							}
							index++;
						} while (taken);
					} catch (Exception e) {
						Logger.log(TAG,
								"###ERROR###" + e.getMessage());
					}
					tempDb.insert("bookmarks", null, values);
					Cursor cc = null;
					try {
						// Only bookmark children with folder=0 are copied, so subfolders inside
						// this folder, and anything below them, are not carried over.
						cc = db.query(
								"bookmarks",
								null,
								"parent_uuid='" + oldUUid
										+ "' AND folder='0' AND deleted='0'",
								null, null, null, null);
						while (cc != null && cc.moveToNext()) {
							ContentValues value = new ContentValues();
							value.put("title",
									cc.getString(cc.getColumnIndex("title")));
							value.put("url",
									cc.getString(cc.getColumnIndex("url")));
							value.put("created",
									cc.getLong(cc.getColumnIndex("created")));
							// Children point at the new folder uuid just inserted. Their URLs are
							// not deduplicated, unlike the root-level bookmarks.
							value.put("parent_uuid", newUUid);

							value.put("deleted",
									cc.getInt(cc.getColumnIndex("deleted")));
							value.put("folder",
									cc.getInt(cc.getColumnIndex("folder")));
							value.put("ext1",
									cc.getString(cc.getColumnIndex("ext1")));
							value.put("ext2",
									cc.getString(cc.getColumnIndex("ext2")));
							value.put("ext3",
									cc.getString(cc.getColumnIndex("ext3")));

							value.put("order_index",
									cc.getInt(cc.getColumnIndex("order_index")));
							byte[] b = cc.getBlob(cc
									.getColumnIndex("favicon"));
							if (b != null) {
								value.put("favicon", b);
							}
							value.put("uuid",
									generateUniqueUuidInDb(tempDb));

							value.put("created", System.currentTimeMillis());
							value.put("modified", 1);
							tempDb.insert("bookmarks", null, value);
						}

					} finally {
						if (cc != null) {
							cc.close();
						}
					}
				}
			} catch (Exception e) {
				Logger.log("TAG", "addOldBookmark step 3 error");
			} finally {
				if (fc != null) {
					fc.close();
				}
			}

			// Reached even after step 2 or step 3 failed part-way, so rows copied before the
			// failure are committed.
			tempDb.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.log("TAG", "addOldBookmark step 4 error");
		} finally {
			tempDb.endTransaction();

		}
		return true;
	}
}
