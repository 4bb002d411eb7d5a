/*
 * Creates the page table with id, cells, template and cell-count columns. It does this either on
 * demand through the shared DBHelper or, in recreateTable, directly on the database handle passed
 * to the creation callback.
 */
package com.tencent.padplugins.aikan.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.engine.DataManager;

public class AikanPageDBOperator {
    /**
     * Resolved from the DataManager singleton when an instance is built, so its DBHelperManager
     * must already exist at that point.
     */
    private DBHelper dbHelper = DataManager.getInstance().getDBHelperManager().getHelper();

    private AikanPageDBOperator() {
        ensureTable();
    }

    /**
     * Synchronized so two callers cannot both find the table missing and both issue the CREATE;
     * execSql swallows any SQL error.
     */
    public synchronized void  ensureTable() {
        if (!dbHelper.hasTable(AikanPluginDbUtil.Page.TABLE_NAME)) {
            Logger.log("page_dev", "create the history AIKAN_PAGE_TABLE in the AikanPageDBOperator init!");
            dbHelper.execSql("CREATE TABLE " + AikanPluginDbUtil.Page.TABLE_NAME +" ("
                    + AikanPluginDbUtil.Page.ID +" INTEGER PRIMARY KEY,"
                    + AikanPluginDbUtil.Page.PAGE_CELLS +" TEXT,"
                    + AikanPluginDbUtil.Page.PAGE_TEMPLETE +" TEXT,"
                    + AikanPluginDbUtil.Page.CELL_COUNT +" TEXT);");
        }
    }

    /**
     * Runs in one transaction. On SQLException the error is logged, setTransactionSuccessful is
     * skipped, and endTransaction rolls back the drop as well.
     */
    public static void recreateTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            if(DBHelper.tableExists(db, AikanPluginDbUtil.Page.TABLE_NAME)) {
                Logger.log("page_dev", " ######## AikanPageDBOperator drop");
                db.execSQL("DROP TABLE " + AikanPluginDbUtil.Page.TABLE_NAME);
            }
            Logger.log("page_dev", " ######## AikanPageDBOperator create");
            db.execSQL("CREATE TABLE " + AikanPluginDbUtil.Page.TABLE_NAME + " ("
                    + AikanPluginDbUtil.Page.ID + " INTEGER PRIMARY KEY,"
                    + AikanPluginDbUtil.Page.PAGE_CELLS + " TEXT," + AikanPluginDbUtil.Page.PAGE_TEMPLETE
                    + " TEXT," + AikanPluginDbUtil.Page.CELL_COUNT + " TEXT);");

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.logException("AikanPageDBUtil", e);
            Logger.log("page_dev", " ######## SQLException " + e.getMessage());
        }
        finally {
            db.endTransaction();
        }
    }
}
