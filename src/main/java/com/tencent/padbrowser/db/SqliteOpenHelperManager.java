/*
 * Process-wide holder of two open helpers, primary and secondary, each reused across calls until a
 * caller forces a reopen, which releases the old helper before building the new one. Only
 * replacing the primary notifies the change listeners, so holders of the old primary can switch to
 * the new one. addPrimaryListener and addSecondaryListener call the helper directly, so the
 * matching open method must have run first.
 */
package com.tencent.padbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class SqliteOpenHelperManager
{
  private static SqliteOpenHelperManager instance;
  private ArrayList changedListeners;
  private QQSqliteOpenHelper primaryHelper = null;
  private QQSqliteOpenHelper secondaryHelper = null;

  private SqliteOpenHelperManager()
  {
    this.changedListeners = new ArrayList();
  }

  public static SqliteOpenHelperManager getInstance()
  {
    // Created on first call and kept for the life of the process.
    if (instance == null)
      instance = new SqliteOpenHelperManager();
    return instance;
  }

  public QQSqliteOpenHelper getPrimaryHelper()
  {
    return this.primaryHelper;
  }

  public QQSqliteOpenHelper openSecondaryHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, boolean forceReopen)
  {
    if ((this.secondaryHelper == null) || (forceReopen))
    {
      if (this.secondaryHelper != null)
        this.secondaryHelper.release();
      this.secondaryHelper = new QQSqliteOpenHelper(context, name, factory, version);
    }
    return this.secondaryHelper;
  }

  public void addPrimaryListener(SqlLiteOpenHelperListener listener)
  {
    this.primaryHelper.addListener(listener);
  }

  public void addSecondaryListener(SqlLiteOpenHelperListener listener)
  {
    this.secondaryHelper.addListener(listener);
  }

  public QQSqliteOpenHelper openPrimaryHelper(Context context, String name, Object factory, int version, boolean forceReopen)
  {
    if ((this.primaryHelper == null) || (forceReopen))
    {
      if (this.primaryHelper != null)
        this.primaryHelper.release();
      // The factory argument is not passed on; the primary helper is always built with a null
      // factory.
      this.primaryHelper = new QQSqliteOpenHelper(context, name, null, version);
      notifyChangedListeners();
    }
    return this.primaryHelper;
  }

  public void addChangedListener(OpenHelperChangedListener listener)
  {
    // Duplicates are skipped, so a helper that registers on every openConnection is notified once
    // per change.
    if (!this.changedListeners.contains(listener))
      this.changedListeners.add(listener);
  }

  public void notifyChangedListeners()
  {
    Iterator it = this.changedListeners.iterator();
    while (it.hasNext())
    {
      OpenHelperChangedListener listener = (OpenHelperChangedListener)it.next();
      if (listener != null)
        listener.onOpenHelperChanged();
    }
  }
}
