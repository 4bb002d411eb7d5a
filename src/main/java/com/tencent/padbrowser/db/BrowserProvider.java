/*
 * Every call goes through getDatabase, which fetches the current user's database and ensures its
 * tables exist. getTable and getSelection then map the Uri to a table and an _id filter.
 * Successful writes notify the Uri's observers, and query registers its cursor for those
 * notifications.
 */
package com.tencent.padbrowser.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.padbrowser.engine.skin.SkinsDBHelper;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;
import com.tencent.padbrowser.engine.snapshot.QuickLinksDBHelper;

import java.util.ArrayList;

/**
 * Serves the current user's quick links (table snapshots) and skins (table skins) under
 * content://com.tencent.padbrowser.db/quicklinks and /skins, a row by appending its _id.
 */
public class BrowserProvider extends ContentProvider {
	public static final String AUTHORITY = "com.tencent.padbrowser.db";
	private static final int QUICKLINKS = 1;
	private static final int QUICKLINK_ID = 2;
	private static final int SKINS = 3;
	private static final int SKIN_ID = 4;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * The last database whose tables were checked. A different instance triggers the check again,
	 * so each database is checked only once while it stays current.
	 */
	private SQLiteDatabase checkedDatabase;

	static {
		// "#" matches a numeric path segment, so quicklinks/12 is QUICKLINK_ID, while
		// quicklinks/abc matches nothing and getTable throws.
		matcher.addURI(AUTHORITY, "quicklinks", QUICKLINKS);
		matcher.addURI(AUTHORITY, "quicklinks/#", QUICKLINK_ID);
		matcher.addURI(AUTHORITY, "skins", SKINS);
		matcher.addURI(AUTHORITY, "skins/#", SKIN_ID);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * The user database of the current user. Its tables are created the first time each
	 * database is used; a new skins table gets the default skins.
	 */
	private synchronized SQLiteDatabase getDatabase() {
		SQLiteDatabase db = DBHelperManager.getInstance(getContext()).getUserHelper().getDatabase();
		if (db != checkedDatabase) {
			// A missing snapshots table is recreated. A missing skins table is first created and
			// then seeded with the default skins; the order matters because the insert needs the
			// table.
			if (!DBHelper.hasTable(db, "snapshots"))
				QuickLinksDBHelper.recreateTable(db);
			if (!DBHelper.hasTable(db, "skins")) {
				SkinsDBHelper.createTable(db);
				SkinsDataManager.insertDefaultSkins(db, getContext());
			}
			checkedDatabase = db;
		}
		return db;
	}

	private static String getTable(Uri uri) {
		switch (matcher.match(uri)) {
		case QUICKLINKS:
		case QUICKLINK_ID:
			return "snapshots";
		case SKINS:
		case SKIN_ID:
			return "skins";
		}
		// An unmatched Uri throws IllegalArgumentException, which every public method reaches
		// through getTable.
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	private static String getSelection(Uri uri, String selection) {
		int match = matcher.match(uri);
		if (match != QUICKLINK_ID && match != SKIN_ID)
			return selection;
		// An item Uri pins the row by its parsed _id and ANDs in the caller's selection within
		// parentheses. For example, skins/5 with "name=?" becomes "_id=5 AND (name=?)".
		String where = "_id=" + ContentUris.parseId(uri);
		return selection == null || selection.length() == 0 ? where : where + " AND (" + selection + ")";
	}

	@Override
	public String getType(Uri uri) {
		String table = getTable(uri);
		int match = matcher.match(uri);
		// For example, skins/5 gives vnd.android.cursor.item/vnd.tencent.padbrowser.skins, while
		// skins gives the dir form.
		String kind = match == QUICKLINK_ID || match == SKIN_ID ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
		return kind + "vnd.tencent.padbrowser." + table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = getDatabase().query(getTable(uri), projection, getSelection(uri, selection), selectionArgs,
				null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = getDatabase().insert(getTable(uri), null, values);
		// SQLite's insert returns -1 on failure; in that case nothing is notified and null is
		// returned instead of a row Uri.
		if (id == -1)
			return null;
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = getDatabase().update(getTable(uri), values, getSelection(uri, selection), selectionArgs);
		// Observers are notified only when rows changed, and on the Uri exactly as given.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = getDatabase().delete(getTable(uri), getSelection(uri, selection), selectionArgs);
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * All operations run in one transaction: one failing leaves the tables as they were.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// An exception from any operation skips setTransactionSuccessful, so endTransaction in
			// finally rolls back every operation.
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}
}
