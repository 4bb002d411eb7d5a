/*
 * Wraps one SQLite database for the plugin. Subclasses supply the file name, version, lazy
 * database accessor and create/upgrade steps, and openConnection builds an inner SQLiteOpenHelper
 * whose callbacks forward to them. Inserts and updates go through getDatabase and then notify
 * listeners kept per table name. The static tableExists works on a handle passed in, for use
 * inside creation callbacks where getDatabase cannot yet be called.
 */
package com.tencent.padplugins.aikan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class DBHelper {
    /**
     * Maps a table name to a LinkedList of DataChangedListener; notifyListeners skips tables with
     * no entry.
     */
    private HashMap listeners = null;
    protected Context context;
    protected DBHelper.OpenHelper openHelper;
    protected SQLiteDatabase database;
    protected int oldVersion;
    protected int newVersion;

    protected DBHelper(Context context) {
        this.context = context;
       listeners = new HashMap();
    }

    /**
     * getWritableDatabase here creates or opens the file and fires onCreate or onUpgrade. Any
     * failure is logged and null is returned, leaving the database field unset.
     */
    public SQLiteOpenHelper openConnection(String dbName) {
        try {
            int version = this.getVersion();
            this.openHelper = new DBHelper.OpenHelper(this.context, dbName, null, version);
            Logger.log("aikan_dev", "######### DBHelper openConnection");
            if(this.database == null) {
                this.database = this.openHelper.getWritableDatabase();
            }
        } catch (Exception ex) {
            Logger.logException("DBHelper", ex);
            return null;
        }

        return this.openHelper;
    }

    protected abstract String getDbName();

    protected abstract int getVersion();

    public abstract SQLiteDatabase getDatabase();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Listeners receive only the table name and are called in list order, synchronously on the
     * caller's thread.
     */
    private void notifyListeners(String table, final int what) {
        LinkedList list = (LinkedList)this.listeners.get(table);
        if(list != null) {
            Iterator it = list.iterator();

            while(it.hasNext()) {
                DataChangedListener l = (DataChangedListener)it.next();
                l.onDataChanged(table);
            }
        }

    }

    /**
     * Errors are printed and swallowed, so callers cannot tell whether the statement ran.
     */
    public void execSql(String sql) {
        try {
            this.getDatabase().execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean hasTable(String table) {
        Cursor cur = null;

        try {
            String sql = "select 1 from sqlite_master where type='table' and name=?;";
            cur = this.getDatabase().rawQuery(sql, new String[]{table});
            // Returns true only when sqlite_master has a row for this table; an empty cursor gives
            // false.
            return !cur.moveToFirst()?false:1 == cur.getInt(0);
        } finally {
            if(cur != null) {
                cur.close();
            }

        }
    }

    /**
     * The long row id is narrowed to int. A result of -1 marks failure, for example a duplicate
     * unique key, and in that case no listener is notified.
     */
    public int insert(String table, ContentValues values) {
        int ret = (int)this.getDatabase().insert(table, "Null", values);
        if(ret != -1) {
            notifyListeners(table, 1);
        }

        return ret;
    }

    /**
     * Always selects every column. The selection has no bound arguments, so callers must put
     * values into the string themselves.
     */
    public Cursor query(boolean distinct, String table, String selection, String groupBy, String having, String sortOrder, String limit) {
        return this.getDatabase().query(distinct, table, new String[]{"*"}, selection, null, groupBy, having, sortOrder, limit);
    }

    public Cursor rawQuery(String sql) {
        return this.getDatabase().rawQuery(sql, null);
    }

    public Cursor queryWhere(String table, String whereClause, String sortOrder) {
        return this.query(false, table, whereClause, null, null, sortOrder, null);
    }

    public int update(String table, ContentValues values, String whereClause) {
        return this.updateWithArgs(table, values, whereClause, null);
    }

    /**
     * Listeners are notified even when no rows matched.
     */
    public int updateWithArgs(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int ret = this.getDatabase().update(table, values, whereClause, whereArgs);
        this.notifyListeners(table, 2);

        return ret;
    }

    /**
     * Unlike hasTable, this uses the handle it is given, so it works inside onCreate, where
     * calling getDatabase would re-enter getWritableDatabase.
     */
    public static boolean tableExists(SQLiteDatabase db, String table) {
        boolean exist=false;
        Cursor cur=null;
        String sql = "select 1 from sqlite_master where type='table' and name=?;";
        try {
            cur = db.rawQuery(sql, new String[]{table});
            exist = cur.moveToNext();
        } finally {
            if(cur != null) {
                cur.close();
            }
        }
        return exist;
    }

    public class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, dbName, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.log("aikan_dev", "########## openhelper oncreate");
            DBHelper.this.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Stores the versions on the outer helper before delegating, so they stay readable
            // after the callback returns.
            DBHelper.this.oldVersion = oldVersion;
            DBHelper.this.newVersion = newVersion;
            DBHelper.this.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
