/*
 * Creates the real player service under Robolectric and registers its binder, so the app's
 * bindService reaches it. The service is then driven through the MiniMusicManager singleton, whose
 * handler records the messages it gets. The main looper is idled after each call, because replies
 * and broadcasts are handled on it. The tests also cover songs inserted by broadcast and the
 * start-up load from a stubbed media library.
 */
package com.tencent.miniqqmusic.basic.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.ui.MiniMusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Vector;

/**
 * The player service bound to the client facade, as the host hands it over.
 */
@RunWith(RobolectricTestRunner.class)
public class QQPlayerServiceTest {

	/**
	 * Makes a type-2 song whose URL points at loopback port 1. ShadowMediaPlayer is told that this
	 * source exists, lasts 180000 ms and has no preparation delay, so the player can prepare it
	 * without any network.
	 */
	private static SongInfo online(long id) {
		SongInfo song = new SongInfo(2, id);
		song.setName("song " + id);
		song.setUrl("http://127.0.0.1:1/media/" + id + ".mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getUrl()), new ShadowMediaPlayer.MediaInfo(180000, 0));
		return song;
	}

	@Test
	public void clientPlaysAListThroughTheBoundService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<QQPlayerService> controller = Robolectric.buildService(QQPlayerService.class).create();
		QQPlayerService service = controller.get();
		// A freshly created service is in mode 13, the mode PlayListTest shows wrapping at both
		// ends.
		assertEquals(13, service.getPlayMode());
		// After this call, bindService for this component hands back the binder from onBind.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class),
				service.onBind(new Intent()));

		// Each message is kept as "what:arg1". The handler runs on the main looper, so entries
		// appear only once the looper is idled.
		final Vector messages = new Vector();
		MiniMusicManager manager = MiniMusicManager.getInstance();
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(msg.what + ":" + msg.arg1);
			}
		});
		manager.init(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(messages.contains("91:0"));

		Vector songs = new Vector();
		songs.add(online(1));
		songs.add(online(2));
		songs.add(online(3));
		// Playback starts at index 1 of the three songs, which is why the current song has id 2.
		manager.playSongsAt(songs, 3001, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(manager.isPlaying());
		// state 5 is playing; the panel spins its disc on it (MiniQQMusic.isRunning)
		assertTrue(manager.isPlayerPlaying());
		assertEquals(2, manager.getCurrentSong().getId());
		assertEquals(1, manager.getPlayingIndex());
		// The duration is the 180000 ms given to the shadow player in online.
		assertEquals(180000L, manager.getDuration());

		manager.playNext();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, manager.getPlayingIndex());
		// Had this skip been taken in mode 13, it would have wrapped to index 0; staying on 2
		// shows that it was ignored.
		manager.playNext();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a second skip within a second is dropped", 2, manager.getPlayingIndex());

		manager.setPlayMode(12);
		assertEquals(12, manager.getPlayMode());
		// Event 1 arrives while the last song plays in mode 12, where the list ends, so playback
		// stops and message 8 with arg1 0 is posted.
		service.onPlayerEvent(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.isPlaying());
		assertTrue(messages.contains("8:0"));
	}

	@Test
	public void missingLocalFileIsReportedAndSkipped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		QQPlayerService service = Robolectric.buildService(QQPlayerService.class).create().get();
		final Vector tips = new Vector();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class),
				service.onBind(new Intent()));
		MiniMusicManager manager = MiniMusicManager.getInstance();
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 9) {
					tips.add(msg.arg1);
				}
			}
		});
		manager.init(app);
		shadowOf(Looper.getMainLooper()).idle();

		SongInfo gone = new SongInfo(0, 5);
		gone.setFilePath("/nonexistent/5.mp3");
		// The insert broadcast carries the song under the "songinfo" extra; this song's path has
		// no file behind it.
		Intent insert = new Intent(QQPlayerService.insertSongAction).putExtra("songinfo", gone);
		app.sendBroadcast(insert);
		SongInfo there = new SongInfo(0, 6);
		// This song has a real temp file and a shadow media entry, so it can be prepared.
		File file = File.createTempFile("song", ".mp3");
		there.setFilePath(file.getPath());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(120000, 0));
		app.sendBroadcast(new Intent(QQPlayerService.insertSongAction).putExtra("songinfo", there));
		shadowOf(Looper.getMainLooper()).idle();
		// The inserts are counted only after idling, because both broadcasts are delivered on the
		// main looper.
		assertEquals(2, service.getPlaylistSize());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		service.playAt(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Playing index 0 marks the missing file with state -1, moves on to the song with id 6,
		// and posts message 9 with arg1 300.
		assertEquals(-1, gone.getFileState());
		assertEquals(6, service.getCurrentSong().getId());
		assertTrue(service.isPlaying());
		assertTrue(tips.contains(300));
	}

	/**
	 * The device's media library with one music file.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * These fields are static because Robolectric creates the provider itself: the test sets
		 * path before the service starts and reads selection afterwards.
		 */
		static String path;
		static String selection;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Whatever the uri, the query returns one row. MatrixCursor.addRow throws unless the row
		 * length equals the column count, so the caller's projection must name exactly six
		 * columns, whose values are matched by position: id, title, artist, album, path and
		 * duration.
		 */
		public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
			selection = where;
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 77L, "Local Song", "Local Singer", "Local Album", path, 90000L });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void startsWithTheLocalSongsOfTheMediaLibrary() throws Exception {
		File file = File.createTempFile("local", ".mp3");
		MediaProvider.path = file.getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
		// The provider is registered under the MediaStore authority before the service is created,
		// because the library is read during create.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QQPlayerService service = Robolectric.buildService(QQPlayerService.class).create().get();
		assertEquals("is_music!=0", MediaProvider.selection);
		assertEquals(1, service.getPlaylistSize());
		assertEquals(0, service.getCurrentIndex());
		SongInfo song = service.getCurrentSong();
		assertEquals("Local Song", song.getName());
		assertEquals(0, song.getType());
		// A null action with the command "togglepause" starts playback; pauseAction with no
		// command then pauses it.
		service.processCommand(null, "togglepause");
		assertTrue(service.isPlaying());
		service.processCommand(QQPlayerService.pauseAction, null);
		assertEquals(PlayerState.STATE_PAUSED, service.getPlayState());
	}
}
