/*
 * Brings tables up to their current schema during a database upgrade while trying to keep existing
 * rows. Each table goes through upgradeTable, which calls migrateTable and falls back to
 * recreateTable, which drops the data, only when migrateTable returns false. In migrateTable, a
 * missing table is created; a table with no rows is dropped and recreated; a table with rows is
 * renamed to name_tmp, recreated, filled with the columns both versions share, and the temporary
 * table is dropped. All of this runs in one transaction.
 */
package com.tencent.padbrowser.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.download.DownloadDBHelper;

public class DBUpgradeUtil {
    /**
     * Upgrades historys, download and searchkey, in that order, with no initial row for any of
     * them.
     */
    public static void upgradeMainTables(SQLiteDatabase db) {
        upgradeTable(db, "historys", BrowserDbUtils.History.getColumns(), "CREATE TABLE historys (_id INTEGER PRIMARY KEY,title TEXT,url TEXT,visits INTEGER,last_visit INTEGER," +
            "date LONG,created LONG,deleted INTEGER NOT NULL DEFAULT 0, description TEXT,favicon BLOB DEFAULT NULL," +
            "thumbnail BLOB DEFAULT NULL,touch_icon BLOB DEFAULT NULL,ext1 TEXT, ext2 TEXT, "
            + "ext3 TEXT, user_entered INTEGER);", "DROP TABLE historys;", null, null, null);
        // download has an index, so migrateTable drops it before the rename and creates it again
        // after the copy.
        upgradeTable(db, "download", DownloadDBHelper.COLUMNS, "CREATE TABLE download (id INTEGER " + "PRIMARY KEY autoincrement, url TEXT, filename TEXT, "
            + "filefolderpath TEXT, totalsize LONG, downloadsize LONG, status BYTE, "
            + "supportresume INTEGER, createdate INTEGER, donedate INTEGER, referer TEXT DEFAULT \'\', "
            + "flag INTEGER DEFAULT 0);", "DROP TABLE download;",
            "CREATE INDEX url_fileName_index on download (url, filename);"
            , "DROP INDEX url_fileName_index;", null);
        upgradeTable(db, "searchkey", SearchKeyDBHelper.COLUMNS, "CREATE TABLE searchkey (id INTEGER " + "PRIMARY KEY autoincrement, keyword TEXT, times INTEGER" +
            " DEFAULT 1, createdate INTEGER);", "DROP TABLE searchkey;",
            "CREATE INDEX searchkey_index on searchkey (keyword);", "DROP INDEX searchkey_index;", null);
    }


    /**
     * Upgrades bookmarks, then snapshots.
     */
    public static void upgradeBookmarkTables(SQLiteDatabase db) {
        upgradeTable(db, "bookmarks", BrowserDbUtils.Bookmark.getColumns(), "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY autoincrement,uuid INTEGER" +
            " NOT NULL UNIQUE, title TEXT,url TEXT,folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER" +
            " NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT " +
            "NULL " + "DEFAULT 0 , parent_uuid INTEGER NOT NULL, created LONG,favicon BLOB, ext1 TEXT," +
            " ext2 TEXT, ext3 TEXT);", "DROP TABLE bookmarks;", null, null, null);
        // The snapshots CREATE uses IF NOT EXISTS; after the rename to snapshots_tmp no table of
        // that name exists, so the table is still created.
        upgradeTable(db, "snapshots", BrowserDbUtils.QuickLinks.getColumns(), "CREATE TABLE IF NOT EXISTS" +
            " snapshots (_id INTEGER PRIMARY KEY autoincrement,uuid INTEGER NOT NULL UNIQUE, title TEXT,url TEXT,url_mobile TEXT,folder INTEGER " +
            "DEFAULT 0 , deleted INTEGER DEFAULT 0, modified INTEGER DEFAULT 0, order_index INTEGER DEFAULT 0, " +
            "parent_uuid INTEGER DEFAULT 0, snap_path TEXT, snap_type TEXT DEFAULT 0, ext3 TEXT,snapshot BLOB);",
            "DROP TABLE snapshots;", null, null, null);
    }

    /**
     * An empty drop statement is replaced with DROP TABLE for the table name, so recreateTable
     * always has one to run.
     */
    private static void upgradeTable(SQLiteDatabase db, String tableName, String[] tableColumns, String tableCreateSql, String tableDropSql, String tableIndexCreateSql, String tableIndexDropSql,
                                     ContentValues initialValues) {
        String dropSql = tableDropSql;
        if (TextUtils.isEmpty(tableDropSql))
            dropSql = "DROP TABLE " + tableName + ";";
        if (!DBUpgradeUtil.migrateTable(db, tableName, tableColumns, tableCreateSql, dropSql, tableIndexCreateSql, tableIndexDropSql, initialValues))
            DBUpgradeUtil.recreateTable(db, tableName, tableCreateSql, dropSql, tableIndexCreateSql, initialValues);

    }

    /**
     * Returns false only when none of the listed columns exist in the old table, or when an
     * SQLException interrupts the copy. In both cases the caller rebuilds the table from scratch.
     * Every other outcome returns true, including a fresh create, an empty-table rebuild, or a
     * non-SQL error.
     */
    public static boolean migrateTable(SQLiteDatabase db, String tableName, String[] tableColumns,
                                       String tableCreateSql, String tableDropSql, String tableIndexCreateSql,
                                       String tableIndexDropSql, ContentValues initialValues) {
        boolean ret=true;
        String selectSql;
        boolean exists = false;
        try {
            // If the existence check throws, the table is treated as missing and is created.
            exists = DBHelper.hasTable(db, tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder("SELECT * FROM ");
        builder.append(tableName).append(" LIMIT 1;");
        selectSql = builder.toString();
        if (exists) {
            Cursor cursor=null;
            boolean hasColumns = false;
            try {

                cursor = db.rawQuery(selectSql, null);
                // Only a table with at least one row reaches the copy. A table with no rows takes
                // the else branch and is rebuilt without copying.
                if ((cursor != null) && cursor.moveToNext()) {

                    // keep only the columns the old table still has
                    builder = new StringBuilder();
                    String[] columns = tableColumns;
                    int i = 0;
                    // Builds a comma-led list of the shared columns. For example, with
                    // tableColumns {_id, title, url} and an old table holding only _id and url,
                    // the builder becomes ",_id,url".
                    while (i < columns.length) {
                        String column = columns[i];
                        if (cursor.getColumnIndex(column) > -1) {
                            builder.append(",");
                            builder.append(column);
                        }
                        i++;
                    }
                    if (builder.length() > 0) {
                        hasColumns = true;
                    }
                    if (!hasColumns) {
                        ret = hasColumns;
                    } else {
                        // Removes the leading comma, so ",_id,url" becomes "_id,url", which is
                        // used both as the insert target list and as the select list.
                        builder.delete(0, 1);
                        db.beginTransaction();
                        try {
                            StringBuilder message = new StringBuilder();
                            message.append("Import old data - begin");
                            Logger.log("DBUpgradeUtil", message.toString());
                            // Index names are shared across the whole schema and an index follows
                            // its table through a rename, so the index must be dropped first or
                            // creating it after the copy would fail.
                            if (!TextUtils.isEmpty(tableIndexDropSql)) {
                                db.execSQL(tableIndexDropSql);
                            }

                            StringBuilder sql = new StringBuilder("ALTER TABLE ");
                            // If a table named name_tmp already exists, the rename throws an
                            // SQLException, and the method returns false so the table is
                            // recreated.
                            sql.append(tableName).append(" RENAME TO ").append(tableName).append("_tmp;");
                            db.execSQL(sql.toString());
                            db.execSQL(tableCreateSql);
                            // Copies only the shared columns; the others take their defaults. If a
                            // NOT NULL column without a default, such as bookmarks.parent_uuid, is
                            // missing from the old table, this insert fails and the transaction is
                            // rolled back.
                            sql = new StringBuilder("INSERT INTO ");
                            sql.append(tableName)
                                .append(" (").append(builder.toString()).append(") SELECT ")
                                .append(builder.toString()).append(" FROM ").append(tableName)
                                .append("_tmp;");
                            db.execSQL(sql.toString());
                            sql = new StringBuilder("DROP TABLE ");
                            sql.append(tableName).append("_tmp;");
                            db.execSQL(sql.toString());

                            if (!TextUtils.isEmpty(tableIndexCreateSql)) {
                                db.execSQL(tableIndexCreateSql);
                            }
                            builder = new StringBuilder();
                            builder.append("Import old data - done ");
                            Logger.log("DBUpgradeUtil", builder.toString());

                            // The transaction is marked successful only after every step.
                            // Otherwise endTransaction rolls back, and the original table keeps
                            // its name and rows.
                            db.setTransactionSuccessful();
                        } catch (SQLException e) {
                            builder = new StringBuilder();
                            builder.append("Error occurs while upgrading - ");
                            builder.append(e);
                            Logger.log("DBUpgradeUtil", builder.toString());
                            ret = false;
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    // An empty table has nothing to keep, so it is dropped and built again with
                    // the new schema and index.
                    Logger.log("DBUpgradeUtil", "Drop old empty table and recreate new version of table.");
                    DBUpgradeUtil.recreateTable(db, tableName, tableCreateSql, tableDropSql, tableIndexCreateSql, initialValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returns true, so upgradeTable does not fall back to recreateTable after a
                // non-SQL failure.
                ret = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return ret;
        }

        // The table is missing, so it is created along with its index and optional first row.
        DBUpgradeUtil.createTableWithData(db, tableName, tableCreateSql, tableIndexCreateSql, initialValues);
        return true;
    }

    /**
     * Creates the table, then the index, then inserts the optional row, all in one transaction.
     * Nothing is caught here, so a failure rolls back and the exception reaches the caller.
     */
    private static void createTableWithData(SQLiteDatabase db, String tableName, String tableSql,
                                            String tableExtSql, ContentValues initialValues) {
        db.beginTransaction();
        try {
            db.execSQL(tableSql);
            if (!TextUtils.isEmpty(tableExtSql)) {
                db.execSQL(tableExtSql);
            }
            if (initialValues != null) {
                db.insert(tableName, null, initialValues);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops the table if it exists, creates it, inserts the optional row and creates the index,
     * all in one transaction. Any exception is printed and rolled back, which leaves the table as
     * it was before the call.
     */
    private static void recreateTable(SQLiteDatabase db, String tableName, String tableSql, String tableDropSql,
                                      String tableIndexSql, ContentValues initialValues) {
        Logger.log("DBUpgradeUtil", "recreat table");
        db.beginTransaction();
        try {
            if (DBHelper.hasTable(db, tableName)) {
                Logger.log("DBUpgradeUtil", "drop table");
                db.execSQL(tableDropSql);
            }

            db.execSQL(tableSql);
            if (initialValues != null) {
                db.insert(tableName, null, initialValues);
            }
            if (!TextUtils.isEmpty(tableIndexSql)) {
                db.execSQL(tableIndexSql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
