/*
 * Checks how SqliteOpenHelperManager opens the user and public databases and reports their events.
 * Recorder implements both listener interfaces and logs every callback in order, so one list shows
 * helper switches alongside create, upgrade and downgrade calls. The user test opens the same
 * database name at versions 8, 9 and then 7, adding the recorder to each new helper before the
 * database is touched. The final list shows which steps cause which events.
 */
package com.tencent.padbrowser.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteOpenHelperTest {

	/**
	 * Logs every callback as a string so a whole sequence can be compared with a single toString.
	 */
	static class Recorder implements SqlLiteOpenHelperListener, OpenHelperChangedListener {
		List events = new ArrayList();

		public void onCreate(SQLiteDatabase db) {
			events.add("create");
			// Creates table t, so that a row written at version 8 can be read back after the
			// version 9 helper opens the same file.
			db.execSQL("CREATE TABLE t (v TEXT)");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			events.add("upgrade " + oldVersion + "->" + newVersion);
		}

		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			events.add("downgrade " + oldVersion + "->" + newVersion);
		}

		public void onOpenHelperChanged() {
			events.add("changed");
		}
	}

	@Test
	public void userDatabaseEventsReachTheListenersOnce() {
		Context ctx = RuntimeEnvironment.getApplication();
		SqliteOpenHelperManager manager = SqliteOpenHelperManager.getInstance();
		Recorder rec = new Recorder();
		manager.addChangedListener(rec);
		// Adding the same listener twice still yields one "changed" per switch in the final list.
		manager.addChangedListener(rec);

		QQSqliteOpenHelper first = manager.openPrimaryHelper(ctx, "user_a", null, 8, true);
		manager.addPrimaryListener(rec);
		manager.addPrimaryListener(rec);
		// Reopening with the same name and version and false returns the existing helper and
		// records no "changed".
		assertSame(first, manager.openPrimaryHelper(ctx, "user_a", null, 8, false));
		first.getWritableDatabase().execSQL("INSERT INTO t VALUES ('kept')");

		// A new version with true gives a new helper and a "changed"; its upgrade from 8 to 9 runs
		// only when the database is opened below.
		QQSqliteOpenHelper second = manager.openPrimaryHelper(ctx, "user_a", null, 9, true);
		assertNotSame(first, second);
		assertSame(second, manager.getPrimaryHelper());
		manager.addPrimaryListener(rec);
		Cursor c = second.getWritableDatabase().rawQuery("SELECT v FROM t", null);
		c.moveToFirst();
		assertEquals("kept", c.getString(0));
		c.close();

		manager.openPrimaryHelper(ctx, "user_a", null, 7, true);
		manager.addPrimaryListener(rec);
		manager.getPrimaryHelper().getReadableDatabase();
		// Trace: "changed" from the first open, "create" when the version 8 database is first
		// written, then the switch to 9, its upgrade, the switch to 7 and its downgrade when read.
		// Each event appears only once despite the duplicate additions.
		assertEquals("[changed, create, changed, upgrade 8->9, changed, downgrade 9->7]", rec.events.toString());
	}

	@Test
	public void publicDatabaseIsKeptApartFromTheUserOne() {
		Context ctx = RuntimeEnvironment.getApplication();
		SqliteOpenHelperManager manager = SqliteOpenHelperManager.getInstance();
		Recorder rec = new Recorder();
		manager.addChangedListener(rec);
		QQSqliteOpenHelper pub = manager.openSecondaryHelper(ctx, "public_test.db", null, 6, true);
		manager.addSecondaryListener(rec);
		pub.getWritableDatabase();
		assertSame(pub, manager.openSecondaryHelper(ctx, "public_test.db", null, 6, false));
		// Opening the public helper sends no "changed" to the changed listeners; only its create
		// is recorded.
		assertEquals("[create]", rec.events.toString());
	}
}
