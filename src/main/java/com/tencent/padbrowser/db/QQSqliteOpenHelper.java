/*
 * SQLiteOpenHelper raises these events when the database is first opened, so listeners added
 * afterwards miss them. Each listener receives an event in the order it was added.
 */
package com.tencent.padbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Open helper that hands its create, upgrade and downgrade events to the listeners added to it.
 */
public class QQSqliteOpenHelper extends SQLiteOpenHelper {
	private ArrayList listeners = new ArrayList();

	public QQSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void addListener(SqlLiteOpenHelperListener listener) {
		// Null listeners and listeners already added are ignored, so each listener receives an
		// event only once.
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void release() {
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Iterator it = listeners.iterator();
		while (it.hasNext())
			((SqlLiteOpenHelperListener) it.next()).onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Iterator it = listeners.iterator();
		while (it.hasNext())
			((SqlLiteOpenHelperListener) it.next()).onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; with
		// no listeners, the version change goes through silently.
		Iterator it = listeners.iterator();
		while (it.hasNext())
			((SqlLiteOpenHelperListener) it.next()).onDowngrade(db, oldVersion, newVersion);
	}
}
