package com.tencent.padbrowser.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Receives the create, upgrade and downgrade events of an open helper it is added to.
 */
public abstract interface SqlLiteOpenHelperListener
{
  public abstract void onCreate(SQLiteDatabase paramSQLiteDatabase);

  public abstract void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2);

  public abstract void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2);
}
