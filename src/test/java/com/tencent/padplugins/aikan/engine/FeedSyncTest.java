/*
 * Runs the feed sync end to end against a local news server that serves a temporary copy of a JSON
 * feed, then checks the SQLite rows and what AikanCellManager reads back. setUp starts the server,
 * points DataRequestHandler at it, initialises DataManager and records every content message. Each
 * test edits the copied feed, calls sync() and queries the engine and content tables. tearDown
 * stops the server, deletes the copy and clears the cell manager's static instance by reflection.
 */
package com.tencent.padplugins.aikan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tencent.padplugins.aikan.data.AikanItemData;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;

import example.news.NewsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed sync (index, list items, article content) from the news server stand-in into
 * aikanplugin.db, and the reading side the grid pages use.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncTest {
	private File dataFile;
	private NewsServer server;
	/**
	 * Holds messages as {what, obj} pairs in arrival order; sync and the content step clear it
	 * first, so a message from an earlier request cannot end a wait.
	 */
	private final List<Object[]> received = new ArrayList<Object[]>();

	@Before
	public void setUp() throws Exception {
		// Tests rewrite this copy, so the feed file under stubs stays the same for the next test.
		dataFile = File.createTempFile("feed", ".json");
		Files.copy(new File("stubs/example/news/feed.json").toPath(), dataFile.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = new NewsServer(dataFile);
		server.start();
		DataRequestHandler.newsServerUrl = server.getBaseUrl();
		DataManager.getInstance().init(RuntimeEnvironment.getApplication());
		DataManager.getInstance().getRequestHandler().setContentListener(new DataDownloadTask.ContentListener() {
			public void onContentReceived(int what, Object obj) {
				received.add(new Object[] {what, obj});
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		dataFile.delete();
		// the cell cache keeps this test's database; the next test gets its own
		java.lang.reflect.Field instance = AikanCellManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Polls for up to 15 seconds: each pass runs the main looper's queued tasks, then scans
	 * received for the code and returns at the first match. Between passes it sleeps 10 ms so work
	 * off the main thread can go on. On timeout it throws AssertionError naming the code.
	 */
	private void awaitMessage(int what) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] m : received) {
				if (((Integer) m[0]).intValue() == what) {
					return;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no message " + what + " from the sync");
	}

	private void sync() throws InterruptedException {
		received.clear();
		// Code 1 is what these tests wait for as the end of an index and list sync.
		DataManager.getInstance().getRequester().requestIndex();
		awaitMessage(1);
	}

	private SQLiteDatabase db() {
		return DataManager.getInstance().getDBHelperManager().getHelper().getDatabase();
	}

	/**
	 * Reads column 0 of the first row; callers pass COUNT(*) queries, which always return one row.
	 */
	private long count(String sql, String... args) {
		Cursor c = db().rawQuery(sql, args);
		try {
			c.moveToFirst();
			return c.getLong(0);
		} finally {
			c.close();
		}
	}

	private JSONObject data() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
	}

	/** Adds items to the channel and the data file; timestamps start at base, one hour apart. */
	private void addItems(JSONObject data, int first, int n, long base) throws Exception {
		// Changes the given object and then writes all of it back to the file; e.g. first 80001, n
		// 2 and base 1313500000000 give ids 80001 and 80002 with timestamps 1313500000000 and
		// 1313503600000.
		JSONArray ids = data.getJSONObject("channels").getJSONArray("icarenews");
		for (int i = 0; i < n; i++) {
			String id = String.valueOf(first + i);
			ids.put(id);
			data.getJSONObject("items").put(id, new JSONObject().put("uinnick", "n" + id).put("uinname", "name")
					.put("title", "title " + id).put("abstract", "a").put("weiboid", "1").put("time", "t")
					.put("timestamp", base + i * 3600000L).put("articletype", 0).put("thumbnails", "")
					.put("url", "/u").put("surl", "/s")
					.put("content", new JSONArray().put(new JSONObject().put("type", "1").put("value", "x"))));
		}
		Files.write(dataFile.toPath(), data.toString().getBytes("UTF-8"));
	}

	@Test
	public void syncFillsListThenArticleAndCellsReadNewestFirst() throws Exception {
		sync();
		assertEquals(12, count("SELECT COUNT(*) FROM engine WHERE news_item_downloaded=1"));
		Cursor c = db().rawQuery("SELECT uin_nick, uin_name, uin_title, post_time, timestamp, thumb_url"
				+ " FROM engine WHERE news_item_id=?", new String[] {"70001"});
		assertTrue(c.moveToFirst());
		assertEquals("city", c.getString(0));
		assertEquals("City Desk", c.getString(1));
		assertEquals("Harbour bridge reopens after repairs", c.getString(2));
		assertEquals("08-15 09:00", c.getString(3));
		assertEquals(1313400000000L, c.getLong(4));
		// Thumbnail paths are expected to be stored as absolute URLs on the local server, while
		// 70002 keeps an empty one.
		assertEquals(server.getBaseUrl() + "/pic/photo0.png", c.getString(5));
		c.close();
		assertEquals("", stringOf("SELECT thumb_url FROM engine WHERE news_item_id='70002'"));

		received.clear();
		// Fetching one article is expected to send code 2 with the item id, mark the row
		// downloaded=2 and store its parts in _id order, here a picture (type 2) before text (type
		// 1).
		DataManager.getInstance().getRequester().requestNormalContent("70001");
		awaitMessage(2);
		assertEquals("70001", received.get(0)[1]);
		assertEquals(server.getBaseUrl() + "/article/70001",
				stringOf("SELECT news_url FROM engine WHERE news_item_id='70001' AND news_item_downloaded=2"));
		c = db().rawQuery("SELECT news_type, news_content FROM content WHERE news_item_id=? ORDER BY _id",
				new String[] {"70001"});
		assertEquals(3, c.getCount());
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		assertEquals(server.getBaseUrl() + "/pic/photo0.png", c.getString(1));
		c.moveToNext();
		assertEquals(1, c.getInt(0));
		assertTrue(c.getString(1).startsWith("The harbour bridge carries traffic"));
		c.close();

		// The grid reads the rows newest first; a refresh that brings new rows pages from the start.
		AikanCellManager cells = AikanCellManager.getInstance();
		cells.loadCursor();
		// fetchNextIds gives the ids as one joined value, which splitIds turns into a list.
		List ids = AikanCellManager.splitIds(cells.fetchNextIds(4));
		assertEquals(4, ids.size());
		AikanItemData newest = cells.getItemById((String) ids.get(0));
		assertEquals("Park concerts announce summer line-up", newest.postTime);
		assertEquals("music", newest.thumbUrl);
		assertEquals(3, cells.getDetailsByNewsId("70001").size());

		// The added item's timestamp 1313500000000 is later than 70001's 1313400000000, so after
		// the second sync and reload it is expected as the first id.
		addItems(data(), 80001, 1, 1313500000000L);
		sync();
		cells.loadCursor();
		assertEquals("title 80001", cells.getItemById((String) AikanCellManager.splitIds(cells.fetchNextIds(4)).get(0)).postTime);
	}

	private String stringOf(String sql) {
		Cursor c = db().rawQuery(sql, null);
		try {
			assertTrue(c.moveToFirst());
			return c.getString(0);
		} finally {
			c.close();
		}
	}

	@Test
	public void knownIdsAreNotListedAgain() throws Exception {
		sync();
		JSONObject data = data();
		// Twelve feed rows plus two added give 14, and the edited title of the known 70003 is
		// expected never to reach the table.
		data.getJSONObject("items").getJSONObject("70003").put("title", "changed later");
		addItems(data, 80001, 2, 1313500000000L);
		sync();
		assertEquals(14, count("SELECT COUNT(*) FROM engine"));
		assertEquals(14, count("SELECT COUNT(*) FROM engine WHERE news_item_downloaded=1"));
		assertEquals(0, count("SELECT COUNT(*) FROM engine WHERE uin_title='changed later'"));
	}

	@Test
	public void brokenListReplyStoresNoneButStillFinishes() throws Exception {
		JSONObject data = data();
		// One item lacking its abstract is expected to spoil the whole list reply: no row reaches
		// downloaded=1, yet code 1 still arrives, so sync() returns.
		data.getJSONObject("items").getJSONObject("70005").remove("abstract");
		Files.write(dataFile.toPath(), data.toString().getBytes("UTF-8"));
		sync();
		assertEquals(12, count("SELECT COUNT(*) FROM engine WHERE news_item_downloaded=0"));
	}

	@Test
	public void overTwoHundredRowsDropsAsManyOldestAsListed() throws Exception {
		JSONObject data = data();
		// 180 items from 1300000000000, one hour apart, end at 1300644400000, before 70001's
		// 1313400000000. With the 12 feed rows that makes 192, and items 90001 to 90020 are the
		// oldest when 20 newer ones arrive.
		addItems(data, 90001, 180, 1300000000000L);
		sync();
		assertEquals(192, count("SELECT COUNT(*) FROM engine"));
		addItems(data(), 95001, 20, 1320000000000L);
		sync();
		// 192 listed + 20 new exceeds 200, so the 20 oldest rows by timestamp go.
		assertEquals(192, count("SELECT COUNT(*) FROM engine"));
		assertEquals(0, count("SELECT COUNT(*) FROM engine WHERE CAST(news_item_id AS INTEGER) BETWEEN 90001 AND 90020"));
		assertEquals(20, count("SELECT COUNT(*) FROM engine WHERE CAST(news_item_id AS INTEGER) >= 95001"));
		assertFalse(count("SELECT COUNT(*) FROM engine WHERE news_item_id='90021'") == 0);
	}
}
