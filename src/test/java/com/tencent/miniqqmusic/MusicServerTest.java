/*
 * Runs the music client's lyric, album art and online list loaders against a local music server
 * fed from an XML resource. The loaders work on other threads and report through the main looper.
 * Tests therefore idle the Robolectric main looper in a loop with short sleeps until a flag or
 * condition holds, and fail after about 10 s.
 */
package com.tencent.miniqqmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.miniqqmusic.basic.album.AlbumLoadManager;
import com.tencent.miniqqmusic.basic.album.AlbumLoader;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.lyric.LineLyric;
import com.tencent.miniqqmusic.lyric.LyricFile;
import com.tencent.miniqqmusic.lyric.LyricManager;
import com.tencent.miniqqmusic.ui.OnlineItemManager;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Lyrics, album art and online lists fetched from the music server stand-in through HttpEngine.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServerTest {

	private MusicServer server;
	private Context context;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new MusicServer(getClass().getResourceAsStream("/musicserver/musicdata.xml"));
		// start returns the server's base URL, which is stored before SessionManager and
		// HttpEngine are initialised.
		SessionManager.serverUrl = server.start();
		SessionManager.getInstance().init(context);
		HttpEngine.init(context);
	}

	@After
	public void stopServer() {
		HttpEngine.release(context);
		server.stop();
	}

	/**
	 * Runs the main looper until done says so, for at most 10 s.
	 */
	private static void runUntil(boolean[] done) throws InterruptedException {
		// Idling both before and after each sleep runs work that other threads posted meanwhile.
		// done is an array so that callbacks can set it.
		for (int i = 0; i < 200 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done[0]);
	}

	@Test
	public void lyricComesFromTheServerAndIsSavedForNextTime() throws Exception {
		SongInfo song = new SongInfo(2, 1001L);
		song.setName("Morning Light");
		song.setSinger("Lin Qing");
		song.setAlbum("Blue Harbour");
		File saved = new File(LyricFile.getInstance().getLyricPath(song));
		// Deleting the saved file means the lyric must come from the server, and the file's later
		// existence shows it was saved.
		saved.delete();
		Bundle bundle = new Bundle();
		bundle.putParcelable("songinfo", song);
		LyricManager.getInstance().loadSongFromBundle(bundle);

		boolean[] done = new boolean[1];
		for (int i = 0; i < 200 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			ArrayList lines = LyricManager.getInstance().getLines();
			// The wait needs both conditions, four parsed lines and the written file.
			done[0] = lines.size() == 4 && saved.exists();
		}
		assertTrue(done[0]);
		ArrayList lines = LyricManager.getInstance().getLines();
		int index = LyricManager.getInstance().findLineIndex(13000);
		assertEquals("The boats go out again", ((LineLyric) lines.get(index)).text);
		// The saved text keeps its time tags, here 25.75 s for this line.
		assertTrue(LyricFile.getInstance().readLyric(song).contains("[00:25.75]Wind along the water"));
	}

	@Test
	public void albumImageIsDownloadedIntoTheAlbumDirectory() throws Exception {
		AlbumLoadManager.reset();
		SongInfo song = new SongInfo(2, 1003L);
		song.setName("Paper Trains");
		song.setSinger("The Lanterns");
		song.setAlbum("Blue Harbour");
		final Bitmap[] loaded = new Bitmap[1];
		final boolean[] done = new boolean[1];
		AlbumLoadManager.getInstance().requestAlbum(song, new AlbumLoader() {
			public void onAlbumLoaded(SongInfo info, Bitmap bitmap) {
				loaded[0] = bitmap;
				done[0] = true;
			}
		});
		runUntil(done);
		assertNotNull(loaded[0]);
		assertTrue(new File(AlbumLoadManager.buildAlbumPath("Blue Harbour")).length() > 0);

		SongInfo unknown = new SongInfo(2, 1004L);
		unknown.setAlbum("Night Desk");
		// done is cleared and loaded is reused, so the null check shows the callback ran and
		// delivered null for an album the server does not know.
		done[0] = false;
		AlbumLoadManager.getInstance().requestAlbum(unknown, new AlbumLoader() {
			public void onAlbumLoaded(SongInfo info, Bitmap bitmap) {
				loaded[0] = bitmap;
				done[0] = true;
			}
		});
		runUntil(done);
		assertNull(loaded[0]);
	}

	@Test
	public void onlineListIsLoadedAndKept() throws Exception {
		final boolean[] done = new boolean[1];
		final Vector messages = new Vector();
		// Releasing the instance first gives a fresh manager, so no list is already loaded or
		// loading.
		OnlineItemManager.releaseInstance();
		OnlineItemManager manager = OnlineItemManager.getInstance();
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Each message is logged as what:arg1, and arg1 carries the list id.
				messages.add(msg.what + ":" + msg.arg1);
				done[0] = msg.what == 3 || msg.what == 1;
			}
		});
		// The first load with true starts the fetch and returns null while the list is still
		// loading.
		assertNull(manager.loadList(3001, true));
		assertTrue(manager.isListLoading(3001));
		runUntil(done);
		assertEquals("[0:3001, 0:3001, 3:3001]", messages.toString());
		assertTrue(!manager.isListLoading(3001));
		// Loading with false afterwards returns the list kept from the fetch.
		Vector songs = manager.loadList(3001, false);
		assertEquals(2, songs.size());
		assertEquals("晚风", ((SongInfo) songs.elementAt(1)).getName());
		// Song URLs are built on the server's base URL under media/.
		assertTrue(((SongInfo) songs.elementAt(0)).getUrl().startsWith(SessionManager.serverUrl + "media/"));
	}
}
