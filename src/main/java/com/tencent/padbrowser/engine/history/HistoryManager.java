/*
 * Stores browser history in the "historys" table through the public database helper, and turns
 * rows into History objects for lists, suggestions and date groups. Deleting usually sets
 * deleted=1 rather than removing the row, so most reads filter on deleted!='1'. A user_entered
 * flag splits typed-in entries from visited pages, and the visits column is read into and written
 * from a History's mode field. Writes that change visited history call the start page's
 * refreshMostVisit so its most-visited view follows the table. The static countVisits flag is read
 * by addOrUpdate and set back to true at the end of each call.
 */
package com.tencent.padbrowser.engine.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.webview.MttPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class HistoryManager {
	/**
	 * When false, the next addOrUpdate leaves visit counts unchanged; addOrUpdate then sets it
	 * back to true, so clearing it affects one call only.
	 */
	public static boolean countVisits = true;

	/**
	 * Matches only user_entered rows with this exact URL, deleted or not, and returns the first
	 * row or null. Single quotes are doubled before quoting, so O'Neil becomes 'O''Neil' in the
	 * SQL.
	 */
	public History findByUrl(String url) {
		if (url == null)
			return null;
		Cursor cursor = null;
		History history = null;
		try {
			StringBuilder builder = new StringBuilder("url=");
			builder.append("'").append(url.replace("'", "''")).append("'");
			builder.append(" AND ").append("user_entered=1");
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", builder.toString(), null);
			history = cursorToHistory(cursor, 0);
		} catch (Exception e) {
			Logger.logException("HistoryManager", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return history;
	}

	/**
	 * Counts live rows by loading them all into a cursor; returns 0 if the query throws.
	 */
	public int getCount() {
		Cursor cursor = null;
		try {
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", "deleted!='1'", null);
			return cursor.getCount();
		} catch (Exception e) {
			Logger.logException("HistoryManager", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Returns live rows newest first, an empty list if there are none, or null on any exception.
	 */
	public List getAll() {
		Cursor cursor = null;
		List list = null;
		try {
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", "deleted!='1'",
							"date DESC");
			list = cursorToList(cursor);
		} catch (Exception e) {
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * The newest count live entries, newest first.
	 */
	public List getRecentHistory(int count) {
		Cursor cursor = null;
		List list = null;
		try {
			// The row limit is passed as text, so count 10 becomes the LIMIT "10".
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.query(false, "historys", "deleted!='1'", null, null,
							"date DESC", "" + count);
			list = cursorToList(cursor);
		} catch (Exception e) {
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Keeps rows with at least 5 visits dated since midnight UTC. For example, now = 90,000,000 ms
	 * gives now % 86,400,000 = 3,600,000, so the cutoff is 86,400,000. This query does not filter
	 * on deleted.
	 */
	public List getTodayFrequent() {
		Long now = System.currentTimeMillis();
		now = now - now % (24 * 60 * 60 * 1000);
		Cursor cursor = null;
		List list = null;
		try {
			StringBuilder builder = new StringBuilder("date>=");
			builder.append("'").append(now).append("'");
			builder.append(" and ").append("visits>=").append("'5'");
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", builder.toString(),
							"date DESC");
			list = cursorToList(cursor);

		} catch (Exception e) {
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public List getFrequent() {
		Cursor cursor = null;
		List list = null;
		try {
			StringBuilder builder = new StringBuilder("visits>=");
			builder.append("'5'");
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", builder.toString(),
							"visits DESC");
			list = cursorToList(cursor);

		} catch (Exception e) {
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Same query as getFrequent, but keeps at most 18 rows and then drops entries whose title
	 * repeats the one before; returns null if the query throws.
	 */
	public List getFrequentLimited() {
		Cursor cursor = null;
		List list = null;
		try {
			StringBuilder builder = new StringBuilder("visits>=");
			builder.append("'5'");
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", builder.toString(),
							"visits DESC");
			list = cursorToLimitedList(cursor);
			removeDuplicates(list);

		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Appends source items not already in totalList and stops once the list holds 6. For example,
	 * 4 entries plus 5 new ones stops after adding 2. A null on either side returns totalList
	 * unchanged.
	 */
	private List mergeHistories(List totalList, List source) {
		if (totalList == null || source == null)
			return totalList;
		for (Object object : source) {
			if (!totalList.contains(object)) {
				totalList.add(object);
				if (totalList.size() >= 6)
					return totalList;
			}
		}
		return totalList;
	}

	/**
	 * Starts from today's frequent entries, tops up with all-time frequent ones up to 6. When
	 * limited is true and fewer than 6 remain, it also fills from all live history.
	 */
	public List getSuggestions(boolean limited) {
		List today = getTodayFrequent();
		List frequent = getFrequent();
		if (today == null)
			today = new ArrayList();
		if (frequent != null)
			today = mergeHistories(today, frequent);
		if ((limited) && (today.size() < 6))
			today = mergeHistories(today, getAll());
		removeDuplicates(today);
		return today;
	}

	// Removes entries whose title equals that of the entry right before them.
	private void removeDuplicates(List list) {
		if (list != null) {
			String lastTitle = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				History item = (History) iterator.next();
				if ((item != null) && (lastTitle != null)
						&& (lastTitle.equalsIgnoreCase(item.getTitle())))
					iterator.remove();
				lastTitle = item.getTitle();
			}
		}
	}

	/**
	 * The SQL limit and the 18-row cap both apply, so at most min(count, 18) rows are read.
	 * Removing repeated neighbouring titles can leave fewer.
	 */
	public List getMostVisited(int count) {
		Cursor cursor = null;
		List list = null;
		try {
			StringBuilder builder = new StringBuilder("visits>=");
			builder.append("'5'");
			cursor = AppEngine
					.getInstance()
					.getDbHelperManager()
					.getPublicHelper()
					.query(false, "historys",
							builder.toString(), null, null, "visits DESC", "" + count);
			list = cursorToLimitedList(cursor);
			removeDuplicates(list);
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Keeps live history near 500 rows by soft-deleting the oldest live row before inserting. An
	 * exception from deleteOldest reaches the caller. On success the row id is set on the passed
	 * object and that object is returned; -1 from the helper yields null.
	 */
	public History insert(History history) {
		if ((history == null) || (history.getUrl() == null))
			return null;
		if (getCount() >= 500) {
			deleteOldest();
		}
		ContentValues values = toValues(history);
		int id = AppEngine.getInstance().getDbHelperManager()
				.getPublicHelper().insert("historys", values);
		if (id != -1) {
			history.setId(id);
			AppEngine.getInstance().getStartPage().refreshMostVisit();
			return history;
		}
		return null;
	}

	/**
	 * Rewrites the row with toValues, which also sets user_entered to 0 and writes the object's
	 * deleted value.
	 */
	public History updateHistory(History history, int id) {
		String whereClause = new StringBuilder("_id=").append("'").append(id)
				.append("'").toString();
		ContentValues values = toValues(history);
		AppEngine.getInstance().getDbHelperManager().getPublicHelper()
				.updateWhere("historys", values, whereClause);
		return null;
	}

	/**
	 * Soft delete: the row stays in the table with deleted=1, so queries filtering deleted!='1' no
	 * longer return it.
	 */
	public boolean delete(History history) {
		boolean result = false;
		if (history != null) {
			String whereClause = new StringBuilder("_id=").append("'")
					.append(history.getId()).append("'").toString();
			ContentValues values = new ContentValues();
			values.put("deleted", Integer.valueOf(1));
			AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.updateWhere("historys", values, whereClause);
			AppEngine.getInstance().getStartPage().refreshMostVisit();
			result = true;
		}
		return result;
	}

	public void deleteByUrlPart(String url) {
		if (url != null) {
			String whereClause = new StringBuilder("url like '%").append(url.replace("'", "''"))
					.append("%'").toString();
			ContentValues values = new ContentValues();
			values.put("deleted", Integer.valueOf(1));
			AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.updateWhere("historys", values, whereClause);
			AppEngine.getInstance().getStartPage().refreshMostVisit();
		}
	}

	/**
	 * Picks the single live row with the earliest date and soft-deletes it through delete, which
	 * also refreshes the start page.
	 */
	public void deleteOldest() {
		Cursor cursor = null;
		try {
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.query(false, "historys", "deleted!='1'", null,
							null, "date ASC", "1");

			History history = cursorToHistory(cursor, 0);

			if (history != null)
				delete(history);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void addOrUpdate(String title, String url, Bitmap icon) {
		if (MttPage.isInternalUrl(url)) {
			return;
		}
		if (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		Cursor cursor = null;
		try {
			// Matches only rows with deleted exactly '0', by exact URL.
			StringBuilder builder = new StringBuilder(
					"deleted==").append("'0'");
			builder.append(" AND ").append("url=").append("'")
					.append(url == null ? null : url.replace("'", "''"))
					.append("'");
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", builder.toString(), null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst())
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);

						int id = cursor.getInt(cursor.getColumnIndex("_id"));

						int visits = cursor.getInt(cursor
								.getColumnIndex("visits"));

						long date = cursor.getLong(cursor
								.getColumnIndexOrThrow("date"));
						// Visits rise only when counting is on and the stored date differs from
						// the current millisecond time by more than 900.
						if ((countVisits)
								&& (Math.abs(date - System.currentTimeMillis()) > 900L)) {
							visits++;
						}
						History history = new History(title, url, icon, visits);

						if (cursor.getInt(cursor
								.getColumnIndex("user_entered")) == 1)
							updateUserEntered(history, id);
						else
							updateHistory(history, id);
					}
			} else {
				// When no live row has this URL, rows containing it as a substring are
				// soft-deleted first, then a fresh entry with 1 visit is inserted.
				deleteByUrlPart(url);
				History history = new History(title, url, icon, 1);
				insert(history);
			}
		} catch (Exception e) {
			Logger.logException("HistoryManager", e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Restored here, after the try, so the next call counts visits again whether or not this
		// one threw.
		countVisits = true;
		AppEngine.getInstance().getStartPage().refreshMostVisit();
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {
	}

	/**
	 * A null where clause makes every row deleted, user-entered ones included; the rows themselves
	 * remain.
	 */
	public void clearAll() {
		ContentValues values = new ContentValues();
		values.put("deleted", Integer.valueOf(1));
		AppEngine.getInstance().getDbHelperManager().getPublicHelper()
				.updateWhere("historys", values, null);
		AppEngine.getInstance().getStartPage().refreshMostVisit();
	}

	/**
	 * Unlike the other removals, this deletes user-entered rows outright instead of flagging them.
	 */
	public void clearUserEntered() {
		AppEngine.getInstance().getDbHelperManager().getPublicHelper()
				.deleteWhere("historys", "user_entered='1'");
		AppEngine.getInstance().getStartPage().refreshMostVisit();
	}

	/**
	 * Returns user-entered rows newest first, whatever their deleted flag. On an exception only
	 * the message is logged and null is returned.
	 */
	public List getUserEntered() {
		Cursor cursor = null;
		List list = null;
		try {
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.queryOrdered("historys", "user_entered=1",
							"date DESC");
			list = cursorToList(cursor);
		} catch (Exception e) {
			Logger.log("HistoryManager", e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Synchronized so the find-then-insert pair runs as one step per instance. If a user-entered
	 * row with the URL exists, the argument comes back unchanged and without an id.
	 */
	public synchronized History insertUserEntered(History history) {
		if ((history == null) || (history.getUrl() == null))
			return null;
		if (findByUrl(history.getUrl()) != null) {
			return history;
		}
		ContentValues values = toUserValues(history);
		int id = AppEngine.getInstance().getDbHelperManager()
				.getPublicHelper().insert("historys", values);
		if (id != -1) {
			history.setId(id);
			return history;
		}
		return null;
	}

	/**
	 * Always returns true for a non-null history, whatever the update does. toUserValues leaves
	 * the deleted column untouched and sets user_entered to 1.
	 */
	public boolean updateUserEntered(History history, int id) {
		boolean updated = false;
		if (history != null) {
			String whereClause = new StringBuilder("_id=").append("'")
					.append(id).append("'").toString();
			ContentValues values = toUserValues(history);
			AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.updateWhere("historys", values, whereClause);
			updated = true;
		}
		return updated;
	}

	/**
	 * Like updateUserEntered but uses the history's own id, so it also marks that row as
	 * user-entered.
	 */
	public boolean update(History history) {
		boolean update = false;
		if (history != null) {
			String whereClause = new StringBuilder("_id=").append("'")
					.append(history.getId()).append("'").toString();
			ContentValues values = toUserValues(history);
			AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.updateWhere("historys", values, whereClause);
			update = true;
		}
		return update;
	}

	public History addUserEntered(String title, String url, Bitmap favicon) {
		History history = new History(title, url, favicon, 1);
		history = insertUserEntered(history);
		return history;
	}

	/**
	 * Groups live history, newest first, into today, yesterday and older buckets.
	 */
	public List getGrouped() {
		List list = getAll();
		list = groupByCatagory(list);
		return list;
	}

	/**
	 * Walks histories and buckets together, relying on getAll's newest-first order. When
	 * compareTime returns 0 the entry joins the bucket; -1 moves to the next bucket and h--
	 * retries the same entry. Any other result skips the entry. Buckets that receive nothing are
	 * left out of the result.
	 */
	private List groupByCatagory(List histories) {
		List catagories = createCatagories();
		List temp = new ArrayList();
		for (int h = 0, c = 0; (histories != null)
				&& (h < histories.size())
				&& (c < catagories.size()); h++) {
			History history = (History) histories.get(h);
			HistoryCatagory catagory = (HistoryCatagory) catagories.get(c);
			switch (catagory.compareTime(history.getDate())) {
			case 0:
				catagory.addHistory(history);
				if (!temp.contains(catagory))
					temp.add(catagory);
				break;
			case -1:
				c++;
				h--;
			}
		}
		return temp;
	}

	/**
	 * The three ranges meet end to start: today's start up to Long.MAX_VALUE, yesterday's start up
	 * to today's start, and 0 up to yesterday's start.
	 */
	private List createCatagories() {
		List catagories = new ArrayList();
		Calendar today = Utilities.getDayCalendar(0);
		Calendar yesterday = Utilities.getDayCalendar(-1);
		catagories.add(new HistoryCatagory(100, today.getTimeInMillis(),
				Long.MAX_VALUE));
		catagories.add(new HistoryCatagory(101, yesterday.getTimeInMillis(),
				today.getTimeInMillis()));
		catagories.add(new HistoryCatagory(102, 0L, yesterday.getTimeInMillis()));
		return catagories;
	}

	/**
	 * Returns null only for a null cursor; an empty cursor gives an empty list.
	 */
	private List cursorToList(Cursor cursor) {
		List list = null;
		if (cursor != null) {
			list = new ArrayList();
			if (cursor.moveToFirst())
				for (int i = 0; i < cursor.getCount(); i++) {
					History history = cursorToHistory(cursor, i);
					list.add(history);
				}
		}
		return list;
	}

	/**
	 * Same as cursorToList but stops after 18 rows.
	 */
	private List cursorToLimitedList(Cursor cursor) {
		List list = null;
		if (cursor != null) {
			list = new ArrayList();
			if (cursor.moveToFirst())
				for (int i = 0; (i < cursor.getCount()) && (i < 18); i++) {
					History history = cursorToHistory(cursor, i);
					list.add(history);
				}
		}
		return list;
	}

	/**
	 * Moves the cursor to position and returns null when the position is past the end. The favicon
	 * column is read without the throwing lookup, and the icon is set only when a blob is present.
	 */
	private History cursorToHistory(Cursor cursor, int position) {
		History history = null;
		if ((cursor != null) && (position < cursor.getCount())) {
			cursor.moveToPosition(position);
			history = new History();
			history.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			history.setTitle(cursor.getString(cursor
					.getColumnIndexOrThrow("title")));
			history.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
			history.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
			history.setMode(cursor.getInt(cursor
					.getColumnIndexOrThrow("visits")));

			history.setDeleted(cursor.getInt(cursor
					.getColumnIndexOrThrow("deleted")));
			byte[] favicon = cursor.getBlob(cursor.getColumnIndex("favicon"));
			Bitmap bitmap = null;
			if (favicon != null) {
				bitmap = BitmapUtils.toBitmap(favicon);
				history.setIcon(bitmap);
			}
		}
		return history;
	}

	/**
	 * A title equal to the URL is stored as an empty string. Rows written here are always marked
	 * as not user-entered.
	 */
	private ContentValues toValues(History history) {
		ContentValues values = new ContentValues();
		if (history != null) {
			if (history.getUrl().equals(history.getTitle()))
				values.put("title", "");
			else
				values.put("title", history.getTitle());
			values.put("url", history.getUrl());
			values.put("date", Long.valueOf(history.getDate()));
			values.put("visits", Integer.valueOf(history.getMode()));
			values.put("deleted", Integer.valueOf(history.getDeleted()));
			values.put("user_entered", Integer.valueOf(0));
			Bitmap favicon = history.getIcon();
			if (favicon != null) {
				byte[] bytes = BitmapUtils.toBytes(favicon);
				values.put("favicon", bytes);
			}
		}
		return values;
	}

	/**
	 * Same mapping as toValues, but marks the row user-entered and leaves the deleted column out,
	 * so updates keep the stored flag.
	 */
	private ContentValues toUserValues(History history) {
		ContentValues values = new ContentValues();
		if (history != null) {
			if (history.getUrl().equals(history.getTitle()))
				values.put("title", "");
			else
				values.put("title", history.getTitle());
			values.put("url", history.getUrl());
			values.put("date", Long.valueOf(history.getDate()));
			values.put("visits", Integer.valueOf(history.getMode()));
			values.put("user_entered", Integer.valueOf(1));
			Bitmap favicon = history.getIcon();
			if (favicon != null) {
				byte[] bytes = BitmapUtils.toBytes(favicon);
				values.put("favicon", bytes);
			}
		}
		return values;
	}

	/**
	 * Setting visits to 0 drops the entry below the 5-visit threshold used by the frequent and
	 * most-visited queries.
	 */
	public void resetVisits(History history) {
		if (history != null) {
			String whereClause = new StringBuilder("_id=").append("'")
					.append(history.getId()).append("'").toString();
			ContentValues values = new ContentValues();
			values.put("visits", Integer.valueOf(0));
			AppEngine.getInstance().getDbHelperManager().getPublicHelper()
					.updateWhere("historys", values, whereClause);
		}
	}

	/**
	 * Touches only rows at or above that threshold, which are the ones those queries can return.
	 */
	public void resetAllVisits() {
		ContentValues values = new ContentValues();
		values.put("visits", Integer.valueOf(0));
		AppEngine.getInstance().getDbHelperManager().getPublicHelper()
				.updateWhere("historys", values, "visits>='5'");
	}
}
