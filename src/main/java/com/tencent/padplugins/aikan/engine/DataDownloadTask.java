/*
 * Downloads one JSON response over HTTP GET on a worker thread and stores it in the local SQLite
 * database. The task type set before run chooses which parser handles the body. The index response
 * inserts unseen item ids into the engine table and then requests their list entries. The list
 * response fills in those rows' metadata and trims old rows, and the content response records URLs
 * and inserts content rows. Completion is reported through a Handler created when the task is
 * constructed, so the ContentListener runs on that constructing thread's looper, not on the
 * download thread.
 */
package com.tencent.padplugins.aikan.engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.data.AikanDetailData;
import com.tencent.padplugins.aikan.db.DBHelper;
import com.tencent.padplugins.aikan.db.DBHelperManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataDownloadTask implements Runnable {
    /**
     * Stays null when setUrl is given a malformed string, and then run downloads nothing.
     */
    private URL url = null;

    /**
     * Takes one of the DataRequestHandler *_SUC codes. The default -1 matches no case, so a body
     * fetched with it is read but not stored.
     */
    private int taskType = -1;

    /**
     * Built in the field initializer, so it binds to the looper of the thread that constructs the
     * task, which in this package is the DataRequestHandler's thread.
     */
    private Handler handler = new DataDownloadHandler(this);
    /**
     * Package-private so DataDownloadHandler can read it when a message is handled. When it is
     * null, results are not reported.
     */
    ContentListener listener;



    public void setUrl(String string) {
        try {
            url = new URL(string);
        } catch (MalformedURLException e) {
            Logger.log("aikan", " setUrl error "+e.getMessage());
        }
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }


    /**
     * Reads the whole response body as text and then hands it to the parser chosen by taskType.
     * The finally block releases the reader and the connection even when a parser throws. An
     * IOException from connecting or reading is only logged, so no completion message is sent in
     * that case.
     */
    @Override
    public void run() {
        try {
            Logger.log("aikan", " donwload task run ");
            if (url != null) {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStreamReader isReader = null;
                try {

                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                Logger.log("aikan", " donwload task openConnection ");

                isReader = new InputStreamReader(conn.getInputStream());
                Logger.log("aikan", " donwload task getInputStream ");

                BufferedReader reader = new BufferedReader(isReader);
                Logger.log("aikan", " donwload task BufferedReader ");
                String result = "";

                String tmpStr = "";
                // readLine strips line terminators and each line gets "\n" appended, so a body of
                // "a\r\nb" becomes "a\nb\n".
                while (null != (tmpStr = reader.readLine())) {
                    result += tmpStr + "\n";
                }
                Logger.log("aikan", " donwload task readLine " + result);
                Logger.log("aikan", " mTaskType " + taskType);
                switch (taskType) {
                    case DataRequestHandler.REQUEST_INDEX_SUC:
                        saveItemIds(result);
                        break;
                    case DataRequestHandler.REQUEST_ITEM_LIST_SUC:
                        saveNewsList(result);
                        break;
                    case DataRequestHandler.REQUEST_NORMAL_SUC:
                        saveNormalContent(result);
                        break;
                    default:
                        break;
                }
                } finally {
                    if (isReader != null) {
                        isReader.close();
                    }
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            Logger.log("aikan", " donwload task error " + e.getMessage());
        }
    }

    /**
     * Parses a content response inside one transaction. It updates the engine row for the
     * response's id with the cleaned url and surl and sets its downloaded state to 2, then inserts
     * one content row per element of the content array. Afterwards it always posts a message whose
     * obj is the id.
     */
    private void saveNormalContent(String content) {
        DBHelperManager dbMgr = DataManager.getInstance().getDBHelperManager();
        DBHelper helper = dbMgr.getHelper();
        SQLiteDatabase db = helper.getDatabase();
        db.beginTransaction();
        String id=null;
        try {
            JSONObject jsonObj = new JSONObject(content.toString());
            JSONArray jsonArray = jsonObj.getJSONArray("content");

            String url = jsonObj.getString("url").replace("\\/", "/").replace("[\"", "").replace("\"]", "");
            String surl = jsonObj.getString("surl").replace("\\/", "/").replace("[\"", "").replace("\"]", "");

            id = jsonObj.getString("id");
            Logger.log("aikan_detail","mDataId 定义="+id);
            // sqlEscapeString quotes the id, so an id containing a single quote stays one SQL
            // string literal.
            final String updateWhere = "news_item_id=" + DatabaseUtils.sqlEscapeString(id);
            ContentValues vs = new ContentValues();
        	vs.put("news_url",url);
        	vs.put("news_short_url",surl);
        	// Only this method writes downloaded state 2; saveItemIds writes 0 for new ids and
        	// saveNewsList writes 1.
        	vs.put("news_item_downloaded",2);
            helper.update("engine", vs, updateWhere);
            
            
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                AikanDetailData detail = new AikanDetailData();
                JSONObject item = (JSONObject) jsonArray.opt(i);
                String type = item.getString("type");
                detail.type = Integer.valueOf(type);
                Logger.log("aikan", " type: " + type);
                String value = item.getString("value").replace("\\/", "/").replace("[\"", "").replace("\"]", "");
                detail.content = value;
                detail.itemId = id;
                {
                    Logger.log("aikan", " value: " + value);
                    Logger.log("aikan", " itemId: " + id);
                    ContentValues cv = new ContentValues();
                    cv.put("news_item_id", id);
                    cv.put("news_type", type);
                    cv.put("news_content", value);
                    final String where = "news_item_id"
                            + "='" + id + "'";

                    // No existence check comes before this insert, so whether fetching the same id
                    // twice yields duplicate content rows depends on the content table's
                    // constraints.
                    helper.insert("content", cv);
                }
            }
            
        } catch (JSONException e) {
            // On a parse error the transaction ends without being marked successful, so the engine
            // update and any inserted content rows are rolled back.
            Logger.log("aikan", " handle item err " + e.getMessage());
            db.endTransaction();
        }
        // Reached after success. After the catch path the transaction is already over and
        // inTransaction is false, so the commit is skipped.
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        // The listener receives what 2 and the id string as obj. The id is null if parsing failed
        // before it was read.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = id;
        handler.sendMessage(msg);
        Logger.log("aikan_detail", "msg.obj ="+id);
    }

    /**
     * Parses an index response of the form {"ids":[{"id":...}]} and inserts an engine row with
     * downloaded 0 for each id that has no row yet. It collects those new ids into a
     * comma-separated list; for ids a, b, c where b already exists, the list is "a,c". The item
     * list is then requested even when parsing failed or no id was new, in which case the list is
     * an empty string.
     */
    private void saveItemIds(String content) {
        DataManager mgr = DataManager.getInstance();
        DBHelperManager dbMgr = mgr.getDBHelperManager();
        DBHelper helper = dbMgr.getHelper();
        SQLiteDatabase db = helper.getDatabase();
        StringBuilder idListBuilder = new StringBuilder();
        db.beginTransaction();
        try {
            JSONObject jsonObj = new JSONObject(content.toString());
            JSONArray jsonArray = jsonObj.getJSONArray("ids");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
                String itemId = jsonItem.getString("id");
                Logger.log("aikan", " item id: " + itemId);
                {
                    Cursor cursor = null;
                    try {
                        cursor = helper
                                .queryWhere(
                                        "engine",
                                        "news_item_id" + "="
                                                + DatabaseUtils.sqlEscapeString(itemId), null);
                        // An id that already has a row is left out of the list, so only unseen ids
                        // are requested in the next step.
                        if (null != cursor && cursor.moveToFirst()) {
                            // db exists already
                        } else {
                            ContentValues cv = new ContentValues();
                            if (idListBuilder.length() > 0) {
                                idListBuilder.append(",");
                            }
                            idListBuilder.append(itemId);
                            cv.put("news_item_downloaded", 0);
                            cv.put("news_item_id", itemId);
                            helper.insert("engine", cv);
                        }
                    } catch (Exception e) {
                        // Ends the transaction without marking it successful, which discards the
                        // inserts made so far in it. The exception is not logged.
                        db.endTransaction();
                    } finally {
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                }
            }
            // Commits only while the transaction is still open, that is, when no per-item failure
            // has already ended it.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (JSONException e) {
            Logger.log("aikan", " handle item err " + e.getMessage());
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        // Runs on this download thread but only posts a message. The item-list download then
        // starts as a new task from the request handler's thread.
        mgr.getRequester().requestItemList(idListBuilder.toString());
    }

    /**
     * Parses a newslist response and updates the engine row matching each entry's id with its
     * metadata, setting downloaded to 1. An update for an id that has no row changes nothing. It
     * then trims the oldest rows if the table would grow past 200 titled rows, and finally sends
     * MSG_PARSE_FINISH whatever the outcome.
     */
    private void saveNewsList(String content) {
        DBHelperManager dbMgr = DataManager.getInstance().getDBHelperManager();
        DBHelper helper = dbMgr.getHelper();
        SQLiteDatabase db = helper.getDatabase();
        db.beginTransaction();

        // Counted before the updates, so rows that get their first title in this batch are counted
        // again when length is added below.
        int totalCount = 0;
        {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT COUNT(*) FROM engine "
                                + "where uin_title IS NOT NULL", null);
                cursor.moveToFirst();
                totalCount = cursor.getInt(0);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            Logger.log("aikan", " totalCount: " + totalCount);
        }
        try {
            JSONObject jsonObj = new JSONObject(content.toString());
            JSONArray jsonArray = jsonObj.getJSONArray("newslist");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = (JSONObject) jsonArray.opt(i);
                String uin_nick = item.getString("uinnick");
                Logger.log("aikan", " uinnick: " + uin_nick);
                String uin_name = item.getString("uinname");
                Logger.log("aikan", " uinname: " + uin_name);
                String title = item.getString("title");
                Logger.log("aikan", " title: " + title);
                String abt = item.getString("abstract");
                Logger.log("aikan", " abstract: " + abt);
                String weiboid = item.getString("weiboid");
                Logger.log("aikan", " weiboid: " + weiboid);
                String time = item.getString("time");
                Logger.log("aikan", " time: " + time);
                String timestamp = item.getString("timestamp");
                Logger.log("aikan", " timestamp: " + timestamp);
                String articletype = item.getString("articletype");
                Logger.log("aikan", " articletype: " + articletype);
                // Only the brackets at the ends are stripped, so a two-element array ["a","b"] is
                // stored as the text a","b.
                String thumb_url = item.getString("thumbnails").replace("\\/", "/").replace("[\"", "").replace("\"]", "");
                Logger.log("aikan", " thumbnails: " + thumb_url);
                String itemId = item.getString("id");
                Logger.log("aikan", " itemId: " + itemId);
                    ContentValues cv = new ContentValues();
                    cv.put("uin_nick", uin_nick);
                    cv.put("uin_name", uin_name);
                    cv.put("uin_title", title);
                    cv.put("abstract", abt);
                    cv.put("weibo_id", weiboid);
                    cv.put("post_time", time);
                    cv.put("timestamp", timestamp);
                    cv.put("thumb_url", thumb_url);
                    cv.put("news_item_downloaded", 1);
                    final String where = "news_item_id"
                            + "="
                            + DatabaseUtils.sqlEscapeString(itemId);
                    // Only updates existing rows; none of these values sets news_item_id.
                    helper.update("engine", cv, where);
            }

            // clear garbage data
            if (200 < totalCount + length) {
                Cursor cursor = null;
                try {
                    cursor = db.query(
                            "engine",
                            new String[]{
                                    "timestamp",
                            }, null, null, null,
                            null, "timestamp" + " ASC",
                            String.valueOf(length));
                    // delete the oldest length records.
                    if (cursor.moveToFirst()) {
                        do {
                            String whereStr = "timestamp"
                                    + "=?";
                            String timestamp = cursor
                                    .getString(cursor
                                            .getColumnIndex("timestamp"));
                            // Deleting by timestamp value removes every row that shares it, so
                            // more than length rows can go when timestamps repeat.
                            db.delete(
                                    "engine", whereStr,
                                    new String[]{timestamp});
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            // Marks success only after all updates and the trimming; the endTransaction below then
            // commits.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            Logger.log("aikan", " handle item err " + e.getMessage());
            db.endTransaction();
        }
        // After a JSON error the transaction has already ended without success, so this end runs
        // only on the success path.
        if (db.inTransaction()) {
            db.endTransaction();
        }
        // Sent even after a parse error; the listener gets what MSG_PARSE_FINISH (1) and a null
        // obj.
        handler.sendEmptyMessage(DataRequestHandler.MSG_PARSE_FINISH);
    }

    /**
     * Content parsing reports 2 with an item id, list parsing reports MSG_PARSE_FINISH with null,
     * and index parsing reports nothing.
     */
    public interface ContentListener {
        void onContentReceived(int what, Object obj);
    }

    /**
     * Read when each message is handled, not when it is posted, so a listener set later still
     * receives messages still waiting in the queue.
     */
    public void setListener(ContentListener listener) {
        this.listener = listener;
    }
}
