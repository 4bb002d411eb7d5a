/*
 * DBHelper for the shared apadbrowser.db at schema version 6; it does not depend on the user, and
 * its user-switch hooks do nothing, so its connection stays open across switches. openConnection
 * gets the open helper from SqliteOpenHelperManager's secondary helper and registers this object
 * as a listener there. onCreate builds the history table. onUpgrade runs
 * DBUpgradeUtil.upgradeMainTables and then HistoryManager.onUpgrade. onDowngrade rebuilds history
 * only when a query for its current columns fails. getDatabase opens the writable database on
 * first use and caches it.
 */
package com.tencent.padbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.history.HistoryDBHelper;
import com.tencent.padbrowser.engine.history.HistoryManager;

public class PublicDBHelper extends DBHelper implements SqlLiteOpenHelperListener {
    private static String dbName;
    private SQLiteDatabase database;

    static {
        PublicDBHelper.dbName = "apadbrowser.db";
    }

    protected PublicDBHelper(Context context) {
        super(context);
    }


    @Override
    protected String getDbName() {
        return PublicDBHelper.dbName;
    }

    /**
     * This schema version is passed to openSecondaryHelper in openConnection.
     */
    protected int getVersion() {
        return 6;
    }

    @Override
    public void load() {
        Logger.log("PublicDBHelper", "load...");
        super.load();
        // This is the only place the connected flag is set for this helper.
        connected =true;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.log("PublicDBHelper", "public 的oncreate"+this);
        HistoryDBHelper.recreateTable(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
        Logger.log("PublicDBHelper", "onDowngrade");

        try {
            // Works only as a probe: the query asks for every expected history column with limit 1
            // and closes the cursor at once. If any column is missing, SQLite throws, and the
            // catch rebuilds the table, losing its history rows.
            sqLiteDatabase.query("historys", BrowserDbUtils.History.getColumns(), null, null, null, null, null, " 1").close();
        } catch (Exception e) {
            HistoryDBHelper.recreateTable(sqLiteDatabase);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
        Logger.log("PublicDBHelper", "public 的onUpgrade");
        // The generic table migration runs before the history-specific upgrade step, which
        // receives the old and new version numbers.
        DBUpgradeUtil.upgradeMainTables(sqLiteDatabase);

        HistoryManager.onUpgrade(sqLiteDatabase, oldVer, newVer);

    }

    /**
     * Overrides DBHelper's reopen, so the shared database keeps its current connection when the
     * user changes.
     */
    @Override
    public void onUserSwitch(String lastUser, String currentUser) {
        return;
    }

    @Override
    public void onUserSwitched() {
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // The first call needs openHelper to be set by openConnection. After that, the cached
        // database is returned.
        if (this.database == null)
            database = this.openHelper.getWritableDatabase();
        return database;
    }


    @Override
    public SQLiteOpenHelper openConnection(String dbName, boolean isUserChanged) {
        try {

            // Falls back to the application context held by AppEngine when none was given.
            if (this.context == null) {
                this.context = AppEngine.getInstance().getContext();
            }
            int version = this.getVersion();
            this.openHelper = SqliteOpenHelperManager.getInstance().openSecondaryHelper(this.context, dbName, null, version, isUserChanged);
            SqliteOpenHelperManager.getInstance().addSecondaryListener(this);
            Logger.log("PublicDBHelper", "openConnection..., OpenHelper: " + this.openHelper);
            return this.openHelper;
        } catch (Exception e) {
            // Any failure is logged and null is returned. openHelper keeps whatever value it had
            // before the failing step.
            Logger.log("PublicDBHelper", "openConnection have a problem:"+e.getMessage());
            return null;
        }

    }
}
