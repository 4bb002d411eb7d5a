package com.tencent.padbrowser.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one row per search keyword in the "searchkey" table, with a use count and the time it was
 * last saved.
 */
public class SearchKeyDBHelper
{
  public static final String[] COLUMNS = { "id", "keyword", "times", "createdate" };
  private DBHelper dbHelper;

  public SearchKeyDBHelper()
  {
    this.dbHelper = AppEngine.getInstance().getDbHelperManager().getPublicHelper();
    // The table is created here, so callers can query as soon as the constructor returns.
    ensureTable();
  }

  /**
   * The table and its keyword index are created together, and only when the table is missing. An
   * existing table is left untouched, so column changes here do not reach existing databases.
   */
  public synchronized void ensureTable()
  {
    if (!this.dbHelper.tableExists("searchkey"))
    {
      this.dbHelper.execute("CREATE TABLE searchkey (id INTEGER PRIMARY KEY autoincrement, keyword TEXT, times INTEGER DEFAULT 1, createdate INTEGER);");
      this.dbHelper.execute("CREATE INDEX searchkey_index on searchkey (keyword);");
    }
  }

  /**
   * Returns false for null. A known keyword has its count raised and its date refreshed; a new one
   * is inserted with times 1. Saving "news" three times leaves one row with times 3.
   */
  public boolean saveKeyword(String paramString)
  {
    boolean bool;
    if (paramString == null)
    {
      bool = false;
    }
    else
    {
      // the result of this lookup is not used
      queryTimes(3);
      // A result of -1 means no row has this keyword. If several rows match, only the first one
      // the cursor returns is updated.
      int i = findIdByKeyword(paramString);
      if (i >= 0)
      {
        Logger.log("SearchKeyDBHelper", "update key id - " + i);
        bool = updateKey(paramString, i);
      }
      else
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("keyword", paramString);
        localContentValues.put("times", Integer.valueOf(1));
        localContentValues.put("createdate", Long.valueOf(System.currentTimeMillis()));
        int j = this.dbHelper.insert2("searchkey", localContentValues);
        Logger.log("SearchKeyDBHelper", "New insert search key id - " + j);
        // insert2 reports failure as -1.
        bool = j > -1;
      }
    }
    return bool;
  }

  private boolean updateKey(String paramString, int paramInt)
  {
    boolean bool;
    if (paramString == null)
    {
      bool = false;
    }
    else
    {
      ContentValues localContentValues = new ContentValues();
      // queryTimes returns 1 when the id has no row, so in that case the stored count becomes 2.
      localContentValues.put("times", Integer.valueOf(1 + queryTimes(paramInt)));
      localContentValues.put("createdate", Long.valueOf(System.currentTimeMillis()));
      bool = this.dbHelper.update2("searchkey", localContentValues, "id=?", new String[] { String.valueOf(paramInt) }) > 0;
    }
    return bool;
  }

  public boolean clearKeys()
  {
    return this.dbHelper.deleteWhere("searchkey", null) > 0;
  }

  /**
   * Returns keys with the most-used first. The list is empty when there are no rows or when any
   * exception occurs while reading.
   */
  public List getAllKeys()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = null;
    try
    {
      localCursor = this.dbHelper.queryOrdered("searchkey", null, "times DESC");
      if ((localCursor != null) && (localCursor.moveToFirst()))
      {
        int i = 0;
        while (i < localCursor.getCount())
        {
          if (localCursor != null)
          {
            localCursor.moveToPosition(i);
            SearchKey localSearchKey = new SearchKey(this);
            localSearchKey.id = localCursor.getInt(localCursor.getColumnIndex("id"));
            localSearchKey.keyword = localCursor.getString(localCursor.getColumnIndex("keyword"));
            localSearchKey.times = localCursor.getInt(localCursor.getColumnIndex("times"));
            localSearchKey.createDate = localCursor.getLong(localCursor.getColumnIndex("createdate"));
            localArrayList.add(localSearchKey);
          }
          i++;
        }
      }
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localArrayList;
  }

  private int findIdByKeyword(String paramString)
  {
    int i = -1;
    Cursor localCursor = null;
    try
    {
      localCursor = this.dbHelper.queryColumns("searchkey", null, "keyword=?", new String[] { paramString }, null);
      if ((localCursor != null) && (localCursor.moveToFirst()))
        i = localCursor.getInt(localCursor.getColumnIndex("id"));
      return i;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  /**
   * Gives 1 when no row has this id.
   */
  private int queryTimes(int paramInt)
  {
    int i = 1;
    Cursor localCursor = null;
    try
    {
      localCursor = this.dbHelper.queryWithSelection("searchkey", "id=" + paramInt);
      if ((localCursor != null) && (localCursor.moveToFirst()))
        i = localCursor.getInt(localCursor.getColumnIndex("times"));
      return i;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

    /**
     * One row of the searchkey table as read by getAllKeys. owner is the helper that built it.
     */
    public static class SearchKey
    {
      public int id;
      public String keyword;
      public long createDate;
      public int times;
      final SearchKeyDBHelper owner;

      public SearchKey(SearchKeyDBHelper paramSearchKeyDBHelper)
      {
        this.owner = paramSearchKeyDBHelper;
      }
    }
}
