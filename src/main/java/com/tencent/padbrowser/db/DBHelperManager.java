/*
 * Singleton that is created on first getInstance and builds one public and one user DBHelper. Its
 * constructor opens a connection on each, the user helper first. closeAll closes both connections
 * and drops the instance, so the next getInstance builds new helpers and opens them again. The
 * open helpers are kept in fields, but only the two DBHelpers are exposed.
 */
package com.tencent.padbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperManager {
    private static DBHelperManager instance;
    private DBHelper publicHelper;
    private DBHelper userHelper;
    private SQLiteOpenHelper publicOpenHelper;
    private SQLiteOpenHelper userOpenHelper;

    static {
        DBHelperManager.instance = null;
    }

    private DBHelperManager(Context context) {
        this.publicHelper = null;
        this.userHelper = null;
        this.publicOpenHelper = null;
        this.userOpenHelper = null;
        this.publicHelper = new PublicDBHelper(context);
        this.userHelper = new UserDBHelper(context);
        this.userOpenHelper = this.userHelper.openConnection(this.userHelper.getDbName(), false);
        this.publicOpenHelper = this.publicHelper.openConnection(this
            .publicHelper.getDbName(), false);
    }

    /**
     * The context is used only on the first call, and later calls return the existing instance
     * whatever context they pass.
     */
    public static DBHelperManager getInstance(Context context) {
        if (instance == null)
            instance = new DBHelperManager(context);

        return instance;
    }

    public void closeAll() {
        this.userHelper.closeConnection();
        this.publicHelper.closeConnection();
        instance = null;
    }

    public DBHelper getPublicHelper() {
        return this.publicHelper;
    }

    public DBHelper getUserHelper() {
        return this.userHelper;
    }

}
