/*
 * Pages through the news rows of the engine table, newest timestamp first, and builds item and
 * detail objects from database rows. A long-lived cursor and readPosition act as a read head.
 * fetchNextIds takes the next ids from it and appends them to idList. getItemAt then maps a list
 * index back through idList to a fresh getItemById query. loadCursor must run before paging starts
 * again, because it reopens the cursor and clears both readPosition and idList.
 */
package com.tencent.padplugins.aikan.engine.page;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.data.AikanDetailData;
import com.tencent.padplugins.aikan.data.AikanItemData;
import com.tencent.padplugins.aikan.db.DBHelper;
import com.tencent.padplugins.aikan.engine.DataManager;

import java.util.LinkedList;

public class AikanCellManager {
  private static AikanCellManager instance = new AikanCellManager();
  private DBHelper dbHelper;
  /**
   * Holds ids in the order fetchNextIds read them. getItemAt indexes into this list, and
   * loadCursor empties it.
   */
  private LinkedList idList;

  /**
   * Index of the next cursor row fetchNextIds reads. It grows until loadCursor resets it.
   */
  private int readPosition = 0;

  private Cursor cursor;

  private AikanCellManager() {
    idList = new LinkedList();
    dbHelper = DataManager.getInstance().getDBHelperManager().getHelper();
    // Only a later loadCursor closes this cursor; fetchNextIds keeps reading from it.
    loadCursor();
  }


  public static AikanCellManager getInstance() {
    if (instance == null) {
      instance = new AikanCellManager();
    }
    return instance;
  }

  /**
   * Starts reading afresh from the newest row, so rows added by a refresh are paged too.
   */
  public void loadCursor() {
    if (cursor != null) {
      cursor.close();
    }
    // Covers the whole table, newest first. readPosition counts rows into this ordering.
    cursor = dbHelper.queryWhere("engine", (String) null, "timestamp DESC");
    readPosition = 0;
    idList.clear();
  }

  public AikanItemData getItemById(String id) {
    AikanItemData itemData = null;
    // Returns null when no row matches. The finally block closes the cursor on every path.
    Cursor cursor = dbHelper.queryWhere("engine", "_id=" + id, null);

    try {
      if (!cursor.moveToFirst()) {
        return null;
      }

      itemData = buildItemData(cursor);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return itemData;
  }

  /**
   * Fields receive columns under other names: channelId gets thumb_url, author gets thumb_path,
   * postTime gets uin_title, thumbUrl gets uin_nick, shortUrl gets news_item_id, title gets
   * post_time, thumbPath gets timestamp and newsUrl gets abstract. AikanCellView reads the fields
   * under this mapping.
   */
  public AikanItemData buildItemData(Cursor cursor) {
    AikanItemData item = new AikanItemData();
    item.itemId = cursor.getString(cursor.getColumnIndex("_id"));
    item.channelId = cursor.getString(cursor.getColumnIndex("thumb_url"));
    item.author = cursor.getString(cursor.getColumnIndex("thumb_path"));
    item.postTime = cursor.getString(cursor.getColumnIndex("uin_title"));
    item.newsUrl = cursor.getString(cursor.getColumnIndex("abstract"));

    item.thumbUrl = cursor.getString(cursor.getColumnIndex("uin_nick"));
    item.shortUrl = cursor.getString(cursor.getColumnIndex("news_item_id"));
    item.artType = cursor.getInt(cursor.getColumnIndex("artical_type"));

    item.title = cursor.getString(cursor.getColumnIndex("post_time"));
    item.newsUrl = cursor.getString(cursor.getColumnIndex("abstract"));
    item.thumbPath = cursor.getString(cursor.getColumnIndex("timestamp"));

    return item;
  }


  /**
   * Rows in the table minus readPosition. For example, 20 rows with nothing read yet gives 20. A
   * null cursor returns -1, and an empty table gives 0.
   */
  public int getRemainingCount() {

    Cursor cursor = null;
    int count;
    try {
      cursor = dbHelper.queryWhere("engine", (String) null, (String) null);
      if (cursor == null) {
        return -1;
      }
      count = cursor.getCount() - readPosition;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return count;
  }

  /**
   * Matches the comma format fetchNextIds produces. "3,7," gives [3, 7] because split drops
   * trailing empty strings, and a lone "5," still contains a comma, so it gives [5]. A string with
   * no comma gives an empty list.
   */
  public static LinkedList splitIds(String ids) {
    String strArray[] = ids.split(",");
    LinkedList list = new LinkedList();
    if (ids.contains(",")) {
      for (String str : strArray) {
        list.add(str);
      }
    }
    return list;
  }

  /**
   * Appends up to count ids starting at readPosition, each followed by a comma, and moves
   * readPosition on by one per id. For example, with readPosition 8, count 4 and 10 rows, rows 8
   * and 9 are read, two ids are returned and readPosition ends at 10. A readPosition past the end
   * returns an empty string.
   */
  public String fetchNextIds(int count) {
    String tempIds = "";
    if (cursor.moveToPosition(readPosition)) {
      for (int i = 0; i < count; i++) {
        readPosition++;
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        idList.add(id);
        tempIds += id + ",";
        Logger.log("fz",
            "newest id = " + cursor.getString(cursor.getColumnIndex("_id")));
        // Stops at the last row, so the result can hold fewer than count ids.
        if (!cursor.moveToNext()) {
          break;
        }

      }
    }
    return tempIds;
  }

  public AikanItemData getItemAt(int position) {
    // The index follows fetch order in idList. An out-of-range index returns null without running
    // a query.
    if (position >= 0 && position < getIdCount()) {
      return getItemById((String) idList.get(position));
    }
    return null;

  }

  public int getIdCount() {
    return idList.size();
  }

  /**
   * Collects every content row whose news_item_id equals newsId, which is escaped as an SQL string
   * literal. No match or a null cursor gives an empty list.
   */
  public LinkedList getDetailsByNewsId(String newsId) {
    // from database
    Cursor cursor = null;
    LinkedList detailList = new LinkedList();
    String query = "news_item_id = " + DatabaseUtils.sqlEscapeString(newsId);
    try {
      cursor = dbHelper.queryWhere("content", query, null);
      if (cursor != null && cursor.moveToFirst()) {
        detailList.add(buildDetailData(cursor));
        while (cursor.moveToNext()) {
          detailList.add(buildDetailData(cursor));
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return detailList;
  }

  public AikanDetailData buildDetailData(Cursor cursor) {
    AikanDetailData data = new AikanDetailData();
    data.itemId = cursor.getString(cursor.getColumnIndex("_id"));
    data.title = cursor.getString(cursor.getColumnIndex("news_item_id"));
    data.type = cursor.getInt(cursor.getColumnIndex("news_type"));
    data.content = cursor.getString(cursor.getColumnIndex("news_content"));
    data.picturePath = cursor.getString(cursor.getColumnIndex("picture_path"));
    return data;
  }

}
