package com.tencent.padbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds at most one primary and one secondary open helper for the whole process. Change listeners
 * are told only about primary reopens.
 */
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

  /**
   * Created on first call. Every caller after that shares the same helpers and listener list.
   */
  public static SqliteOpenHelperManager getInstance()
  {
    if (instance == null)
      instance = new SqliteOpenHelperManager();
    return instance;
  }

  public QQSqliteOpenHelper getPrimaryHelper()
  {
    return this.primaryHelper;
  }

  /**
   * Reuses the current helper unless none exists or the last argument forces a reopen.
   */
  public QQSqliteOpenHelper openSecondaryHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt, boolean paramBoolean)
  {
    if ((this.secondaryHelper == null) || (paramBoolean))
    {
      // The old helper is released before it is replaced, so it is not left open next to the new
      // one.
      if (this.secondaryHelper != null)
        this.secondaryHelper.release();
      this.secondaryHelper = new QQSqliteOpenHelper(paramContext, paramString, paramCursorFactory, paramInt);
    }
    for (QQSqliteOpenHelper localQQSqliteOpenHelper = this.secondaryHelper; ; localQQSqliteOpenHelper = this.secondaryHelper)
      return localQQSqliteOpenHelper;
  }

  /**
   * openPrimaryHelper must have run first; until then primaryHelper is null.
   */
  public void addPrimaryListener(SqlLiteOpenHelperListener paramSqlLiteOpenHelperListener)
  {
    this.primaryHelper.addListener(paramSqlLiteOpenHelperListener);
  }

  public void addSecondaryListener(SqlLiteOpenHelperListener paramSqlLiteOpenHelperListener)
  {
    this.secondaryHelper.addListener(paramSqlLiteOpenHelperListener);
  }

  public QQSqliteOpenHelper openPrimaryHelper(Context paramContext, String paramString, Object paramObject, int paramInt, boolean paramBoolean)
  {
    if ((this.primaryHelper == null) || (paramBoolean))
    {
      if (this.primaryHelper != null)
        this.primaryHelper.release();
      this.primaryHelper = new QQSqliteOpenHelper(paramContext, paramString, null, paramInt);
      // Listeners are told only after the new helper is stored, so they see the replacement.
      notifyChangedListeners();
    }
    for (QQSqliteOpenHelper localQQSqliteOpenHelper = this.primaryHelper; ; localQQSqliteOpenHelper = this.primaryHelper)
      return localQQSqliteOpenHelper;
  }

  /**
   * Duplicates are ignored, so registering on every connect still gives one call per change.
   */
  public void addChangedListener(OpenHelperChangedListener paramOpenHelperChangedListener)
  {
    if (!this.changedListeners.contains(paramOpenHelperChangedListener))
      this.changedListeners.add(paramOpenHelperChangedListener);
  }

  public void notifyChangedListeners()
  {
    Iterator localIterator = this.changedListeners.iterator();
    while (localIterator.hasNext())
    {
      OpenHelperChangedListener localOpenHelperChangedListener = (OpenHelperChangedListener)localIterator.next();
      if (localOpenHelperChangedListener != null)
        localOpenHelperChangedListener.onOpenHelperChanged();
    }
  }
}
