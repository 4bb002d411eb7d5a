/*
 * Checks the hot-word cycle. At launch the browser fetches words from the hot-word server that
 * Launch.startServers starts. It saves the words, their urls, the request url and the server's
 * period in shared preferences. After the server's words change, the next request, made on that
 * period, reaches registered observers and replaces the saved words. Replies come back off the
 * test thread, so the test polls in bounded loops with sleeps instead of relying on the looper
 * alone.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.hotwords.HotWord;
import com.tencent.padbrowser.hotwords.HotWordsObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.LinkedList;

/** Hot words: fetched from the stand-in at start, kept in the settings, refreshed on the server's period. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class HotWordsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	@Test
	public void hotWordsAreFetchedAtStartThenRefreshedOnTheServersPeriod() throws Exception {
		// The 5000 ms period is set before launch so that the first reply carries it. Its arrival
		// in key_hot_words_period then marks that the first fetch was saved.
		Launch.hotWords.setPeriod(5000);
		Launch.launch(Launch.launcherIntent(null)).get();
		SharedPreferences prefs = app.getSharedPreferences("com.tencent.mtt.engine.k.a", 0);
		// Waits at most 200 × 50 ms = 10 s; on timeout the loop just ends and the asserts below
		// fail.
		for (int i = 0; i < 200 && prefs.getInt("key_hot_words_period", 0) != 5000; i++) {
			Thread.sleep(50);
		}
		assertEquals("Weather,News", prefs.getString("key_hot_words", null));
		assertEquals("http://www.example.com/weather,http://news.example/", prefs.getString("key_hot_words_urls", null));
		// The request url's n is 1 here and 2 after the refresh, while c=16 stays the same.
		assertTrue(prefs.getString("key_hot_word_url", "").endsWith("/hotwords.html?n=1&c=16"));

		final LinkedList<String> shown = new LinkedList<String>();
		// The observer is added after the first fetch, so it sees only the refreshed list. Each
		// call replaces shown with text=url pairs.
		AppEngine.getInstance().getHotWordManager().addHotWordsObserver(new HotWordsObserver() {
			public void onHotWordsReceived(LinkedList words) {
				shown.clear();
				for (Object word : words) {
					shown.add(((HotWord) word).text + "=" + ((HotWord) word).url);
				}
			}
		});
		Launch.hotWords.clearWords();
		Launch.hotWords.addWord("Sports", "http://sports.example/");
		// Each round sleeps 20 ms of real time and moves the main looper one second on, so the
		// 5000 ms period passes on the looper's clock within a few rounds. The loop stops at 2
		// server requests or after 100 rounds.
		for (int i = 0; i < 100 && Launch.hotWords.getRequestCount() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(2, Launch.hotWords.getRequestCount());
		assertEquals("[Sports=http://sports.example/]", shown.toString());
		assertEquals("Sports", prefs.getString("key_hot_words", null));
		assertTrue(prefs.getString("key_hot_word_url", "").endsWith("/hotwords.html?n=2&c=16"));
	}
}
