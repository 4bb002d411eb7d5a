/*
 * Wraps the shared public DBHelper for download rows. open fetches the helper and creates the
 * table and its (url, filename) index when they are missing. The query methods return raw cursors
 * over the listed columns, and insert and update map a DownloadTask's fields to column values.
 * open must run before any other method, because dbHelper is only assigned there.
 */
package com.tencent.padbrowser.engine.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.DownloadTask;

/**
 * The download records in the public database's "download" table. Finished tasks have status 3.
 */
public class DownloadDBHelper {
	/**
	 * Projection passed to every query in this class; the names match the columns created in open.
	 */
	public static final String[] COLUMNS = { "id", "url", "filename", "filefolderpath", "totalsize", "downloadsize",
			"status", "supportresume", "createdate", "donedate", "referer", "flag" };
	private DBHelper dbHelper;

	public synchronized void open() {
		dbHelper = AppEngine.getInstance().getDbHelperManager().getPublicHelper();
		// The table is created only when it is absent, so existing rows and columns stay as they
		// are.
		if (!dbHelper.tableExists("download")) {
			dbHelper.execute("CREATE TABLE download (id INTEGER PRIMARY KEY autoincrement, url TEXT, filename TEXT, "
					+ "filefolderpath TEXT, totalsize LONG, downloadsize LONG, status BYTE, "
					+ "supportresume INTEGER, createdate INTEGER, donedate INTEGER, referer TEXT DEFAULT '', "
					+ "flag INTEGER DEFAULT 0);");
			dbHelper.execute("CREATE INDEX url_fileName_index on download (url, filename);");
		}
	}

	/**
	 * The unfinished tasks, oldest first.
	 */
	public Cursor queryTasks() {
		return dbHelper.queryColumns("download", COLUMNS, "status <> ?", new String[] { "3" }, "id ASC");
	}

	/**
	 * The finished tasks, latest first.
	 */
	public Cursor queryAllTasks() {
		return dbHelper.queryColumns("download", COLUMNS, "status = ?", new String[] { "3" }, "donedate DESC");
	}

	public Cursor queryTaskById(int id) {
		return dbHelper.queryColumns("download", COLUMNS, "id = ?", new String[] { String.valueOf(id) }, null);
	}

	public Cursor queryTaskByUrl(String url) {
		return dbHelper.queryColumns("download", COLUMNS, "url = ?", new String[] { url }, null);
	}

	/**
	 * The task takes the row id it was stored under.
	 */
	public void insertTask(DownloadTask task) {
		ContentValues values = toContentValues(task);
		// createdate is set only on insert, not in toContentValues, so later updates keep the
		// original value.
		values.put("createdate", Long.valueOf(System.currentTimeMillis()));
		int id = dbHelper.insert("download", values);
		// The task keeps the new row id; updateTask and deleteTask later find the row by that id.
		task.setId(id);
	}

	public void updateTask(DownloadTask task) {
		dbHelper.update("download", toContentValues(task), "id = ?", new String[] { String.valueOf(task.getId()) });
	}

	public void deleteTask(int id) {
		dbHelper.delete("download", "id = ?", new String[] { String.valueOf(id) });
	}

	public void markTaskStopped(int id) {
		ContentValues values = new ContentValues();
		// Only status changes, to 6; the row's sizes and dates keep their last written values.
		values.put("status", Byte.valueOf((byte) 6));
		dbHelper.update("download", values, "id = ?", new String[] { String.valueOf(id) });
	}

	private static ContentValues toContentValues(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("url", task.getTaskUrl());
		values.put("filename", task.getFileName());
		values.put("filefolderpath", task.getDir());
		values.put("totalsize", Long.valueOf(task.getTotalSize()));
		values.put("downloadsize", Long.valueOf(task.getCurrentPos()));
		values.put("status", Byte.valueOf(task.state));
		values.put("supportresume", Integer.valueOf(task.supportsResume() ? 1 : 0));
		values.put("referer", task.getReferer());
		values.put("flag", Integer.valueOf(task.getFlags()));
		// donedate is written only in state 3, and queryAllTasks sorts by it. Each update of a
		// finished task stamps it again with the current time.
		if (task.state == 3)
			values.put("donedate", Long.valueOf(System.currentTimeMillis()));
		return values;
	}
}
