/*
 * Creates one PublicDBHelper per manager and opens its connection in the constructor, so getHelper
 * returns a helper that has already tried to open its database.
 */
package com.tencent.padplugins.aikan.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.padbrowser.common.utils.Logger;

public class DBHelperManager {
    private DBHelper helper = null;
    private SQLiteOpenHelper openHelper = null;

    public DBHelperManager(Context context) {
        Logger.log("aikan_dev", " ######## DBHelperManager");
        helper = new PublicDBHelper(context);
        openHelper = helper.openConnection(helper.getDbName());
    }

    public DBHelper getHelper() {
        return helper;
    }
}
