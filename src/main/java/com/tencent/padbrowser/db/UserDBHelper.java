/*
 * Database helper for the current user's database, whose name is the user the engine's user
 * manager reports as current. It opens through the shared primary helper of
 * SqliteOpenHelperManager and registers as its change listener, so when that helper is replaced it
 * takes the new one and drops its cached database handle, and the next getDatabase opens a fresh
 * one. A user switch does the same through updateConnection. The schema is at version 8, and the
 * create, upgrade and downgrade callbacks only log or do nothing.
 */
package com.tencent.padbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.UserManager;

public class UserDBHelper extends DBHelper implements OpenHelperChangedListener
{
  private SQLiteDatabase database;

  protected UserDBHelper(Context context)
  {
    super(context);
  }

  @Override
  public void load()
  {
    Logger.log("UserDBHelper", "load...");
    this.connected = true;
    super.load();
  }

  @Override
  protected String getDbName()
  {
    String dbName = UserManager.defaultUser;
    AppEngine appEngine = AppEngine.getInstance();
    // Before the engine or its user manager exists, the name comes from getUserDbName on the
    // stored context instead.
    if ((appEngine != null) && (appEngine.getUserManager() != null))
      dbName = appEngine.getUserManager().getCurrentUser();
    else
      dbName = getUserDbName(this.context);
    return dbName;
  }

  protected int getDbVersion()
  {
    return 8;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    Logger.log("UserDBHelper", "user dbhelper onCreate：" + this);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }

  @Override
  public void onUserSwitch(String lastUser, String currentUser)
  {
    Logger.log("UserDBHelper", "onUserSwitch..., last user: " + lastUser + ", current user: " + currentUser);
    try
    {
      updateConnection();
      // Cleared after the reconnect so the next getDatabase asks the new helper instead of
      // returning the previous user's handle.
      this.database = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onUserSwitched()
  {
  }

  @Override
  public SQLiteDatabase getDatabase()
  {
    if (this.database == null)
      this.database = this.openHelper.getWritableDatabase();
    // A cached handle that has been closed is thrown away and reopened; without an open helper,
    // the connection is first reopened by name without forcing.
    if ((this.database != null) && (!this.database.isOpen()))
    {
      this.database = null;
      if (this.openHelper != null)
      {
        this.database = this.openHelper.getWritableDatabase();
      }
      else
      {
        openConnection(getDbName(), false);
        this.database = this.openHelper.getWritableDatabase();
      }
    }
    return this.database;
  }

  @Override
  public SQLiteOpenHelper openConnection(String dbName, boolean forceReopen)
  {
    QQSqliteOpenHelper helper;
    try
    {
      if (this.context == null)
        this.context = AppEngine.getInstance().getContext();
      int version = getDbVersion();
      // The shared primary helper is reused unless forceReopen is set, so every caller
      // gets the same connection.
      this.openHelper = SqliteOpenHelperManager.getInstance().openPrimaryHelper(this.context, dbName, null, version, forceReopen);
      // Registering on every open relies on addChangedListener skipping duplicates.
      SqliteOpenHelperManager.getInstance().addChangedListener(this);
      SqliteOpenHelperManager.getInstance().addPrimaryListener(this);
      Logger.log("UserDBHelper", "openConnection..., OpenHelper: " + this.openHelper);
      helper = this.openHelper;
    }
    catch (Exception e)
    {
      Logger.log("UserDBHelper", "openConnection have a problem:" + e.getMessage());
      // Any failure is logged and the caller gets null.
      helper = null;
    }
    return helper;
  }

  public void onOpenHelperChanged()
  {
    this.openHelper = SqliteOpenHelperManager.getInstance().getPrimaryHelper();
    this.database = null;
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Logger.log("UserDBHelper", "onDowngrade");
  }
}
