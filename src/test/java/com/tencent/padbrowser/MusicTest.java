/*
 * Drives the app bar's music panel through the real activity: each test starts from fresh process
 * state, launches the main activity, and then plays the online list through playOnlineList. The
 * media player shadow is told that any source prepares with no delay and a 180000 ms length, so
 * playback can start without real streams. Conditions that settle later are polled with
 * AppBarTest.await. After each test, dropLyrics resets the LyricManager singleton and its static
 * state so a loaded song does not carry into the next test in the same JVM.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.miniqqmusic.lyric.LyricManager;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padbrowser.ui.UnderLayerRightContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

/** The music panel of the app bar: an online list played in the player service, its lyric line. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class MusicTest {

	/**
	 * The activity from the launch in setUp; the new-window test overwrites it with the activity
	 * of a second launch.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Setup runs in this order: fresh process state, then the servers, then the bound
		// services, and only then the launcher launch.
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	/** The lyric manager keeps the song it loaded for the next test of this JVM: it starts over. */
	@After
	public void dropLyrics() throws Exception {
		// The private no-argument constructor is opened by reflection, so a new instance can
		// replace the static "instance" field.
		java.lang.reflect.Constructor<LyricManager> fresh = LyricManager.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		java.lang.reflect.Field instance = LyricManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, fresh.newInstance());
		// "state" is static (it is written with a null owner), so it must be reset on its own; it
		// gets whatever value the static LYRIC_STATE_QUERY field holds.
		java.lang.reflect.Field state = LyricManager.class.getDeclaredField("state");
		state.setAccessible(true);
		java.lang.reflect.Field query = LyricManager.class.getDeclaredField("LYRIC_STATE_QUERY");
		query.setAccessible(true);
		state.set(null, query.get(null));
	}

	/** Opens the music panel's online list and plays its first song. */
	private void playOnlineList() throws Exception {
		// the device's media engine: every stream prepares at once and lasts three minutes
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// The provider answers the same MediaInfo for every DataSource, so online and
				// local songs alike get a 180000 ms length and a preparation delay of 0.
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR, "music");
		// Draining the main looper runs the work that showUnderLayer posted, so the panel's tabs
		// exist before the click below.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.music_network_tab).performClick();
		final ListView songs = (ListView) activity.findViewById(R.id.music_song_list);
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// At least two rows are awaited because the next-button test moves on to the
				// second song, index 1.
				return Boolean.valueOf(songs.getAdapter() != null && songs.getAdapter().getCount() >= 2);
			}
		});
		// Position 0 picks the first song; playing begins asynchronously, so the next wait polls
		// isPlaying instead of asserting at once.
		songs.performItemClick(null, 0, 0);
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(MiniQQMusic.getInstance().isPlaying());
			}
		});
	}

	@Test
	public void theMusicPanelPlaysAnOnlineListAndShowsALyricLine() throws Exception {
		playOnlineList();
		final TextView lyric = (TextView) activity.findViewById(R.id.MusicInfoLabel);
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// The lyric label is polled until it shows the first lyric line; the title is
				// asserted only afterwards, once the song has loaded.
				return Boolean.valueOf("Morning light on the harbour".equals(lyric.getText().toString()));
			}
		});
		assertEquals("Morning Light", ((TextView) activity.findViewById(R.id.music_title)).getText().toString());
	}

	/** The device's media library finds one song on the card; the local tab lists it. */
	private ListView openLocalList() throws Exception {
		// The test's MediaProvider is registered under MediaStore.AUTHORITY before the panel
		// opens, so the local tab's media queries reach it.
		org.robolectric.Robolectric.setupContentProvider(
				com.tencent.miniqqmusic.basic.audio.QQPlayerServiceTest.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
		// The online list is played first so the panel is open and a song is playing before the
		// local tab is chosen.
		playOnlineList();
		activity.findViewById(R.id.music_default_tab).performClick();
		final ListView songs = (ListView) activity.findViewById(R.id.music_song_list);
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one row is awaited, matching the one song the registered provider
				// serves.
				return Boolean.valueOf(songs.getAdapter() != null && songs.getAdapter().getCount() == 1);
			}
		});
		return songs;
	}

	@Test
	public void theLocalTabListsTheSongsOnTheCard() throws Exception {
		ListView songs = openLocalList();
		// The row is built straight from the adapter with no convert view, so its text can be read
		// without a layout pass.
		View row = songs.getAdapter().getView(0, null, songs);
		assertEquals("1   Local Song", ((TextView) row.findViewById(R.id.song_first_text)).getText().toString());
	}

	@Test
	public void theMusicPanelOpensAgainInANewWindowWhileTheLocalListPlays() throws Exception {
		ListView songs = openLocalList();
		songs.performItemClick(null, 0, 0);
		// The player's state is read right after the click, with no looper idle in between.
		assertEquals(1000, MiniQQMusic.getInstance().getState());
		// the activity is made again (same process): its app bar builds a new music panel
		activity = Launch.launch(Launch.launcherIntent(null)).get();
		// Showing the panel in the second activity builds a new music panel; the assertion checks
		// that its song list is visible while the local song still plays.
		AppEngine.getInstance().showUnderLayer(UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR, "music");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.music_song_list).getVisibility());
	}

	@Test
	public void nextPlaysTheFollowingSongAndPlayPauseStopsIt() throws Exception {
		playOnlineList();
		activity.findViewById(R.id.music_next_button).performClick();
		final TextView title = (TextView) activity.findViewById(R.id.music_title);
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// Next is asynchronous, so the title is polled until it shows the second song;
				// getCurrentIndex 1 then confirms zero-based indexing.
				return Boolean.valueOf("Paper Trains".equals(title.getText().toString()));
			}
		});
		assertEquals(1, MiniQQMusic.getInstance().getCurrentIndex());
		activity.findViewById(R.id.music_play_pause_button).performClick();
		// The looper is idled so the pause posted by the button click runs before isPlaying is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!MiniQQMusic.getInstance().isPlaying());
	}
}
