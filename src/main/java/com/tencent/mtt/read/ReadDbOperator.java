/*
 * Stores news-reading data from server responses in four SQLite tables (app, channel, engine,
 * content) and answers queries on them. The constructor takes the shared database from the helper
 * manager and creates any missing tables. A channel-list response replaces the app and channel
 * tables. A summary response adds new engine rows, keeps the 300 newest per channel, deletes
 * content rows whose summary is gone, and on Wi-Fi asks the read manager to fetch details. A
 * detail response is split into ordered content rows, and its original URL is written back to the
 * matching engine row.
 */
package com.tencent.mtt.read;

import MTT.AppChannelInfo;
import MTT.AppChannelRsp;
import MTT.BaseContent;
import MTT.BaseSummary;
import MTT.Channel;
import MTT.Content;
import MTT.CoolReadContentFieldStruct;
import MTT.CoolReadPic;
import MTT.GetNewsContentReq;
import MTT.GetNewsContentRsp;
import MTT.GetSummaryRsp;
import MTT.Summary;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.padbrowser.QQPadBrowserApp;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.db.DBHelperManager;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.LinkedList;

public class ReadDbOperator
{

	/**
	 * Handle used for the transactions in the handle* methods; the query helpers go through
	 * dbHelper instead.
	 */
	private SQLiteDatabase database;
	private DBHelper dbHelper;

	public ReadDbOperator()
	{
		// Tables are created here, so a new instance is ready for reads and writes; existing
		// tables are left as they are.
		initDb();
	}

	private void initDb()
	{
		dbHelper = DBHelperManager.getInstance(AppEngine.getInstance().getContext()).getDbHelper();
		database = dbHelper.getDatabase();
		createTables(database);
	}

	private void createTables(SQLiteDatabase db)
	{
		db.beginTransaction();
		try
		{
			if (!DBHelper.tableExists(db, "app"))
			{
				// App rows are only ever fully replaced by handleAppChannels, so this table has no
				// unique key.
				db.execSQL("CREATE TABLE app (_id INTEGER PRIMARY KEY," + "app_id INTEGER DEFAULT 0," + "app_name" + " TEXT,"
						+ "md5 TEXT," + "app_order INTEGER DEFAULT 0);");
			}

			if (!DBHelper.tableExists(db, "channel"))
			{
				// channel_id is UNIQUE, so a repeated channel id in one response makes that insert
				// fail and the row is skipped.
				db
						.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY,app_id INTEGER DEFAULT 0,"
								+ "channel_id TEXT UNIQUE,name TEXT,icon_url TEXT,description TEXT,data_from INTEGER DEFAULT 0 ,channel_order INTEGER DEFAULT 0);");
			}

			if (!DBHelper.tableExists(db, "engine"))
			{
				// news_summary_id is UNIQUE; handleChannelSummary relies on insertOrThrow failing
				// on it to skip summaries already stored. used is set to 1 by markSummariesUsed,
				// and ext2 is set to 1 by markRowById.
				db.execSQL("CREATE TABLE engine (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "news_summary_id LONG UNIQUE,"
						+ "news_next_summary_id LONG,ext1 INTEGER DEFAULT 0,news_channel_id TEXT," + "news_from TEXT,"
						+ "app_id TEXT,news_title TEXT," + "summary TEXT," + "ext2 LONG DEFAULT 0,"
						+ "public_time TEXT, ext3 LONG," + "artical_type INTEGER DEFAULT 0,"
						+ "thumb_path TEXT,"
						+ "thumb_url TEXT,"
						+ "news_original_url TEXT,ext4 TEXT,ext5 TEXT,"
						+ "used INTEGER DEFAULT 0);");
			}

			if (!DBHelper.tableExists(db, "content"))
			{
				// Holds many rows per summary with no unique key; field_type 0 rows are joined
				// paragraphs and other values are fields stored as sent.
				db.execSQL("CREATE TABLE content (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "news_summary_id LONG,"
						+ "artical_type INTEGER DEFAULT 1, field_type INTEGER DEFAULT 1,"
						+ " news_content TEXT,ext1 TEXT,ext2 TEXT,"
						+ "picture_path TEXT);");
			}
		}
		catch (SQLException e)
		{
			// The error is only logged; finally still commits, so tables created before the
			// failure are kept.
			Logger.d("ReadDbHelper", e);
		}
		finally
		{
			if (db.inTransaction())
			{
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

	}

	/**
	 * Stores only each content's picture URLs as content rows with artical_type 1 and field_type
	 * 2; text is logged, not saved.
	 */
	public void handleNewsContent(GetNewsContentRsp rsp)
	{
		Logger.d("ReadDbHelper", " handleNewsContent " + Thread.currentThread());
		if (rsp == null)
		{
			return;
		}
		database.beginTransaction();
		try
		{
			for (int i = 0; i < rsp.contents.size(); i++)
			{
				BaseContent newsContent = rsp.contents.get(i).baseContent;
				Logger.d("ReadDbHelper", "sText = " + newsContent.text);
				Logger.d("ReadDbHelper", "newsContent.iSummaryId = " + newsContent.summaryId);

				for (CoolReadPic pic : newsContent.getPics())
				{
					Logger.d("ReadDbHelper", "newsContent.CoolReadPic.sPicDescribe = " + pic.picDescribe);
					Logger.d("ReadDbHelper", "newsContent.CoolReadPic.sPicUrl = " + pic.picUrl);

					ContentValues values = new ContentValues();
					values.put("news_summary_id", newsContent.summaryId);
					values.put("news_content", pic.picUrl);
					values.put("artical_type", 1);
					values.put("field_type", 2);
					database.insert("content", null, values);
				}
			}
		}
		catch (Exception e)
		{
			Logger.d("ReadDbHelper", e);
			// Ending without marking success rolls back every row inserted in this call, and
			// finally then finds no open transaction.
			database.endTransaction();
		}
		finally
		{
			if (database.inTransaction())
			{
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * Walks each content's fields in order and builds paragraphs from text and line-break fields.
	 * When a type-2 field arrives or the fields end, the paragraph is saved as one row, followed
	 * by the type-2 field, so content rows keep display order. req is only checked for null.
	 */
	public void handleNewsDetail(GetNewsContentReq req, GetNewsContentRsp rsp)
	{

		if (req == null || rsp == null)
		{
			return;
		}

		// 将原文地址存入engine表
		database.beginTransaction();
		try
		{
			// Only the first content's summary id gets the original URL at the end.
			long summaryId = 0;
			StringBuffer buffer = null;
			CoolReadContentFieldStruct lastField = null;
			// -1 means no field has been seen yet in this content, and it counts as the start of a
			// paragraph.
			int lastECff = -1;

			String originalUrl = ""; // 原文的url
			for (int i = 0; i < rsp.contents.size(); i++)
			{

				BaseContent newsContent = rsp.contents.get(i).baseContent;

				// Takes the first content's URL; if that is empty the next one is tried, and once
				// a null is taken no later value replaces it.
				if (originalUrl != null && originalUrl.length() == 0)
				{
					originalUrl = newsContent.originalUrl; // 将原文链接存入engine表
				}

				if (summaryId == 0)
				{
					summaryId = newsContent.summaryId;
				}
				// A new buffer for each content, so a paragraph never spans two contents.
				buffer = new StringBuffer();
				lastECff = -1;

				for (CoolReadContentFieldStruct filed : newsContent.contentFields)
				{
					// 类型3按普通文本（类型0）处理
					if (filed.fieldType == 3)
					{
						filed.fieldType = 0;
					}

					Logger.d("ReadDbHelper", " filed.eCff " + filed.fieldType);
					Logger.d("ReadDbHelper", "filed.value = " + filed.value);

					// 0：文本，1：换行，2：单独存库的字段
					switch (filed.fieldType)
					{
						case 0:
							// These three label strings are dropped from the text, but lastECff
							// still becomes 0, so the next text field is not indented.
							if (TextUtils.equals(filed.value, "上一页") || TextUtils.equals(filed.value, "下一页") || TextUtils.equals(filed.value, "查看原图"))
							{
								break;
							}

							// 段首（换行后或第一个字段）缩进
							if (lastECff == 1 || lastECff == -1)
							{
								// Example: fields text "A", break, text "B", text "C" give "
								// A\n        BC" (eight spaces before each paragraph).
								buffer.append("        " + filed.value);
							}
							else
							{
								buffer.append(filed.value);
							}

							break;
						case 1:
							buffer.append("\n");
							break;
						case 2:

							// Pending text is saved first so its paragraph row comes before the
							// stored field.
							if (!TextUtils.isEmpty(buffer.toString()))
							{
								// 将拼接好的string存入数据库
								saveTextContent(newsContent, buffer);
								buffer.delete(0, buffer.length());
							}

							// 将img的url存入数据库
							saveFieldContent(newsContent, filed);
						default:
							break;
					}

					lastField = filed;
					// Taken after type 3 was rewritten to 0, so type-3 fields count as text for
					// indentation.
					lastECff = lastField.fieldType;
					Logger.d("ReadDbHelper", "lastECff = " + lastECff);
				}

				// Any text left after the last field becomes the final paragraph row.
				if (!TextUtils.isEmpty(buffer.toString()))
				{
					// 将拼接好的string存入数据库
					saveTextContent(newsContent, buffer);
					buffer.delete(0, buffer.length());
				}
			}

			ContentValues values = new ContentValues();
			values.put("news_original_url", originalUrl);
			// Updates only the engine row for the first content's summary id; if that row is
			// absent nothing changes.
			database.update("engine", values, "news_summary_id='" + summaryId + "'", null);
		}
		catch (Exception e)
		{
			Logger.d("ReadDbHelper", e);
			// Rolls back all content rows written in this call, so a detail is stored whole or not
			// at all.
			database.endTransaction();
		}
		finally
		{
			if (database.inTransaction())
			{
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * 将顺序的filed内容逐个保存在数据库中，以便显示
	 */
	private void saveFieldContent(BaseContent newsContent, CoolReadContentFieldStruct filed)
	{

		Logger.d("ReadDbHelper", "saveFiledContentToDb,filed.type = " + filed.fieldType + ",filed.sVal = " + filed.value);
		// The value and field_type are kept as sent, with artical_type 0, so readers can tell
		// these rows apart from field_type 0 paragraphs.
		ContentValues values = new ContentValues();
		values.put("news_summary_id", newsContent.summaryId);
		values.put("news_content", filed.value);
		values.put("field_type", filed.fieldType);
		values.put("artical_type", 0);
		database.insert("content", null, values);

	}

	/**
	 * 保存文字内容（一个paragraph）
	 */
	private void saveTextContent(BaseContent newsContent, StringBuffer buffer)
	{
		// The caller clears the buffer after this call so the next paragraph starts empty.
		ContentValues values = new ContentValues();
		values.put("news_summary_id", newsContent.summaryId);
		values.put("news_content", buffer.toString());
		values.put("field_type", 0);
		values.put("artical_type", 0);
		database.insert("content", null, values);
	}

	/**
	 * channel must be a Channel; summaryRsp must give a non-null list.
	 */
	public void handleChannelSummary(GetSummaryRsp summaryRsp, Object channel)
	{
		if (channel == null || summaryRsp == null)
		{
			return;
		}

		database.beginTransaction();
		Channel _channel = (Channel) channel;
		try
		{
			ArrayList<Summary> summaries = summaryRsp.getSummaries();
			ArrayList<ReadSummaryData> contenteSummaoes = new ArrayList<ReadSummaryData>();
			for (Summary summary : summaries)
			{
				BaseSummary baseSummary = summary.baseSummary;

				Logger.d("ReadDbHelper", "handleChannelSummary begin " + baseSummary.channelId);

				// artical_type is 0 for channels that ReadStringUtils treats as read-mode,
				// otherwise 1.
				ContentValues values = new ContentValues();
				// 根据频道决定文章类型（0或1）
				if (ReadStringUtils.isReadModeChannel(QQPadBrowserApp.appContext, baseSummary.channelId))
				{
					values.put("artical_type", 0);
				}
				else
				{
					values.put("artical_type", 1);
				}

				Logger.d("ReadDbHelper", "handleChannelSummary begin nextId = " + baseSummary.nextSummaryId);
				try
				{
					values.put("news_from", baseSummary.source);
					values.put("news_summary_id", baseSummary.summaryId);
					values.put("news_next_summary_id", baseSummary.nextSummaryId);
					values.put("app_id", _channel.appId);
					values.put("news_channel_id", baseSummary.channelId);
					values.put("news_title", baseSummary.title);
					values.put("summary", baseSummary.summary);
					values.put("public_time", baseSummary.publishTime);
					values.put("thumb_url", baseSummary.thumbUrl);
					values.put("ext1", 1);
					values.put("used", 0);
					// Throws on a duplicate news_summary_id; the inner catch skips that summary,
					// so it is not queued for details, and the loop goes on.
					database.insertOrThrow("engine", null, values);

					// Only summaries inserted in this call are collected, and only on Wi-Fi; type
					// carries the app id and contentKey the channel id.
					if (AppEngine.getInstance().isWifiConnected())
					{
						ReadSummaryData data = new ReadSummaryData();
						data.type = _channel.appId;
						data.contentKey = baseSummary.channelId;
						data.id = baseSummary.summaryId;
						contenteSummaoes.add(data);
					}
				}
				catch (Exception e)
				{
					Logger.d("fz", "有重复数据，跳过");
					e.printStackTrace();
				}
			}
			// 每个频道只保留最新的300条summary，并删除没有对应summary的content
			String channelId = DatabaseUtils.sqlEscapeString(String.valueOf(_channel.channelId));
			// Keeps the 300 highest news_summary_id values in this channel. Example: with 305
			// rows, the 5 lowest ids are deleted.
			String deleteSql = "delete from engine where news_channel_id=" + channelId
					+ " AND news_summary_id not in (select news_summary_id  from engine where news_channel_id=" + channelId
					+ " order by news_summary_id DESC LIMIT 300)";
			database.execSQL(deleteSql);

			// Covers every channel, so any content row without an engine row is removed, including
			// rows left by deleteUnusedEngineItems.
			String deleteContentSql = "delete from content where news_summary_id not in (select news_summary_id from engine)";
			database.execSQL(deleteContentSql);

			for (int i = 0; i < contenteSummaoes.size(); i++)
			{
				// An entry is dropped from the fetch list only when the lookup returns no cursor;
				// otherwise the cursor is closed at once.
				Cursor cursor = queryEngineBySummaryId(String.valueOf(contenteSummaoes.get(i).id));
				if (cursor == null)
				{
					contenteSummaoes.remove(i);
				}
				else
				{
					cursor.close();
				}
			}

			// Wi-Fi is checked again before the list, which may be empty, goes to the read
			// manager.
			if (AppEngine.getInstance().isWifiConnected())
			{
				Logger.d("sample", "wifi request detail");
				AppEngine.getInstance().getReadManager().requestNewsDetails(contenteSummaoes);

			}
		}
		catch (Exception e)
		{
			// Unlike the other handlers, this catch does not end the transaction, so finally
			// commits every insert and delete done before the failure.
			Logger.d("fz", "我是最外层的catch");
			e.printStackTrace();
		}
		finally
		{
			if (database.inTransaction())
			{
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * 将AppChannels返回的结果插入到app与channel的数据库中
	 */
	public void handleAppChannels(AppChannelRsp appChanelRsp)
	{
		if (appChanelRsp == null)
		{
			return;
		}
		database.beginTransaction();
		Logger.d("ReadDbHelper", "handleAppChannels begin ,appChanelRsp = " + appChanelRsp);
		Logger.d("ReadDbHelper", "handleAppChannels begin ,appChanelRsp.getVChannel = " + appChanelRsp.getAppChannelInfos());

		try
		{
			// Both tables are emptied first so the response replaces the whole list; if anything
			// fails, the catch rolls back and the old list stays.
			database.execSQL("delete from app;");
			database.execSQL("delete from channel;");

			ArrayList<AppChannelInfo> appChannels = appChanelRsp.getAppChannelInfos();
			for (AppChannelInfo channelInfo : appChannels)
			{
				ContentValues values = new ContentValues();
				values.put("app_id", channelInfo.appInfo.appId);
				values.put("app_name", channelInfo.appInfo.appName);
				values.put("md5", channelInfo.appInfo.md5);
				values.put("app_order", channelInfo.appInfo.order);
				// Each app row is followed by its channels; a failed insert is not an exception
				// here and the loop goes on.
				database.insert("app", null, values);
				ArrayList<Channel> channels = channelInfo.getChannels();
				for (Channel channel : channels)
				{
					ContentValues channelValues = new ContentValues();
					channelValues.put("app_id", channel.appId);
					channelValues.put("channel_id", channel.channelId);
					channelValues.put("name", channel.name);
					channelValues.put("data_from", channel.dataFrom);
					channelValues.put("description", channel.description);
					channelValues.put("icon_url", channel.iconUrl);
					channelValues.put("channel_order", channel.order);
					database.insert("channel", null, channelValues);
				}
			}

		}
		catch (Exception e)
		{
			Logger.d("ReadDbHelper", e);
			// Rolls back the deletes and inserts of this call.
			database.endTransaction();
		}
		finally
		{
			if (database.inTransaction())
			{
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * 查询频道,并返回一个query数据
	 */
	public Channel queryChannel(String channelId)
	{
		// Returns null when there is no row or the query fails; data_from and channel_order are
		// not read.
		Cursor c = null;
		Channel channel = null;

		try
		{
			// sqlEscapeString quotes and escapes the value; String.valueOf turns a null id into
			// the text "null".
			String sqlStr = "select * from channel where channel_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(channelId));
			c = dbHelper.rawQuery(sqlStr);

			if (c != null && c.getCount() > 0 && c.moveToFirst())
			{
				channel = new Channel();
				channel.appId = c.getInt(c.getColumnIndex("app_id"));
				channel.channelId = c.getString(c.getColumnIndex("channel_id"));
				channel.iconUrl = c.getString(c.getColumnIndex("icon_url"));
				channel.name = c.getString(c.getColumnIndex("name"));
				channel.description = c.getString(c.getColumnIndex("description"));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return channel;
	}

	/**
	 * 返回本频道最大的summaryId加1
	 */
	public int getNextSummaryId(Channel channel)
	{
		// 因为要+1,如果没有查询到时默认为-1，这样将从0开始
		int lastId = -1;
		Cursor c = null;
		try
		{
			String sqlStr = "select * from engine where news_channel_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(channel.channelId))
					+ " order by news_summary_id DESC LIMIT 1";

			c = dbHelper.rawQuery(sqlStr);

			if (c != null && c.getCount() > 0 && c.moveToFirst())
			{
				// The id is read as text and parsed as int; a failure is swallowed by the empty
				// catch below, and lastId keeps its value.
				lastId = Integer.parseInt(c.getString(c.getColumnIndex("news_summary_id")));
			}

		}
		catch (Exception e)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		// Example: newest id 41 gives 42; an empty channel gives 0.
		return ++lastId;
	}

	/**
	 * 获取本频道最小的summaryId
	 */
	public int getFirstSummaryId(Channel channel)
	{
		Cursor c = null;
		int firstSummaryId = 0;
		try
		{
			String sqlStr = "select * from engine where news_channel_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(channel.channelId))
					+ " order by news_summary_id ASC LIMIT 1";

			c = dbHelper.rawQuery(sqlStr);

			if (c != null && c.getCount() > 0 && c.moveToFirst())
			{
				// 0 when the channel has no rows or the parse fails.
				firstSummaryId = Integer.parseInt(c.getString(c.getColumnIndex("news_summary_id")));
			}

		}
		catch (Exception e)
		{
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return firstSummaryId;
	}

	/**
	 * 查询当前频道的全部
	 */
	public Cursor queryEngineByChannel(String channel_id)
	{
		// Newest first; the caller owns the cursor and must close it.
		return dbHelper.query("engine", "news_channel_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(channel_id)), "news_summary_id DESC");
	}

	public Cursor queryEngineBySummaryId(String summaryId)
	{
		String whereClause = "news_summary_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(summaryId));
		return dbHelper.query("engine", whereClause, null);
	}

	public Cursor queryContentBySummaryId(String summaryId)
	{
		// No ORDER BY is given; the caller closes the cursor.
		return dbHelper.query("content", "news_summary_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(summaryId)), null);
	}

	/**
	 * 将指定行的ext2字段置为1
	 */
	public int markRowById(String updateRowId)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("ext2", 1);

		// Matches the row id (_id), not news_summary_id; the result is whatever dbHelper.update
		// reports.
		String where = "_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(updateRowId));
		int status = dbHelper.update("engine", contentValues, where);

		return status;
	}

	// 是否有频道
	public boolean hasChannels()
	{
		Cursor c = null;
		try
		{
			// Any channel row at all gives true; a query failure gives false.
			c = dbHelper.rawQuery("select channel_id from channel");
			if (c != null && c.getCount() > 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return false;
	}

	// 是否有未使用的summary
	public boolean hasUnusedEngineItems(String channel_id)
	{
		// used has INTEGER affinity, so SQLite compares the literal '0' as the number 0.
		String sqlStr = "select * from engine where news_channel_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(channel_id)) + " AND used = '0'";
		Cursor c = null;
		try
		{
			c = dbHelper.rawQuery(sqlStr);
			if (c != null && c.getCount() > 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return false;
	}

	// 删除未使用的summary
	public void deleteUnusedEngineItems(String channel_id)
	{
		// Content rows of the deleted summaries stay until the orphan cleanup in
		// handleChannelSummary.
		String sqlStr = "delete from engine where news_channel_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(channel_id)) + " AND used = '0'";
		dbHelper.execSQL(sqlStr);
	}

	/**
	 * 将已经Pull下并保存在缓存中的summary的used字段告诉数据库
	 */
	public void markSummariesUsed(LinkedList<String> summaryIds)
	{
		// All updates share one transaction; each id is one update of used to 1.
		this.dbHelper.getDatabase().beginTransaction();

		for (String id : summaryIds)
		{
			ContentValues values = new ContentValues();
			values.put("used", 1);

			String where = "news_summary_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
			this.dbHelper.update("engine", values, where);
		}

		this.dbHelper.getDatabase().setTransactionSuccessful();
		this.dbHelper.getDatabase().endTransaction();
	}

	public boolean hasSummary(String summaryId)
	{
		Cursor c = null;
		try
		{
			String where = "news_summary_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(summaryId));
			// Unlike the other lookups there is no catch, so a query failure reaches the caller;
			// the cursor is still closed.
			c = this.dbHelper.query("engine", where, null);
			if (c != null && c.getCount() > 0)
			{
				return true;
			}
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return false;
	}
}
