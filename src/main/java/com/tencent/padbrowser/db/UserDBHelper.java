package com.tencent.padbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.UserManager;

/**
 * Per-user database: its name follows the current user, and it reconnects when the user switches.
 */
public class UserDBHelper extends DBHelper implements OpenHelperChangedListener
{
  private SQLiteDatabase database;

  protected UserDBHelper(Context paramContext)
  {
    super(paramContext);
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
    String str = UserManager.defaultUser;
    AppEngine localAppEngine = AppEngine.getInstance();
    if ((localAppEngine != null) && (localAppEngine.getUserManager() != null))
      str = localAppEngine.getUserManager().getCurrentUser();
    else
      str = getUserDbName(this.context);
    return str;
  }

  protected int getDbVersion()
  {
    return 8;
  }

  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    Logger.log("UserDBHelper", "user dbhelper onCreate：" + this);
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onUserSwitch(String paramString1, String paramString2)
  {
    Logger.log("UserDBHelper", "onUserSwitch..., last user: " + paramString1 + ", current user: " + paramString2);
    try
    {
      updateConnection();
      // The cached handle is dropped after reconnecting, so the next getDatabase opens the new
      // user's file and not the previous one.
      this.database = null;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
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
    if ((this.database != null) && (!this.database.isOpen()))
    {
      this.database = null;
      if (this.openHelper != null)
      {
        this.database = this.openHelper.getWritableDatabase();
      }
      else
      {
        // With no open helper, one is opened for the current user's name without forcing a reopen.
        openConnection(getDbName(), false);
        this.database = this.openHelper.getWritableDatabase();
      }
    }
    return this.database;
  }

  @Override
  public SQLiteOpenHelper openConnection(String paramString, boolean paramBoolean)
  {
    QQSqliteOpenHelper localQQSqliteOpenHelper;
    try
    {
      if (this.context == null)
        this.context = AppEngine.getInstance().getContext();
      int i = getDbVersion();
      // The shared primary helper is reused unless paramBoolean forces a reopen, so every caller
      // gets the same connection.
      this.openHelper = SqliteOpenHelperManager.getInstance().openPrimaryHelper(this.context, paramString, null, i, paramBoolean);
      // Repeated calls are harmless because the manager ignores duplicate listeners.
      SqliteOpenHelperManager.getInstance().addChangedListener(this);
      SqliteOpenHelperManager.getInstance().addPrimaryListener(this);
      Logger.log("UserDBHelper", "openConnection..., OpenHelper: " + this.openHelper);
      localQQSqliteOpenHelper = this.openHelper;
    }
    catch (Exception localException)
    {
      Logger.log("UserDBHelper", "openConnection have a problem:" + localException.getMessage());
      // A failure is logged and returned as null. If it happens before the assignment, openHelper
      // keeps its earlier value.
      localQQSqliteOpenHelper = null;
    }
    return localQQSqliteOpenHelper;
  }

  public void onOpenHelperChanged()
  {
    this.openHelper = SqliteOpenHelperManager.getInstance().getPrimaryHelper();
    this.database = null;
  }

  @Override
  public void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    Logger.log("UserDBHelper", "onDowngrade");
  }
}
