/*
 * Creates the engine table of news items and the content table of per-item bodies and pictures.
 * ensureTables does this on demand through the shared DBHelper, while recreateTables runs the same
 * statements in one transaction on the handle passed to the database creation callback. Both build
 * their SQL from the column constants, so the two schemas have to be kept identical by hand.
 */
package com.tencent.padplugins.aikan.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.engine.DataManager;

public class EngineDBOperator {
    /**
     * Read from the DataManager singleton when an instance is built, so its DBHelperManager must
     * already exist at that point.
     */
    private DBHelper dbHelper = DataManager.getInstance().getDBHelperManager().getHelper();

    private EngineDBOperator() {
        ensureTables();
    }

    /**
     * Synchronized so concurrent callers cannot both find the table missing and both create it.
     */
    public synchronized void  ensureTables() {
        // Only the engine table is checked: when it exists, the content table is assumed to exist
        // too and neither CREATE runs.
        if (!dbHelper.hasTable(AikanPluginDbUtil.Engine.TABLE_NAME)) {
            Logger.log("aikan_dev", "create the history table in the history init!");
            // Because news_item_id is UNIQUE, inserting a duplicate item id fails and
            // DBHelper.insert returns -1. The LONG columns get numeric affinity in SQLite, since
            // that type name contains no INT.
            dbHelper.execSql("CREATE TABLE " + AikanPluginDbUtil.Engine.TABLE_NAME +" ("
                    + AikanPluginDbUtil.Engine.ID +" INTEGER PRIMARY KEY,"
                    + AikanPluginDbUtil.Engine.NEWS_ITEM_ID +" TEXT UNIQUE,"
                    + AikanPluginDbUtil.Engine.NEWS_ITEM_DOWNLOADED +" INTEGER DEFAULT 0,"
                    + AikanPluginDbUtil.Engine.NEWS_CHANNEL_ID +" TEXT,"
                    + AikanPluginDbUtil.Engine.UIN_NICK +" TEXT,"
                    + AikanPluginDbUtil.Engine.UIN_NAME +" TEXT,"
                    + AikanPluginDbUtil.Engine.UIN_TITLE +" TEXT,"
                    + AikanPluginDbUtil.Engine.ABSTRACT +" TEXT,"
                    + AikanPluginDbUtil.Engine.WEIBO_ID +" LONG,"
                    + AikanPluginDbUtil.Engine.POST_TIME +" TEXT, "
                    + AikanPluginDbUtil.Engine.TIME_STAMP +" LONG,"
                    + AikanPluginDbUtil.Engine.ARTICAL_TYPE +" INTEGER DEFAULT 0,"
                    + AikanPluginDbUtil.Engine.THUMB_PATH +" TEXT,"
                    + AikanPluginDbUtil.Engine.THUMB_URL +" TEXT,"
                    + AikanPluginDbUtil.Engine.NEWS_URL +" TEXT,"
                    + AikanPluginDbUtil.Engine.NEWS_SHORT_URL +" TEXT,"
                    + AikanPluginDbUtil.Engine.USED +" INTEGER DEFAULT 0);"
            );

            // Content rows default to type 1. Any failure here, such as the content table already
            // existing, is swallowed by execSql while the engine table stays created.
            dbHelper.execSql("CREATE TABLE " + AikanPluginDbUtil.Content.TABLE_NAME +" ("
                    + AikanPluginDbUtil.Content.ID +" INTEGER PRIMARY KEY,"
                    + AikanPluginDbUtil.Content.NEWS_ITEM_ID +" TEXT,"
                    + AikanPluginDbUtil.Content.TYPE +" INTEGER DEFAULT 1, "
                    + AikanPluginDbUtil.Content.NEWS_CONTENT +" TEXT,"
                    + AikanPluginDbUtil.Content.PICTURE_PATH +" TEXT);"
            );
        }
    }

    /**
     * Called from PublicDBHelper.onCreate when the database file is first created.
     */
    public static void recreateTables(SQLiteDatabase db) {
        db.beginTransaction();
        try {

            // Only the engine table is dropped before it is created.
            if(DBHelper.tableExists(db, AikanPluginDbUtil.Engine.TABLE_NAME)) {
                Logger.log("aikan_dev", " ######## EngineDBOperator drop");
                db.execSQL("DROP TABLE " + AikanPluginDbUtil.Engine.TABLE_NAME);
            }

            Logger.log("aikan_dev", " ######## EngineDBOperator create");
            db.execSQL("CREATE TABLE " + AikanPluginDbUtil.Engine.TABLE_NAME + " ("
                    + AikanPluginDbUtil.Engine.ID + " INTEGER PRIMARY KEY,"
                    + AikanPluginDbUtil.Engine.NEWS_ITEM_ID + " TEXT UNIQUE,"
                    + AikanPluginDbUtil.Engine.NEWS_ITEM_DOWNLOADED + " INTEGER DEFAULT 0,"
                    + AikanPluginDbUtil.Engine.NEWS_CHANNEL_ID + " TEXT,"
                    + AikanPluginDbUtil.Engine.UIN_NICK + " TEXT,"
                    + AikanPluginDbUtil.Engine.UIN_NAME + " TEXT,"
                    + AikanPluginDbUtil.Engine.UIN_TITLE + " TEXT,"
                    + AikanPluginDbUtil.Engine.ABSTRACT + " TEXT,"
                    + AikanPluginDbUtil.Engine.WEIBO_ID + " LONG,"
                    + AikanPluginDbUtil.Engine.POST_TIME + " TEXT, "
                    + AikanPluginDbUtil.Engine.TIME_STAMP + " LONG,"
                    + AikanPluginDbUtil.Engine.ARTICAL_TYPE + " INTEGER DEFAULT 0,"
                    + AikanPluginDbUtil.Engine.THUMB_PATH + " TEXT,"
                    + AikanPluginDbUtil.Engine.THUMB_URL + " TEXT,"
                    + AikanPluginDbUtil.Engine.NEWS_URL + " TEXT,"
                    + AikanPluginDbUtil.Engine.NEWS_SHORT_URL + " TEXT,"
                    + AikanPluginDbUtil.Engine.USED + " INTEGER DEFAULT 0);"
            );

            // The content table is not dropped first. If it already exists, this CREATE throws and
            // the catch logs it, and because setTransactionSuccessful was not reached,
            // endTransaction rolls back the engine drop and create.
            db.execSQL("CREATE TABLE " + AikanPluginDbUtil.Content.TABLE_NAME + " ("
                    + AikanPluginDbUtil.Content.ID + " INTEGER PRIMARY KEY,"
                    + AikanPluginDbUtil.Content.NEWS_ITEM_ID + " TEXT,"
                    + AikanPluginDbUtil.Content.TYPE + " INTEGER DEFAULT 1, "
                    + AikanPluginDbUtil.Content.NEWS_CONTENT + " TEXT,"
                    + AikanPluginDbUtil.Content.PICTURE_PATH + " TEXT);");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.logException("EngineDBOperator", e);
            Logger.log("aikan_dev", " ######## se " + e.getMessage());
        }
        finally {
            db.endTransaction();
        }
    }
}
