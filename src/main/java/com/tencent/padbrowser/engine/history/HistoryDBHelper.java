/*
 * Makes sure the historys table exists in the public database. The private constructor gets that
 * helper from AppEngine and creates the table if it is missing. recreateTable instead drops and
 * rebuilds the table on a database it is given, inside a single transaction. Both paths use the
 * same schema string, so a column change must be made in both places.
 */
package com.tencent.padbrowser.engine.history;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.engine.AppEngine;

public class HistoryDBHelper {

    private static final String TAG = HistoryDBHelper.class.getSimpleName();
    private DBHelper dbHelper;

    private HistoryDBHelper() {

        dbHelper = AppEngine.getInstance().getDbHelperManager().getPublicHelper();
        createTable();
    }

    /**
     * Synchronized, so two callers on this instance cannot both find the table missing and both
     * run CREATE.
     */
    public synchronized void createTable() {
        if (!dbHelper.tableExists("historys")) {
            Logger.log("devuser", "create the history table in the history init!");
            dbHelper
                    .execute("CREATE TABLE historys (_id INTEGER PRIMARY KEY,title TEXT,url TEXT,visits INTEGER,last_visit INTEGER,date LONG,created LONG,deleted INTEGER NOT NULL DEFAULT 0, description TEXT,favicon BLOB DEFAULT NULL,thumbnail BLOB DEFAULT NULL,touch_icon BLOB DEFAULT NULL,ext1 TEXT, ext2 TEXT, ext3 TEXT, user_entered INTEGER);");
        }
    }

    /**
     * Static and given the database directly, so it needs neither an instance nor AppEngine.
     */
    public static void recreateTable(SQLiteDatabase sqlitedatabase) {
        Logger.log(TAG, "recreat table :historys");
        sqlitedatabase.beginTransaction();
        try {
            if (DBHelper.hasTable(sqlitedatabase, "historys")) {
                Logger.log(TAG, "drop table");
                sqlitedatabase.execSQL("DROP TABLE historys");
            }
            sqlitedatabase
                    .execSQL("CREATE TABLE historys (_id INTEGER PRIMARY KEY,title TEXT,url TEXT,visits INTEGER,last_visit INTEGER,date LONG,created LONG,deleted INTEGER NOT NULL DEFAULT 0, description TEXT,favicon BLOB DEFAULT NULL,thumbnail BLOB DEFAULT NULL,touch_icon BLOB DEFAULT NULL,ext1 TEXT, ext2 TEXT, ext3 TEXT, user_entered INTEGER);");
            // Reached only if the drop and the create both succeed; on an SQLException,
            // endTransaction rolls the work back and the exception is logged, not rethrown.
            sqlitedatabase.setTransactionSuccessful();
        } catch (SQLException sqlexception) {
            Logger.logException(TAG, sqlexception);
        } finally {
            sqlitedatabase.endTransaction();
        }
    }
}
