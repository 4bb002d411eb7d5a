/*
 * Base class for SQLite access built on an open helper that a subclass supplies through
 * openConnection, with getDatabase returning the database. insert, delete, update, clearTable and
 * deleteRowsMatching write through getDatabase and then notify the DataChangedListeners registered
 * under that table name. execute and the query methods do not notify. On a user switch it closes
 * the open helper and calls openConnection again with getDbName. A subclass must have set
 * openHelper before any data call.
 */
package com.tencent.padbrowser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.setting.UserRelated;
import com.tencent.padbrowser.engine.setting.UserSharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class DBHelper implements SqlLiteOpenHelperListener, Loader, UserRelated {
    public static final String TAG = DBHelper.class.getSimpleName();
    protected QQSqliteOpenHelper openHelper;
    protected boolean connected;
    protected Context context;
    /**
     * Maps a table name to a raw LinkedList of DataChangedListener, kept in the order they were
     * registered.
     */
    private HashMap listeners;

    protected DBHelper(Context context) {
        this.connected = false;
        this.listeners = new HashMap();
        this.context = context;
    }

    /**
     * Ignores a null name or listener. The same listener added twice is stored twice and is then
     * called twice for each change.
     */
    public void addListener(String dbName, DataChangedListener listener) {
        if ((dbName == null) || (listener == null)) return;

        LinkedList dbListeners;
        if (this.listeners.get(dbName)!=null)
            dbListeners = (LinkedList) this.listeners.get(dbName);
        else
            dbListeners = new LinkedList();
        dbListeners.add(listener);
        this.listeners.put(dbName, dbListeners);
    }


    /**
     * Calls every listener in the list for dbName, in the order they were registered, passing only
     * the table name. The changeType value is not passed on.
     */
    private void notifyListeners(String dbName, int changeType) {
        LinkedList dbListeners = (LinkedList) this.listeners.get(dbName);
        if (dbListeners != null)
            for (Iterator iterator = dbListeners.iterator(); iterator.hasNext();) {
                DataChangedListener listener = (DataChangedListener) iterator.next();
                // the UserManager is skipped for snapshot changes while a non-default user is active
                if (!(listener instanceof UserManager) || !AppEngine.getInstance().getUserManager().isNonDefaultUser() || !dbName.equals("snapshots"))
                    listener.onDataChanged(dbName);
            }

    }

    /**
     * Removes the whole list for the name but returns only its first listener. A null or empty
     * name, or a name with no list, returns null. A stored list is never empty, because
     * addListener adds to the list before putting it, so getFirst does not fail.
     */
    public DataChangedListener removeListener(String dbName) {
        LinkedList dbListeners;
        if (StringUtil.isEmpty(dbName))
            dbListeners = null;
        else {
            dbListeners = (LinkedList) this.listeners.get(dbName);

            if (this.listeners.containsKey(dbName))
                dbListeners = (LinkedList) this.listeners.remove(dbName);
        }
        if (dbListeners != null)
            return (DataChangedListener) dbListeners.getFirst();

        return null;
    }


    /**
     * Clearing the field means a later openConnection installs a new helper instead of reusing the
     * closed one.
     */
    public void closeConnection() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    /**
     * Any SQL error is printed and swallowed, and no listener is notified, even when the statement
     * changes data.
     */
    public void execute(String sql) {
        try {
            getDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean tableExists(String tableName) {
        Cursor cursor = null;

        boolean exists = false;
        try {
            // The table name is placed between single quotes in the SQL. The query selects the
            // constant 1, so any row found means a table with exactly that name exists.
            StringBuilder builder = new StringBuilder("select 1 from sqlite_master where type=\'table\' and name=\'");
            builder.append(tableName).append("\';");
            String sql = builder.toString();
            cursor = this.rawQuery(sql);
            if ((cursor.moveToFirst()) && cursor.getInt(0)==1)
                exists = true;

        } finally {
            if (cursor != null)
                cursor.close();

        }


        return exists;
    }

    /**
     * The parameter is a table name despite its name. Every row is deleted and listeners are
     * notified even if the table was already empty.
     */
    public void clearTable(String dbName) {
        SQLiteDatabase db = this.getDatabase();
        StringBuilder builder = new StringBuilder("DELETE FROM ");
        builder.append(dbName).append(";");
        db.execSQL(builder.toString());
        this.notifyListeners(dbName, 0);
    }

    public abstract SQLiteDatabase getDatabase();

    protected abstract String getDbName();

    public abstract SQLiteOpenHelper openConnection(String dbName, boolean isUserChanged);

    public int insert(String path, ContentValues contentValues) {
        // The row id comes back as a long and is cast to int. A return of -1 means the insert
        // failed, and in that case no listener is notified.
        int value=(int) this.getDatabase().insert(path, "Null", contentValues);
        if (value!= -1)
            this.notifyListeners(path, 1);

        return value;
    }

    public Cursor rawQuery(String sql) {
        return this.getDatabase().rawQuery(sql, null);
    }

    /**
     * Always selects every column. The where clause takes no bound arguments, so any values must
     * already be written into it.
     */
    public Cursor query(boolean distinct, String dbName, String whereClause, String groupBy, String having, String orderBy, String limit) {
        return this.getDatabase().query(distinct, dbName, new String[] {"*"}, whereClause, null, groupBy, having, orderBy, limit);
    }

    public Cursor queryWithSelection(String dbName, String whereClause) {
        return this.query(false, dbName, whereClause,
            null, null, null, null);
    }

    public Cursor queryOrdered(String dbName, String whereClause, String orderClause) {

        return this.query(false, dbName, whereClause, null, null, orderClause, null);
    }

    /**
     * Unlike query, this passes the where arguments through for binding and uses the given column
     * list.
     */
    public Cursor queryColumns(String dbName, String[] dbColumns, String whereClause, String[] whereArgs,
                               String orderClause) {
        return this.getDatabase().query(dbName, dbColumns, whereClause, whereArgs, null, null, orderClause);
    }

    public int deleteWhere(String path, String selection) {

        return this.delete(path, selection, null);
    }

    /**
     * Listeners are notified even when no row matched. The number of deleted rows is returned
     * unchanged.
     */
    public int delete(String path, String selection, String[] selectionArgs) {
        int value=this.getDatabase().delete(path, selection, selectionArgs);
        this.notifyListeners(path, 0);
        return value;
    }

    public int updateWhere(String path, ContentValues values, String whereClause) {
        return this.update(path, values, whereClause, null);
    }

    public int update(String dbName, ContentValues values, String whereClause, String[] whereArgs) {
        if (getDatabase() == null) {
            Logger.log("casey", "update getDBHelper is null");
        }

        // Listeners are notified whether or not any row was updated.
        int count = this.getDatabase().update(dbName, values, whereClause, whereArgs);
        notifyListeners(dbName, 2);
        return count;
    }

    @Override
    public void load() {
        Logger.log(TAG, "dbhelper load");
    }

    /**
     * Static form of tableExists for code that holds a raw database and no helper, such as
     * DBUpgradeUtil during an upgrade. Any returned row counts as found.
     */
    public static boolean hasTable(SQLiteDatabase sqLiteDatabase, String dbName) {
        boolean found = false;
        StringBuilder builder = new StringBuilder("select 1 from sqlite_master where type=\'table\' and name=\'");
        builder.append(dbName).append("\';");
        String sql = builder.toString();
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery(sql, null);
            found = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return found;
    }

    /**
     * An empty or null where clause deletes the whole table through clearTable, which also
     * notifies listeners.
     */
    public void deleteRowsMatching(String dbName, String whereClause) {
        if (StringUtil.isEmpty(whereClause)) {
            this.clearTable(dbName);
            return;
        }

        SQLiteDatabase db=this.getDatabase();
        StringBuilder builder = new StringBuilder("DELETE FROM ");
        builder.append(dbName).append(" WHERE ").append(whereClause).append(";");
        String sql = builder.toString();
        db.execSQL(sql);
        this.notifyListeners(dbName, 0);
    }

    /**
     * A flags value of 0 opens the database read-write without creating it, with no cursor
     * factory.
     */
    public static SQLiteDatabase openDatabase(String path) {

        return SQLiteDatabase.openDatabase(path, null, 0);
    }

    /**
     * Errors from reopening are printed and swallowed, so a failed reopen leaves the helper
     * closed.
     */
    public void onUserSwitch(String last, String current) {
        Logger.log(TAG, "onUserSwitch..., last user: " + last + ", current user: " + current);
        try {
            this.updateConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserSwitched() {
    }

    /**
     * The helper must be closed first so openConnection builds a new one for the current user. The
     * value openConnection returns is not stored here; the subclass has to set openHelper itself.
     */
    public void updateConnection() {
        Logger.log(TAG, "updateConnection..., dbName: " + this.getDbName());
        this.closeConnection();
        this.openConnection(this.getDbName(), true);
    }

    /**
     * Only a subclass sets this field; PublicDBHelper sets it in load.
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Reads the current user from the preferences file in the user directory. Falls back to
     * UserManager.defaultUser when the key is unset.
     */
    public static String getUserDbName(Context context) {
        String userDbName = UserSharedPreferences.getSharedPreferences(context, new File(UserManager.getUserDataDir(context), UserManager.settingPrefName), Context.MODE_PRIVATE).
            getString(UserManager.currentUserKey, UserManager.defaultUser);

        return userDbName;
    }


}
