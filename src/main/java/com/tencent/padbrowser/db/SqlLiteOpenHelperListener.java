/*
 * Callbacks for a database being created and for its schema version moving up or down, each given
 * the open database.
 */
package com.tencent.padbrowser.db;

import android.database.sqlite.SQLiteDatabase;

public abstract interface SqlLiteOpenHelperListener
{
  public abstract void onCreate(SQLiteDatabase db);

  public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

  public abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
