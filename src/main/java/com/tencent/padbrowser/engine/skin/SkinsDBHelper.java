/*
 * Creates, rebuilds and repairs the skins SQLite table, and reads and writes its rows. Table setup
 * works on a SQLiteDatabase, while queries, inserts, updates and deletes go through a
 * ContentResolver at CONTENT_URI. If a query throws, the exception text decides whether the table
 * is created or rebuilt, the default skins are inserted again, and the query is retried once.
 * Updates and deletes find rows by skin_path, not by id.
 */
package com.tencent.padbrowser.engine.skin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.padbrowser.QQPadBrowserApp;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.db.BrowserDbUtils;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.db.SqliteOpenHelperManager;

public class SkinsDBHelper {

	public final static Uri CONTENT_URI = Uri.parse("content://com.tencent.padbrowser.db/skins");

	/**
	 * Runs the CREATE inside a transaction. Any exception, such as one from a table that already
	 * exists, is printed and not thrown, so the caller sees no error.
	 */
	public static void createTable(SQLiteDatabase db) {
		Logger.log("SkinsDBHelper","creat table: skins");

		db.beginTransaction();
		try {
			String CREATE_TABLE_SQL = "CREATE TABLE skins"
					 + " (_id INTEGER PRIMARY KEY autoincrement,"
					 + "custom INTEGER NOT NULL DEFAULT 0 "
					 + " , name TEXT"
					 + ",selected INTEGER NOT NULL DEFAULT 0 "
					 + ",skin_path TEXT "
					 + ", thumbnail_path TEXT "
					 + ", location INTEGER NOT NULL DEFAULT 0 "
					 + ",type INTEGER NOT NULL DEFAULT 0 "
					 + ",new INTEGER NOT NULL DEFAULT 0 "
					 + ",height INTEGER NOT NULL DEFAULT 0 "
					 + ",width INTEGER NOT NULL DEFAULT 0 "
					 + ",portx INTEGER NOT NULL DEFAULT 0 "
					 + ",porty INTEGER NOT NULL DEFAULT 0 "
					 + ",landx INTEGER NOT NULL DEFAULT 0 "
					 + ",landy INTEGER NOT NULL DEFAULT 0 "
					 + ");";
			db.execSQL(CREATE_TABLE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * Drops any existing skins table and creates it again with the current columns, so every
	 * stored row is lost. If execSQL throws an SQLException, setTransactionSuccessful is skipped
	 * and endTransaction rolls the work back.
	 */
	public static void recreateTable(SQLiteDatabase db) {
		Logger.log("SkinsDBHelper","recreat table :skins");

		db.beginTransaction();
		try {
			if (DBHelper.hasTable(db, "skins")) {
				Logger.log("SkinsDBHelper","drop table");

				db.execSQL("DROP TABLE skins;");
			}
			String CREATE_TABLE_SQL = "CREATE TABLE skins"
					+ " (_id INTEGER PRIMARY KEY autoincrement,"
					+ "custom INTEGER NOT NULL DEFAULT 0 "
					+ " , name TEXT"
					+ ",selected INTEGER NOT NULL DEFAULT 0 "
					+ ",skin_path TEXT "
					+ ", thumbnail_path TEXT "
					+ ", location INTEGER NOT NULL DEFAULT 0 "
					+ ",type INTEGER NOT NULL DEFAULT 0 "
					+ ",new INTEGER NOT NULL DEFAULT 0 "
					+ ",height INTEGER NOT NULL DEFAULT 0 "
					+ ",width INTEGER NOT NULL DEFAULT 0 "
					+ ",portx INTEGER NOT NULL DEFAULT 0 "
					+ ",porty INTEGER NOT NULL DEFAULT 0 "
					+ ",landx INTEGER NOT NULL DEFAULT 0 "
					+ ",landy INTEGER NOT NULL DEFAULT 0 "
					+ ");";
			db.execSQL(CREATE_TABLE_SQL);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.logException("SkinsDBHelper", e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The exception message picks the repair. A missing table is created, and a missing column
	 * causes the whole table to be dropped and rebuilt. Both cases then insert the default skins
	 * and return true. Any other message is printed and returns false.
	 */
	public static boolean repairTable(SQLiteDatabase db, Exception e) {
		boolean repair = false;
		if (e.getMessage().contains("no such table: skins:")) {
			createTable(db);
			SkinsDataManager.insertDefaultSkins(db,QQPadBrowserApp.getContext());
			repair = true;
		} else if (e.getMessage().contains("no such column:")) {
			recreateTable(db);
			SkinsDataManager.insertDefaultSkins(db,QQPadBrowserApp.getContext());
			repair = true;
		}else{
			e.printStackTrace();
		}
		
		return repair;
	}
	
	/**
	 * If the first query throws, the table is repaired through the primary helper's writable
	 * database and the query runs once more. An exception from that second query goes to the
	 * caller.
	 */
	private static Cursor querySkins(ContentResolver cnResolver, String selection) {
		Cursor cursor = null;
		try {
			cursor = cnResolver.query(CONTENT_URI, BrowserDbUtils.Skins.getColumns(), selection,
					null, null);
		} catch (Exception e) {
			SQLiteDatabase db = SqliteOpenHelperManager.getInstance()
					.getPrimaryHelper().getWritableDatabase();
			
			repairTable(db, e);
			cursor = cnResolver.query(CONTENT_URI, BrowserDbUtils.Skins.getColumns(),
					selection, null, null);
		}
		
		return cursor;
	}
	
	public static Cursor queryCustomSkins(ContentResolver cnResolver) {
		return querySkins(cnResolver, "custom == 1");
	}
		
	public static Cursor queryDefaultSkins(ContentResolver cnResolver) {
		return querySkins(cnResolver, "custom == 0");
	}

	public static Cursor queryLocalCustomSkins(ContentResolver cnResolver) {
		// Location 0 is also the default both in the table and in a new Skin.
		return querySkins(cnResolver, "location == 0 AND custom == 1");
	}

	public static void insertSkin(ContentResolver cnResolver, ContentValues values) {
		cnResolver.insert(CONTENT_URI, values);
	}
	
	public static void insertSkinToDb(SQLiteDatabase db, ContentValues values) {
		db.insert("skins", "NULL", values);
	}

	public static void deleteSkin(ContentResolver cnResolver, Skin skin) {
		deleteSkinByPath(cnResolver, skin.getSkinPath());
	}

	public static void deleteSkinByPath(ContentResolver cnResolver, String path) {
		// Deletes every row with exactly this path, including duplicates.
		cnResolver.delete(CONTENT_URI, "skin_path == ?",
				new String[] { path });
	}

	public static void updateSkin(ContentResolver cnResolver, Skin skin) {
		// Writes the full column set built from the skin to every row with the same skin_path. The
		// skin's id plays no part in the match.
		ContentValues values = SkinsDataManager.toContentValues(skin);

		cnResolver.update(CONTENT_URI, values, "skin_path == ?",
				new String[] { skin.getSkinPath() });
	}
}
