/*
 * Robolectric tests of downloads against a local com.sun HttpServer on a free loopback port,
 * covering the web view's download listener, the file-name dialog, the download panel,
 * notifications and the file manager. setUp fills a 200000-byte body with a byte pattern and
 * registers handlers that serve it whole, with no content, or cut at its middle until the halfway
 * latch opens. It also marks external storage as mounted with room. answerRange records each
 * request's Range header in ranges, so tests can check the byte from which a resumed download
 * asked to continue. Downloads run on real worker threads, so tests poll task positions, hasTasks
 * or live DownloadWorker threads in wall-clock time and idle the main looper between steps;
 * tearDown stops the server.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** Downloads as the user runs them: the web view's download listener, the file-name dialog, the download panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class DownloadTest {

	private HttpServer server;
	/**
	 * Byte i is (byte) (i × 31), a varying pattern, so data written at a wrong offset fails
	 * assertArrayEquals; for example, byte 9 is 279, which wraps to 23.
	 */
	private final byte[] body = new byte[200000];
	/**
	 * Filled on the server's handler thread and read on the test thread, so it is a thread-safe
	 * list.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * Holds the first /slow/ answer open after half the body. A test counts it down to let that
	 * answer end, and the 10 s await stops a latch that is never opened from holding the server
	 * thread forever.
	 */
	private final CountDownLatch halfway = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i * 31);
		}
		// Port 0 lets the system pick a free loopback port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().add("Content-Type", "application/pdf");
				// The whole body, with its exact length, as a PDF.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.createContext("/empty/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Status 204 with length −1 sends headers only and no body.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
			}
		});
		// the first request stops halfway until the test lets it end; a Range request gets the rest
		server.createContext("/slow/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int from = answerRange(exchange);
				OutputStream out = exchange.getResponseBody();
				// A request with no Range gets the first 100000 bytes, flushed so the client can
				// store them. The exchange is then closed short of the 200000 bytes announced,
				// which cuts the download at its middle.
				if (from == 0) {
					out.write(body, 0, body.length / 2);
					out.flush();
					try {
						halfway.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
					exchange.close();
					return;
				}
				// A Range request gets the rest from its first byte, matching the 206 headers that
				// answerRange sent.
				out.write(body, from, body.length - from);
				out.close();
			}
		});
		server.start();
		// the device has its SD card in, with room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	/** Records the request's Range header and sends the headers of a whole (200) or partial (206) answer; returns the first byte. */
	private int answerRange(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		// String.valueOf turns a missing header into the text "null", which is what the tests
		// expect to find in ranges.
		ranges.add(String.valueOf(range));
		// All digits of the header are run together to give the start, so "bytes=100000-" gives
		// 100000; no header means starting from 0.
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		if (from > 0) {
			// For from = 100000 the headers say "bytes 100000-199999/200000", with status 206 and
			// a length of 100000.
			exchange.getResponseHeaders().add("Content-Range",
					"bytes " + from + "-" + (body.length - 1) + "/" + body.length);
		}
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
		return from;
	}

	@After
	public void tearDown() {
		// Stops the server with no delay after each test; the next setUp creates a new one.
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void layOut(MainActivity activity) {
		View window = activity.getWindow().getDecorView();
		// Lays the window out at 1280 × 800 so list rows exist for getChildAt; this class sets no
		// screen qualifiers.
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 800);
	}

	/** A page in a tab whose web engine hands the link it can't show to the tab's download listener. */
	private Dialog clickDownloadLink(MainActivity activity, String path) {
		EditText address = (EditText) activity.findViewById(R.id.et_address);
		// Loading a page first gives the current tab a web view. The shadow's download listener is
		// then called as the engine would call it, with the body length as the content length.
		address.setText(url("/page.html"));
		activity.findViewById(R.id.go).performClick();
		idle();
		shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()).getDownloadListener()
				.onDownloadStart(url(path), "Mozilla/5.0", null, "application/pdf", body.length);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void awaitDownloads() throws InterruptedException {
		DownloadManager downloads = AppEngine.getInstance().getDownloadManager();
		// Downloads run on worker threads, so this waits in wall-clock time, up to 10 s, until
		// hasTasks turns false, then idles the main looper so their results reach the views.
		long end = System.currentTimeMillis() + 10000;
		while (downloads.hasTasks() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		idle();
	}

	private static ListView openDownloadPanel(MainActivity activity) {
		// Posts message 19 to the main handler, then gives it a second of looper time and a layout
		// before the download list is looked up.
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(19);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		layOut(activity);
		return (ListView) activity.findViewById(R.id.download_list);
	}

	@Test
	public void aDownloadThroughTheFileNameDialogEndsOnDiskAndInTheDownloadPanel() throws Exception {
		// The controller is kept so that the notification's intent can later be delivered as a new
		// intent.
		ActivityController<MainActivity> controller = Launch.launch(Launch.launcherIntent(null));
		MainActivity activity = controller.get();
		Dialog dialog = clickDownloadLink(activity, "/files/report.pdf");
		EditText name = (EditText) dialog.findViewById(R.id.file_name_ed);
		// The dialog offers the url's file name without its extension, so report.pdf gives
		// "report"; the typed name is saved as "my report.pdf".
		assertEquals("report", name.getText().toString());
		name.setText("my report");
		dialog.findViewById(R.id.SubDialogFirstButton).performClick();
		idle();

		awaitDownloads();
		// The file lands in the browser's folder on external storage with exactly the served
		// bytes, and a notification with id 1 is posted.
		File file = new File(new File(Environment.getExternalStorageDirectory(), "QQBrowser"), "my report.pdf");
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(notifications).getNotification(1);
		assertNotNull(done);

		// a tap on the notification brings the browser back with its download panel
		Intent show = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(),
				activity.getPackageManager().resolveActivity(show, 0).activityInfo.name);
		controller.newIntent(show);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		layOut(activity);
		ListView list = (ListView) activity.findViewById(R.id.download_list);
		// Two rows: the header and the one finished download.
		assertEquals(2, list.getAdapter().getCount());
		// the "Completed" header row shows no file of its own
		assertFalse(list.getChildAt(0).findViewById(R.id.file_name).isShown());
		// a tap on the finished row opens the file
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("application/pdf", open.getType());

		// the finished row's details: its folder as the path, its size in the row below
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		// Entry 1 of the row's menu opens the details dialog.
		menuItem(1);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals(file.getParent(), ((TextView) details.findViewById(R.id.path_value)).getText().toString());
		assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.size)).getText().toString(),
				((TextView) details.findViewById(R.id.status_value)).getText().toString());
	}

	@Test
	public void aTapPausesARunningDownloadAnotherResumesItWhereItStoppedAndDeleteTakesTheFile() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		// /slow/ stops after 100000 bytes, and the loop waits up to 10 s of wall-clock time for
		// the task to reach that point.
		clickDownloadLink(activity, "/slow/big.pdf").findViewById(R.id.SubDialogFirstButton).performClick();
		idle();
		DownloadTask task = (DownloadTask) AppEngine.getInstance().getDownloadManager().getTaskList().get(0);
		long end = System.currentTimeMillis() + 10000;
		while (task.getCurrentPos() < body.length / 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}

		ListView list = openDownloadPanel(activity);
		assertEquals(2, list.getAdapter().getCount());
		// the running row's bar is half full, as far as the file has come
		ProgressBar bar = (ProgressBar) list.getChildAt(1).findViewById(R.id.progressbar_primary);
		// A half-full bar reads 0.5 of its max, within 0.01; for example, 50 of 100.
		assertEquals(0.5f, (float) bar.getProgress() / bar.getMax(), 0.01f);
		// A tap on the running row pauses it, and the task reports state 6 at once.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(6, task.getState());
		// Opening the latch lets the first answer close. awaitWorkers then waits for its worker to
		// end, so the resumed download is the only worker.
		halfway.countDown();
		awaitWorkers();

		// A second tap resumes, and the new request asks for bytes from 100000, so the server has
		// logged no Range and then bytes=100000-.
		list.performItemClick(list.getChildAt(1), 1, 1);
		awaitDownloads();
		File file = new File(task.getDir(), task.getFileName());
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		assertEquals("[null, bytes=" + body.length / 2 + "-]", ranges.toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		layOut(activity);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(task.getFileName(), ((TextView) list.getChildAt(1).findViewById(R.id.file_name)).getText().toString());
		// Entry 2 of the menu deletes the download. With the checkbox ticked the file on disk goes
		// too, and the list is left with no rows, header included.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		menuItem(2);
		Dialog confirm = ShadowDialog.getLatestDialog();
		((CheckBox) confirm.findViewById(R.id.delete_isDelete)).setChecked(true);
		confirm.findViewById(R.id.SubDialogFirstButton).performClick();
		idle();
		assertFalse(file.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aDownloadPausedTwiceWhoseFileIsDeletedStartsAgainFromTheFirstByte() throws Exception {
		// With no permits at first, each answer blocks at its midpoint until the test releases
		// one; the 10 s tryAcquire bounds the wait.
		final Semaphore gate = new Semaphore(0);
		// every answer stops halfway through what it sends until the test lets it go on
		server.createContext("/halves/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				int from = answerRange(exchange);
				// The midpoint of what is left: from 0 it is 100000, and from 100000 it is 100000
				// + 50000 = 150000, the three-quarter mark.
				int half = from + (body.length - from) / 2;
				OutputStream out = exchange.getResponseBody();
				out.write(body, from, half - from);
				out.flush();
				try {
					gate.tryAcquire(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				out.write(body, half, body.length - half);
				out.close();
			}
		});
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		clickDownloadLink(activity, "/halves/big.pdf").findViewById(R.id.SubDialogFirstButton).performClick();
		idle();
		DownloadTask task = (DownloadTask) AppEngine.getInstance().getDownloadManager().getTaskList().get(0);
		ListView list = openDownloadPanel(activity);
		// paused at a half, resumed, and paused again at three quarters
		for (int stop : new int[] {body.length / 2, body.length * 3 / 4}) {
			long end = System.currentTimeMillis() + 10000;
			while (task.getCurrentPos() < stop && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			list.performItemClick(list.getChildAt(1), 1, 1); // pause
			gate.release();
			awaitWorkers();
			if (stop == body.length / 2) {
				list.performItemClick(list.getChildAt(1), 1, 1); // resume
			}
		}
		// the partial file is deleted, then the download resumed; its answer goes on at once
		File file = new File(task.getDir(), task.getFileName());
		// With the partial file gone, the next request sends no Range and starts at byte 0, which
		// gives the third entry, null.
		assertTrue(file.delete());
		gate.release();
		list.performItemClick(list.getChildAt(1), 1, 1);
		awaitDownloads();
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		assertEquals("[null, bytes=" + body.length / 2 + "-, null]", ranges.toString());
	}

	@Test
	public void aDownloadCutOffByARestartGoesOnWhereItStoppedAfterAsking() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		clickDownloadLink(activity, "/slow/cut.pdf").findViewById(R.id.SubDialogFirstButton).performClick();
		idle();
		DownloadTask task = (DownloadTask) AppEngine.getInstance().getDownloadManager().getTaskList().get(0);
		long end = System.currentTimeMillis() + 10000;
		while (task.getCurrentPos() < body.length / 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(1000); // the download timer keeps the position

		Launch.newProcess(); // the program ends while the download runs, and starts again
		MainActivity again = Launch.launch(Launch.launcherIntent(null)).get();
		// On the relaunch a dialog asks about the download the restart cut off; its first button
		// resumes it from the kept position, the half.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(again.getString(R.string.file_download_pause_all),
				((TextView) ask.findViewById(R.id.SubDialogMessage)).getText().toString());
		ask.findViewById(R.id.SubDialogFirstButton).performClick();
		awaitDownloads();
		assertArrayEquals(body, Files.readAllBytes(new File(task.getDir(), task.getFileName()).toPath()));
		assertEquals("[null, bytes=" + body.length / 2 + "-]", ranges.toString());
		// The first /slow/ answer is still blocked, so opening the latch lets it close, and
		// awaitWorkers keeps its worker from outliving the test.
		halfway.countDown();
		awaitWorkers();
	}

	@Test
	public void theFileNameDialogRefusesABlankNameAndANameAlreadyOnTheCard() throws Exception {
		// A one-byte taken.pdf is already in the download folder, so the name "taken" collides
		// once .pdf is added to it.
		File root = new File(Environment.getExternalStorageDirectory(), "QQBrowser");
		root.mkdirs();
		Files.write(new File(root, "taken.pdf").toPath(), new byte[1]);
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		Dialog dialog = clickDownloadLink(activity, "/files/fresh.pdf");
		EditText name = (EditText) dialog.findViewById(R.id.file_name_ed);
		// A name made only of blanks shows the error text inside the dialog.
		name.setText("   ");
		dialog.findViewById(R.id.SubDialogFirstButton).performClick();
		TextView error = (TextView) dialog.findViewById(R.id.error_tips_tv);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(activity.getString(R.string.invalid_filename_space), error.getText().toString());

		name.setText("taken");
		dialog.findViewById(R.id.SubDialogFirstButton).performClick();
		// A name already taken is refused with a toast; the dialog stays open and no task is
		// created.
		assertEquals(activity.getString(R.string.file_exist_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(AppEngine.getInstance().getDownloadManager().getTaskList().isEmpty());
	}

	@Test
	public void aFinishedDownloadWhoseFileIsGoneIsFetchedAgainAfterAsking() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		clickDownloadLink(activity, "/files/again.pdf").findViewById(R.id.SubDialogFirstButton).performClick();
		awaitDownloads();
		File file = new File(new File(Environment.getExternalStorageDirectory(), "QQBrowser"), "again.pdf");
		// The finished task's file is deleted before the same link is followed again.
		assertTrue(file.delete());

		Dialog ask = clickDownloadLink(activity, "/files/again.pdf");
		// This time the dialog asks whether to download again, and its first button fetches the
		// whole file anew.
		assertEquals(activity.getString(R.string.message_download_continue),
				((TextView) ask.findViewById(R.id.SubDialogMessage)).getText().toString());
		ask.findViewById(R.id.SubDialogFirstButton).performClick();
		idle();
		awaitDownloads();
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aDownloadTheServerAnswersWithNoContentIsMarkedInvalidInThePanel() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		clickDownloadLink(activity, "/empty/gone.pdf").findViewById(R.id.SubDialogFirstButton).performClick();
		awaitDownloads();
		DownloadTask task = (DownloadTask) AppEngine.getInstance().getDownloadManager().getTaskList().get(0);
		// A 204 with no body leaves the task in state 5, which the panel shows as invalid in row
		// 1, below the header.
		assertEquals(5, task.getState());

		ListView list = openDownloadPanel(activity);
		assertEquals(activity.getString(R.string.download_task_invalid),
				((TextView) list.getChildAt(1).findViewById(R.id.file_status)).getText().toString());
	}

	@Test
	public void theFileManagerBrowsesRenamesShowsDetailsAndDeletes() throws Exception {
		// Builds the download folder, with a docs folder holding a 10-byte inner.txt and a
		// 3072-byte notes.txt, before the browser starts.
		File root = new File(Environment.getExternalStorageDirectory(), "QQBrowser");
		File folder = new File(root, "docs");
		folder.mkdirs();
		Files.write(new File(folder, "inner.txt").toPath(), new byte[10]);
		Files.write(new File(root, "notes.txt").toPath(), new byte[3072]);
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		openDownloadPanel(activity);
		activity.findViewById(R.id.file_tab).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		layOut(activity);
		ListView files = (ListView) activity.findViewById(R.id.lv);
		File notes = new File(root, "notes.txt");
		// Item 0 is the parent of the download folder, the entry that leads one level up; the
		// folder and the file follow it.
		assertEquals(root.getParentFile(), items(files).get(0));
		assertTrue(items(files).containsAll(Arrays.asList(folder, notes)));

		tap(files, folder);
		// Inside docs the list holds the download folder, as the way back up, and then inner.txt;
		// tapping that first entry returns to the top list.
		assertEquals(Arrays.asList(root, new File(folder, "inner.txt")), items(files));
		tap(files, root);
		assertTrue(items(files).contains(notes));

		layOut(activity);
		longPress(files, notes);
		menuItem(0);
		Dialog rename = ShadowDialog.getLatestDialog();
		EditText name = (EditText) rename.findViewById(R.id.rename_group_editor);
		assertEquals("notes.txt", name.getText().toString());
		// a name with a blank stem keeps the file and the dialog, with its error
		name.setText("  .txt");
		rename.findViewById(R.id.SubDialogFirstButton).performClick();
		assertTrue(notes.exists());
		assertTrue(rename.isShowing());
		assertEquals(activity.getString(R.string.new_file_name_illegal_msg2),
				((TextView) rename.findViewById(R.id.error_message)).getText().toString());
		name.setText("minutes.txt");
		rename.findViewById(R.id.SubDialogFirstButton).performClick();
		File renamed = new File(root, "minutes.txt");
		assertTrue(renamed.exists());
		// After the rename the list holds the new name and no longer holds the old one.
		assertEquals(Arrays.asList(true, false), Arrays.asList(items(files).contains(renamed), items(files).contains(notes)));

		layOut(activity);
		longPress(files, renamed);
		menuItem(1);
		TextView size = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.detail_size_content);
		// The size may appear only later, so it is polled, with an idle each time, for up to 5 s;
		// 3072 / 1024 = 3 gives "3K".
		long end = System.currentTimeMillis() + 5000;
		while (!"3K".equals(size.getText().toString()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("3K", size.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		longPress(files, renamed);
		menuItem(2);
		// Entry 2 deletes after a confirm, and the file goes from disk and from the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogFirstButton).performClick();
		idle();
		assertFalse(renamed.exists());
		assertFalse(items(files).contains(renamed));
	}

	private static void tap(ListView list, Object item) {
		// Uses the item's index as the position, the id and the child index; the last holds only
		// while the list shows from its first row.
		int i = items(list).indexOf(item);
		list.performItemClick(list.getChildAt(i), i, i);
	}

	private static void longPress(ListView list, Object item) {
		int i = items(list).indexOf(item);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
	}

	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i));
		}
		return items;
	}

	/** Picks an entry of the context menu that is showing. */
	private static void menuItem(int index) {
		// Entries and dividers alternate in the container, so entry 2 is child 4.
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogMenuContainer);
		menu.getChildAt(2 * index).performClick();
	}

	/** Waits for the download workers to end. */
	private static void awaitWorkers() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		boolean running = true;
		// Scans all live threads for one whose class is named DownloadWorker, every 20 ms for up
		// to 10 s; on timeout it returns without failing.
		while (running && System.currentTimeMillis() < end) {
			running = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				running |= t.getClass().getSimpleName().equals("DownloadWorker") && t.isAlive();
			}
			Thread.sleep(20);
		}
	}
}
