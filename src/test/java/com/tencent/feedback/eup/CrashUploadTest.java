/*
 * Exercises crash capture and crash upload. startApp registers the library's handler and an app
 * handler, and crash() throws on a worker thread so that the handler saves a report. Resetting
 * static state and calling startApp again plays a restart, on which the library asks through a
 * confirm activity. The positive button posts the report to the local server, and the server's
 * reply code decides whether the saved crash and its log file are removed.
 */
package com.tencent.feedback.eup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.tencent.feedback.FeedbackTestSupport;
import com.tencent.feedback.common.Utils;
import com.tencent.feedback.eup.data.EupDataBean;
import com.tencent.feedback.eup.data.EupDataCollector;

import feedbackserver.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

	private Application app;
	private FeedbackServer server;
	private Thread.UncaughtExceptionHandler jvmHandler;
	private Throwable seenByApp;

	@Before
	public void setUp() throws Exception {
		FeedbackTestSupport.newProcess();
		// Kept so tearDown can restore it, since the handler that startApp registers becomes the
		// JVM-wide default.
		jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
		app = RuntimeEnvironment.getApplication();
		server = new FeedbackServer("");
		server.start();
		EupConstValue.setServerUrl(server.getUrl("/eup"));
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
		server.stop();
	}

	/** What MainActivity.onCreate does. */
	private void startApp() {
		ExceptionUpload.setIsUseEup(true, app);
		ExceptionUpload.setEupParams("", 100);
		ExceptionUpload.register();
		// Records the throwable, which shows that the library passes each crash on after saving
		// it.
		ExceptionUpload.setYourUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				seenByApp = e;
			}
		});
	}

	private EupDataBean crash() throws Exception {
		Thread worker = new Thread("worker") {
			public void run() {
				throw new IllegalStateException("boom", new IOException("disk"));
			}
		};
		worker.start();
		// join returns only after the uncaught handler has run on the worker, so the saved crash
		// can be read right away.
		worker.join();
		return EupDataCollector.getRecentEupDataBean(app);
	}

	@Test
	public void registeredHandlerSavesTheCrashThenPassesItToTheApp() throws Exception {
		startApp();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		EupDataBean saved = crash();

		assertEquals("boom", seenByApp.getMessage());
		assertNotNull(saved);
		assertEquals("java.lang.IllegalStateException", saved.getException_Type());
		assertEquals("boom", saved.getError_MESSAGE());
		assertEquals("worker", saved.getThread_NAME());
		assertTrue(saved.getCauseBY().contains("java.io.IOException: disk"));
		assertTrue(saved.getException_ADDRESS().contains("CrashUploadTest"));
		assertEquals(app.getPackageName(), saved.getPkg_NAME());
		assertEquals(server.getUrl("/eup"), saved.getSevice_url());
		// The log file is named euplog_ plus the exception time with its colons and spaces
		// removed, and it lies in the app's files directory.
		assertEquals(new File(app.getFilesDir(), "euplog_" + saved.getException_TIME().replace(":", "").replace(" ", "") + ".txt").getPath(),
				saved.getLog_path());
	}

	/** Starts again after a crash and answers the confirm dialog; without a log, as when logcat failed. */
	private EupDataBean crashThenRestartAndConfirm(boolean withLog) throws Exception {
		startApp();
		EupDataBean saved = crash();
		if (!withLog) {
			assertTrue(new File(saved.getLog_path()).delete());
		}

		// Clearing static state and calling startApp again plays a new process after the crash.
		FeedbackTestSupport.newProcess();
		startApp();
		// Idling runs the start-up check, which starts the confirm activity with the package name
		// as its label and the saved crash in a bundle.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ConfirmDialog.class.getName(), intent.getComponent().getClassName());
		assertEquals(app.getPackageName(), intent.getStringExtra("confirm_label"));
		Bundle eup = intent.getBundleExtra("eup_bundle");
		assertEquals(saved.getStack_TRACE(), eup.getString("stack_trace"));

		Robolectric.buildActivity(ConfirmDialog.class, intent).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return saved;
	}

	@Test
	public void confirmedCrashIsPostedOnTheNextStartAndDeletedOnReplyZero() throws Exception {
		final EupDataBean saved = crashThenRestartAndConfirm(true);

		FeedbackServer.CrashReport report = server.pollCrash(10000);
		assertNotNull(report);
		assertEquals(app.getPackageName(), report.packageName);
		assertEquals("java.lang.IllegalStateException", report.type);
		assertEquals(saved.getException_ADDRESS(), report.address);
		// The report hash is the MD5 of the saved stack trace, and report.txt repeats it as the
		// crash signature.
		assertEquals(Utils.MD5(saved.getStack_TRACE()), report.hash);
		String text = report.files.get("report.txt");
		assertTrue(text.contains("Crash Signature: " + report.hash));
		assertTrue(text.contains("Error: boom"));
		assertTrue(text.contains("Thread: worker"));
		// the host's log up to the crash, as logcat -v time wrote it
		assertTrue(report.files.get("log.txt").matches("(?s).*\\d\\d:\\d\\d\\.\\d{3} I/eup: start to check local eup\n.*"));

		// Reply code 0 removes both the saved crash and its log, not at once, hence the wait.
		assertTrue(FeedbackTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return EupDataCollector.getRecentEupDataBean(app) == null;
			}
		}));
		assertFalse(new File(saved.getLog_path()).exists());
	}

	@Test
	public void crashWithoutLogIsNotPosted() throws Exception {
		EupDataBean saved = crashThenRestartAndConfirm(false);
		// Without a log nothing is posted, and the same crash, matched by its time, stays saved.
		assertNull(server.pollCrash(1000));
		assertEquals(saved.getException_TIME(), EupDataCollector.getRecentEupDataBean(app).getException_TIME());
	}

	@Test
	public void failedReplyKeepsTheCrashAndDeclineDropsIt() throws Exception {
		server.setCrashReplyCode(1);
		EupDataBean saved = crashThenRestartAndConfirm(true);
		assertNotNull(server.pollCrash(10000));
		// Gives the upload thread time to handle the failed reply before the crash and log are
		// checked.
		Thread.sleep(300);
		assertEquals(saved.getException_TIME(), EupDataCollector.getRecentEupDataBean(app).getException_TIME());
		assertTrue(new File(saved.getLog_path()).exists());

		FeedbackTestSupport.newProcess();
		// Only register is called on this restart, and that alone is enough for the confirm
		// activity to be started.
		ExceptionUpload.register();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(ConfirmDialog.class, intent).setup();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining discards the saved crash and its log without posting anything.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(EupDataCollector.getRecentEupDataBean(app));
		assertFalse(new File(saved.getLog_path()).exists());
		assertNull(server.pollCrash(300));
	}
}
