/*
 * Drives the news reader in a Robolectric-launched MainActivity: each test opens it through the
 * main handler's showAikan, waits with AppBarTest.await until the feed is synced into the grid,
 * then inspects or touches views found by walking the view tree. setUp builds a fresh launch
 * before every test, and dropCellCache clears AikanCellManager's static instance by reflection
 * afterwards, so the next test's reader makes a new cache over its own database. collectTitles,
 * findFirst and collectAllTexts are recursive depth-first searches shared by the tests, and the
 * titles they find are checked against FEED_TITLES.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;
import com.tencent.padplugins.aikan.engine.DataRequestHandler;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;
import com.tencent.padplugins.aikan.ui.AikanCellView;
import com.tencent.padplugins.aikan.ui.AikanContentSinglePage;

import example.news.NewsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The news reader (mtt:aikan): the feed synced into its grid pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class ReaderTest {

	/**
	 * Set anew in setUp for each test; every test reaches the reader through this activity.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		// get() returns the launched MainActivity that the tests drive.
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	/** The reader's cell cache holds the database of the test that made it; its class makes it at once. */
	@After
	public void dropCellCache() throws Exception {
		// The field is static, so null is passed as the target object both when setting it and
		// here when looking it up by name.
		java.lang.reflect.Field instance = AikanCellManager.class.getDeclaredField("instance");
		// The field is private, so access checks must be lifted before set can write it.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The titles of stubs/example/news/feed.json. */
	static final List<String> FEED_TITLES = Arrays.asList("Park concerts announce summer line-up",
			"New playground opens at the river school", "Bus fares frozen for another year",
			"Students track migrating birds with radio tags", "Market hall gets twenty new stalls",
			"Night trains return on the coast line", "Clinics extend flu vaccine hours",
			"Museum shows a century of city posters", "Library adds late opening for students",
			"Home side wins the cup final on penalties", "Cold front brings first snow to the hills",
			"Harbour bridge reopens after repairs");

	/**
	 * Depth-first walk that records the text of each view carrying the cell-title id. A matching
	 * view is not descended into, and ViewGroups are searched child by child in index order, so
	 * titles come out in layout order.
	 */
	static void collectTitles(View v, List<String> titles) {
		if (v.getId() == R.id.aikan_item_cell_title) {
			titles.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTitles(((ViewGroup) v).getChildAt(i), titles);
			}
		}
	}

	@Test
	public void openingTheReaderSyncsTheFeedIntoItsGrid() throws Exception {
		// The user guide is hidden and the main looper runs for 3 seconds of simulated time, so
		// work queued at startup has run before the reader opens.
		activity.hideUserGuide();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		AppEngine.getInstance().getMainHandler().showAikan();
		final ViewGroup reader = (ViewGroup) activity.findViewById(R.id.aikan_container);
		assertEquals(View.VISIBLE, reader.getVisibility());
		// a leftward swipe over the loading screen reaches the page container while it is still empty
		View window = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at 1280x800 so views get real bounds;
		// without it getGlobalVisibleRect and the touch coordinates below would have no size to
		// work from.
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 800);
		ViewGroup container = (ViewGroup) reader.findViewById(R.id.container);
		Rect r = new Rect();
		// Besides finding the container's on-screen rectangle, this checks that no page has been
		// added yet, so the swipe lands on the empty container.
		assertTrue(container.getGlobalVisibleRect(r) && container.getChildCount() == 0);
		// DOWN at the centre, MOVE 200 pixels left at 20 ms, UP at the same point at 40 ms: with a
		// centre at x=640 the finger would end at x=440.
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, r.centerX() - 200, r.centerY(), 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 40, android.view.MotionEvent.ACTION_UP, r.centerX() - 200, r.centerY(), 0));
		// Waits until the loading view is GONE, the sign these tests use that a sync has finished.
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(reader.findViewById(R.id.loading).getVisibility() == View.GONE);
			}
		});
		List<String> titles = new ArrayList<String>();
		collectTitles(reader, titles);
		// At least four titles must be on show and each must come from the stub feed; the list is
		// the failure message so a failure shows what was found.
		assertTrue(titles.size() >= 4);
		assertTrue(titles.toString(), FEED_TITLES.containsAll(titles));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.container).getVisibility());
	}

	/**
	 * Pre-order depth-first search returning the first view that is an instance of type, the view
	 * itself included. The loop condition tests for ViewGroup before each cast, so a leaf ends the
	 * loop at once. Returns null when nothing matches.
	 */
	static View findFirst(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findFirst(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aTappedCellOpensItsArticle() throws Exception {
		AppEngine.getInstance().getMainHandler().showAikan();
		final ViewGroup reader = (ViewGroup) activity.findViewById(R.id.aikan_container);
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(findFirst(reader, AikanCellView.class) != null);
			}
		});
		View cell = findFirst(reader, AikanCellView.class);
		// The title is read before the click so it can be compared with the title on the article
		// page that opens.
		String title = ((TextView) cell.findViewById(R.id.aikan_item_cell_title)).getText().toString();
		cell.performClick();
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(findFirst(reader, AikanContentSinglePage.class) != null);
			}
		});
		// Lets the article's posted work finish before the page is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View page = findFirst(reader, AikanContentSinglePage.class);
		assertEquals(title, ((TextView) page.findViewById(R.id.aikan_page_title)).getText().toString());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.contentLayer).getVisibility());
		assertTrue(page.getGlobalVisibleRect(new Rect())); // on screen, not scrolled out of its pager

		// back closes the article first, then the reader
		activity.hideUserGuide();
		activity.onBackPressed();
		assertEquals(View.GONE, reader.findViewById(R.id.contentLayer).getVisibility());
		assertEquals(View.VISIBLE, reader.getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, reader.getVisibility());

		// a page asked for from outside closes an open article with the reader
		AppEngine.getInstance().getMainHandler().showAikan();
		// The cell found earlier is clicked again after the reader is reshown, and the next
		// assertion shows it still opens the article layer.
		cell.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.contentLayer).getVisibility());
		// An ACTION_VIEW intent for an outside address is handed to onNewIntent directly, and it
		// must hide the reader.
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/a")));
		assertEquals(View.GONE, reader.getVisibility());
		// Reopening the reader checks that the article layer was closed too, not only hidden along
		// with the reader.
		AppEngine.getInstance().getMainHandler().showAikan();
		assertEquals(View.GONE, reader.findViewById(R.id.contentLayer).getVisibility());
	}

	@Test
	public void anArticleWhoseRowHasNoTimestampOpens() throws Exception {
		// a list reply with an item missing "abstract" breaks midway: the rows keep no timestamp
		JSONObject data = new JSONObject(new String(
				Files.readAllBytes(new File("stubs/example/news/feed.json").toPath()), "UTF-8"));
		// Item 70005 of the stub feed loses its abstract field; the rest of the feed stays as read
		// from disk.
		data.getJSONObject("items").getJSONObject("70005").remove("abstract");
		// The changed feed is written to a temp file, served by its own NewsServer, and the reader
		// is pointed at that server through the static newsServerUrl.
		File feed = File.createTempFile("feed", ".json");
		Files.write(feed.toPath(), data.toString().getBytes("UTF-8"));
		NewsServer news = new NewsServer(feed);
		news.start();
		DataRequestHandler.newsServerUrl = news.getBaseUrl();
		try {
			AppEngine.getInstance().getMainHandler().showAikan();
			final ViewGroup reader = (ViewGroup) activity.findViewById(R.id.aikan_container);
			AppBarTest.await(new Callable<Boolean>() {
				public Boolean call() {
					return Boolean.valueOf(findFirst(reader, AikanCellView.class) != null);
				}
			});
			// Clicking the first cell must still open an article page, even though its row keeps
			// no timestamp.
			findFirst(reader, AikanCellView.class).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			assertEquals(View.VISIBLE, reader.findViewById(R.id.contentLayer).getVisibility());
			assertTrue(findFirst(reader, AikanContentSinglePage.class) != null);
		} finally {
			// The server is stopped and the temp file deleted even when an assertion fails.
			news.stop();
			feed.delete();
		}
	}

	@Test
	public void refreshShowsTheLoadingViewUntilTheFeedIsSyncedAgain() throws Exception {
		AppEngine.getInstance().getMainHandler().showAikan();
		final ViewGroup reader = (ViewGroup) activity.findViewById(R.id.aikan_container);
		final View loading = reader.findViewById(R.id.loading);
		// One condition object serves both waits: the loading view being GONE marks a finished
		// sync.
		Callable<Boolean> synced = new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(loading.getVisibility() == View.GONE);
			}
		};
		AppBarTest.await(synced);
		// The assertions right after the click run before the looper is idled: loading is shown
		// and the page container hidden at once.
		reader.findViewById(R.id.refreshButton).performClick();
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.GONE, reader.findViewById(R.id.container).getVisibility());
		AppBarTest.await(synced);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.container).getVisibility());
		// After the resync the indicator holder has exactly one child, the dots view the page-dot
		// test touches; a refresh that added a second one would fail here.
		assertEquals(1, ((ViewGroup) reader.findViewById(R.id.indicatorHolder)).getChildCount());
	}

	@Test
	public void holdingAPageDotShowsItsSummaryAndReleasingItClosesIt() throws Exception {
		AppEngine.getInstance().getMainHandler().showAikan();
		final ViewGroup reader = (ViewGroup) activity.findViewById(R.id.aikan_container);
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(reader.findViewById(R.id.loading).getVisibility() == View.GONE);
			}
		});
		// The holder's only child is the dots view itself, and touches are sent to it directly in
		// its own coordinates.
		View dots = ((ViewGroup) reader.findViewById(R.id.indicatorHolder)).getChildAt(0);
		// the first dot, the page on show
		dots.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 1, 0));
		// A press shows a popup at once, read as the latest popup the application shadow saw.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		dots.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 0, 1, 0));
		// the last dot: the finger is past the end of the row
		dots.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10000, 1, 0));
		android.widget.PopupWindow summary = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(summary.isShowing());
		List<String> titles = new ArrayList<String>();
		collectAllTexts(summary.getContentView(), titles);
		// Only texts equal to feed titles are kept, so labels and other text in the popup do not
		// count.
		titles.retainAll(FEED_TITLES);
		assertTrue(titles.toString(), titles.size() >= 4);
		dots.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10000, 1, 0));
		// Releasing the finger dismisses that same popup.
		assertTrue(!summary.isShowing());
		// the same dot held again shows the summary again
		dots.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_DOWN, 10000, 1, 0));
		assertTrue(summary.isShowing());
	}

	/**
	 * Records the text of every TextView in pre-order, whatever its id, so the summary popup's
	 * titles are found without knowing its ids.
	 */
	static void collectAllTexts(View v, List<String> texts) {
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collectAllTexts(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
