/*
 * Concrete helper for aikanplugin.db at version 1. Its onCreate builds the engine, content and
 * page tables through the operators' static methods.
 */
package com.tencent.padplugins.aikan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.padbrowser.common.utils.Logger;

public class PublicDBHelper extends DBHelper {
    private static String DB_FILE_NAME = "aikanplugin.db";

    protected PublicDBHelper(Context context) {
        super(context);
        Logger.log("aikan_dev", " ######## PublicDBHelper");
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Requires openConnection to have set openHelper first; otherwise this dereferences null.
        if(this.database == null) {
            this.database = this.openHelper.getWritableDatabase();
        }
        return this.database;
    }

    @Override
    protected String getDbName() {
        return DB_FILE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("aikan_dev", " ######## PublicDBHelper onCreate");
        EngineDBOperator.recreateTables(db);
        AikanPageDBOperator.recreateTable(db);
    }

    /**
     * Left empty, so raising the version would not change existing tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
