/*
 * Keeps the user's search keywords in a searchkey table of the shared public database, with a
 * count of how often each was saved and the time it was last saved. The constructor takes the
 * public helper from the engine and creates the table and its keyword index when the table is
 * missing. saveKeyword looks the keyword up by its exact text: a found row gets its count raised
 * by one and its time refreshed, otherwise a new row starts at count 1. getAllKeys reads every row
 * back, highest count first, as SearchKey holders.
 */
package com.tencent.padbrowser.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyDBHelper
{
  /**
   * Column names in the order the CREATE statement declares them.
   */
  public static final String[] COLUMNS = { "id", "keyword", "times", "createdate" };
  private DBHelper dbHelper;

  public SearchKeyDBHelper()
  {
    // The engine's database helper manager must already be set, so this helper can only be built
    // after the engine has assigned it.
    this.dbHelper = AppEngine.getInstance().getDbHelperManager().getPublicHelper();
    ensureTable();
  }

  /**
   * The existence check keeps repeat calls from creating the table twice, and synchronized stops
   * two calls on one helper from both seeing it missing.
   */
  public synchronized void ensureTable()
  {
    if (!this.dbHelper.tableExists("searchkey"))
    {
      this.dbHelper.execute("CREATE TABLE searchkey (id INTEGER PRIMARY KEY autoincrement, keyword TEXT, times INTEGER DEFAULT 1, createdate INTEGER);");
      this.dbHelper.execute("CREATE INDEX searchkey_index on searchkey (keyword);");
    }
  }

  public boolean saveKeyword(String keyword)
  {
    boolean saved;
    if (keyword == null)
    {
      saved = false;
    }
    else
    {
      // the result of this lookup is not used
      queryTimes(3);
      // -1 means no row holds exactly this keyword text.
      int id = findIdByKeyword(keyword);
      if (id >= 0)
      {
        Logger.log("SearchKeyDBHelper", "update key id - " + id);
        saved = updateKey(keyword, id);
      }
      else
      {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("times", Integer.valueOf(1));
        values.put("createdate", Long.valueOf(System.currentTimeMillis()));
        int rowId = this.dbHelper.insert("searchkey", values);
        Logger.log("SearchKeyDBHelper", "New insert search key id - " + rowId);
        // A negative row id from the insert counts as a failed save.
        saved = rowId > -1;
      }
    }
    return saved;
  }

  private boolean updateKey(String keyword, int id)
  {
    boolean updated;
    if (keyword == null)
    {
      updated = false;
    }
    else
    {
      ContentValues values = new ContentValues();
      // The stored count plus one: a row at 4 becomes 5; if the row is gone, queryTimes falls back
      // to 1 and the count written is 2.
      values.put("times", Integer.valueOf(1 + queryTimes(id)));
      values.put("createdate", Long.valueOf(System.currentTimeMillis()));
      updated = this.dbHelper.update("searchkey", values, "id=?", new String[] { String.valueOf(id) }) > 0;
    }
    return updated;
  }

  public boolean clearKeys()
  {
    // A null where clause removes every row; the result is true only when at least one row was
    // deleted, so an empty table gives false.
    return this.dbHelper.deleteWhere("searchkey", null) > 0;
  }

  /**
   * Any exception while reading is swallowed and the keys built so far are returned; a missing
   * cursor or an empty table gives an empty list.
   */
  public List getAllKeys()
  {
    ArrayList keys = new ArrayList();
    Cursor cursor = null;
    try
    {
      cursor = this.dbHelper.queryOrdered("searchkey", null, "times DESC");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int i = 0;
        while (i < cursor.getCount())
        {
          if (cursor != null)
          {
            cursor.moveToPosition(i);
            SearchKey key = new SearchKey(this);
            key.id = cursor.getInt(cursor.getColumnIndex("id"));
            key.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
            key.times = cursor.getInt(cursor.getColumnIndex("times"));
            key.createDate = cursor.getLong(cursor.getColumnIndex("createdate"));
            keys.add(key);
          }
          i++;
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return keys;
  }

  /**
   * Gives the id of the first row whose keyword matches, or -1 when none does; the cursor is
   * closed on every path.
   */
  private int findIdByKeyword(String keyword)
  {
    int id = -1;
    Cursor cursor = null;
    try
    {
      cursor = this.dbHelper.queryColumns("searchkey", null, "keyword=?", new String[] { keyword }, null);
      if ((cursor != null) && (cursor.moveToFirst()))
        id = cursor.getInt(cursor.getColumnIndex("id"));
      return id;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Gives the stored count for the id, or 1 when no row has that id.
   */
  private int queryTimes(int id)
  {
    int times = 1;
    Cursor cursor = null;
    try
    {
      cursor = this.dbHelper.queryWithSelection("searchkey", "id=" + id);
      if ((cursor != null) && (cursor.moveToFirst()))
        times = cursor.getInt(cursor.getColumnIndex("times"));
      return times;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

    /**
     * Plain holder for one row as read by getAllKeys; owner is the helper that built it.
     */
    public static class SearchKey
    {
      public int id;
      public String keyword;
      public long createDate;
      public int times;
      final SearchKeyDBHelper owner;

      public SearchKey(SearchKeyDBHelper owner)
      {
        this.owner = owner;
      }
    }
}
