package com.tencent.padbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/** Downloads as the user runs them: the web view's download listener, the file-name dialog, the download panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class DownloadTest {

	private HttpServer server;
	private final byte[] body = new byte[200000];

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i * 31);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().add("Content-Type", "application/pdf");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// the device has its SD card in, with room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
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
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 800);
	}

	@Test
	public void aDownloadThroughTheFileNameDialogEndsOnDiskAndInTheDownloadPanel() throws Exception {
		MainActivity activity = Launch.launch(Launch.launcherIntent(null)).get();
		EditText address = (EditText) activity.findViewById(R.id.et_address);
		address.setText(url("/page.html"));
		activity.findViewById(R.id.go).performClick();
		idle();
		String url = url("/files/report.pdf");
		// the web engine hands a link it can't show to the tab's download listener
		shadowOf(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()).getDownloadListener()
				.onDownloadStart(url, "Mozilla/5.0", null, "application/pdf", body.length);
		idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.file_name_ed);
		assertEquals("report", name.getText().toString());
		name.setText("my report");
		dialog.findViewById(R.id.SubDialogFirstButton).performClick();
		idle();

		File file = new File(new File(Environment.getExternalStorageDirectory(), "QQBrowser"), "my report.pdf");
		DownloadManager downloads = AppEngine.getInstance().getDownloadManager();
		long end = System.currentTimeMillis() + 10000;
		while (downloads.hasTasks() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		idle();
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1));

		AppEngine.getInstance().getMainHandler().sendEmptyMessage(19);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = (ListView) activity.findViewById(R.id.download_list);
		assertNotNull(list);
		assertEquals(2, list.getAdapter().getCount());
		layOut(activity);
		// a tap on the finished row opens the file
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("application/pdf", open.getType());
	}
}
