package com.tencent.padbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alipay.msp.MspUpdateServer;
import com.tencent.feedback.eup.EupConstValue;
import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.mtt.plugin.alipay.MobileSecurePayHelper;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.wup.WUPManager;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padplugins.aikan.engine.DataManager;
import com.tencent.padplugins.aikan.engine.DataRequestHandler;
import com.tencent.qphone.base.util.friendListHelper.FriendListHelper;

import example.news.NewsServer;
import feedbackserver.FeedbackServer;
import hotwordserver.HotWordServer;
import musicserver.MusicServer;
import wupserver.WupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * Starts the browser as a user's launcher would, with Robolectric as its host: the stand-in
 * servers of stubs/ run on this machine and the settings point at them, MainActivity is launched
 * (with -Dlaunch.url=URL as a VIEW intent), the main looper runs, and a screenshot of the window
 * is written to target/screenshot.png. Run: mvn test -Dtest=Launch [-Dlaunch.url=URL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWebIconDatabase.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class Launch {

	/** The WUP server stand-in of the last startServers. */
	static WupServer wupServer;

	/** The hot-word stand-in of the last startServers. */
	static HotWordServer hotWords;

	/** The device's SD card, one for the JVM: classes loaded once (FileSystemView) keep its path. */
	private static Path sdCard;

	/**
	 * A new process for each test in one JVM: the program's singletons, which keep the context
	 * of the application they were made for, are dropped, and the engine starts uninitialized.
	 */
	static void newProcess() throws Exception {
		if (sdCard == null) {
			sdCard = Files.createTempDirectory("sdcard");
		}
		ShadowEnvironment.setExternalStorageDirectory(sdCard);
		// The last process's threads (WUP tasks, downloads) would die with it; here they run on, and
		// an exception of theirs must not reach the crash handler that destroys the new engine.
		for (Thread left : Thread.getAllStackTraces().keySet()) {
			if (left != Thread.currentThread()) {
				left.setUncaughtExceptionHandler((thread, e) -> { });
			}
		}
		String[] singletons = { "com.tencent.padbrowser.engine.AppEngine",
				"com.tencent.padbrowser.db.DBHelperManager", "com.tencent.padbrowser.db.SqliteOpenHelperManager",
				"com.tencent.padbrowser.db.QQContentObserverManager",
				"com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper",
				"com.tencent.padbrowser.engine.bookmark.BookmarkManager",
				"com.tencent.padbrowser.engine.quicklink.QuickLinkManager",
				"com.tencent.padbrowser.engine.skin.SkinsDataManager", "com.tencent.padbrowser.engine.PictureManager",
				"com.tencent.padbrowser.common.controls.MttToaster", "com.tencent.padbrowser.ui.MttPopMenuNew",
				"com.tencent.padbrowser.ui.MttPopMenuIcon", "com.tencent.padplugins.aikan.AikanInstance",
				"com.tencent.padplugins.aikan.engine.DataManager", "com.tencent.miniqqmusic.MiniQQMusic",
				"com.tencent.mtt.plugin.alipay.AlipayClient",
				"com.tencent.miniqqmusic.ui.MiniMusicManager",
				"com.tencent.padplugins.aikan.engine.page.AikanContentManager" };
		for (String name : singletons) {
			Class<?> c = Class.forName(name);
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					Object fresh = null;
					if (c == AppEngine.class || c == DataManager.class) {
						Constructor<?> constructor = c.getDeclaredConstructor();
						constructor.setAccessible(true);
						fresh = constructor.newInstance();
					}
					f.set(null, fresh);
				}
			}
		}
		WUPManager.splashData = null;
		Field screen = Class.forName("com.tencent.padbrowser.common.utils.UIStyleUtils").getDeclaredField("appContext");
		screen.setAccessible(true);
		screen.set(null, null); // the screen's sizes are taken again, from this test's screen
		com.tencent.padbrowser.ui.AppBarView.setMusicInitialized(false);
	}


	/**
	 * The log the host keeps, as a device keeps it for logcat: each android.util.Log line with its
	 * time (logcat -v time), appended to the file HOST_LOG (pom.xml) that the logcat stand-in reads.
	 */
	public static void hostLog() throws IOException {
		if (ShadowLog.stream == null) {
			ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("HOST_LOG"), true), true);
		}
		ShadowLog.setTimeSupplier(() -> new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date()));
	}

	/** Starts the stand-in servers and points the program's settings at them. */
	static void startServers(Application app) throws Exception {
		hostLog();
		for (Object server : running) {
			server.getClass().getMethod("stop").invoke(server);
		}
		running.clear();
		WupServer wup = new WupServer();
		// a start checks for an update in the background: tests see the dialog only where they offer one
		wup.offerUpdate(false);
		wup.start();
		wupServer = wup;
		WUPManager.serverSetting = wup.getAddress();
		FriendListHelper.headServer = wup.getAddress();
		hotWords = new HotWordServer();
		hotWords.addWord("Weather", "http://www.example.com/weather");
		hotWords.addWord("News", "http://news.example/");
		hotWords.start();
		app.getSharedPreferences("com.tencent.mtt.engine.k.a", 0).edit()
				.putString("key_hot_word_url", hotWords.getUrl()).commit();
		NewsServer news = new NewsServer(new File("stubs/example/news/feed.json"));
		news.start();
		DataRequestHandler.newsServerUrl = news.getBaseUrl();
		MusicServer music = new MusicServer(Launch.class.getResourceAsStream("/musicserver/musicdata.xml"));
		SessionManager.serverUrl = music.start();
		FeedbackServer feedback = new FeedbackServer("");
		feedback.start();
		EupConstValue.setServerUrl(feedback.getUrl("/eup"));
		MspUpdateServer msp = new MspUpdateServer("1.0", new byte[0]);
		msp.start();
		MobileSecurePayHelper.updateUrl = msp.getUpdateUrl();
		running.addAll(Arrays.asList(wup, hotWords, news, music, feedback, msp));
	}

	/** The stand-ins of the last startServers, stopped by the next one. */
	private static final List<Object> running = new ArrayList<Object>();

	/** Hands the bound music service to its clients, as Android would. */
	static void bindServices(Application app) {
		QQPlayerService player = Robolectric.buildService(QQPlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class),
				player.onBind(new Intent()));
	}

	static ActivityController<MainActivity> launch(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return controller;
	}

	/**
	 * Runs the main looper as frames of 16 ms, drawing the window after each as the host would:
	 * snaps, animations and runnables that repost themselves until a Scroller ends move only on
	 * draws and a moving clock.
	 */
	static void frames(Activity activity, int millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < millis / 16; frame++) {
			for (int task = 0; task < 50 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
			window.draw(canvas);
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
	}

	static Intent launcherIntent(String url) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MainActivity.class);
		if (url != null) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		} else {
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		return intent;
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		startServers(app);
		bindServices(app);
		MainActivity activity = launch(launcherIntent(System.getProperty("launch.url"))).get();
		// A first start shows the user guide, and the toolbar hides itself 2 s after the start
		// page opens: the guide's button and a tap on the current tab, a user's first taps, bring
		// the page and the toolbar back into view.
		activity.findViewById(R.id.close_user_guide).performClick();
		frames(activity, 2500);
		if (activity.findViewById(R.id.bottom_toolbar).getVisibility() != View.VISIBLE) {
			View tab = AppEngine.getInstance().getTabControl().getCurrentTab().getCustomView();
			tab.findViewById(R.id.tab_title).performClick();
		}
		View window = activity.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 800);
		Bitmap shot = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screenshot.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screenshot.png");
	}
}
