/*
 * Drives the analytics library under Robolectric against a local feedback server. Each test starts
 * from cleared static state and a connected wifi network. The server is built with the stored
 * security key so that it can read encrypted uploads. Tests queue a reply (code, command, body) on
 * the server, trigger the library or an explicit upload, then poll the server for the decoded
 * request and check the stored strategy and records. tearDown waits for the library's threads so
 * that no upload spills into the next test.
 */
package com.tencent.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.tencent.feedback.common.db.PersistenceUtil;
import com.tencent.feedback.common.db.RecordBean;
import com.tencent.feedback.common.db.UploadStrategyBean;
import com.tencent.feedback.upload.UploadFactory;

import common.MixPackage;
import eventrecord.EventRecord;
import feedbackserver.FeedbackServer;
import speedmonitor.DomainMonitor;
import speedmonitor.IpMonitor;
import strategy.IpSource;
import strategy.SecurityStrategyPackage;
import strategy.SpeedMonitorSource;
import strategy.UploadStrategyPackage;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private Application app;
	private FeedbackServer server;

	@Before
	public void setUp() throws Exception {
		// Clears the library's static caches first, so strategies and uploaders are rebuilt from
		// this test's storage.
		FeedbackTestSupport.newProcess();
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The server decrypts uploads with the key held in the client's stored security strategy;
		// after a key change it needs setClientKey.
		server = new FeedbackServer(PersistenceUtil.getSecurityStrategy(app).getEncryKey());
		server.start();
		// the upload server is a strategy value: point it at the stand-in
		UploadStrategyBean usb = PersistenceUtil.getUploadStrategy(app);
		usb.setUploadServer(server.getUrl("/analytics"));
		PersistenceUtil.updateUploadStrategyBean(app, usb);
	}

	@After
	public void tearDown() throws Exception {
		// Library threads are awaited before the server stops, so an upload still in flight
		// neither fails nor reaches the next test.
		FeedbackTestSupport.awaitLibraryThreads();
		server.stop();
	}

	/**
	 * Builds an upload strategy reply: module 1 follows userEvents, module 2 is off and module 3
	 * is on, with test count 1, strategy number 3 and uploads sent back to this server.
	 */
	private UploadStrategyPackage serverStrategy(int maxPackageSize, boolean userEvents) {
		UploadStrategyPackage usp = new UploadStrategyPackage();
		usp.setMaxPackageSize(maxPackageSize);
		Map<Integer, Boolean> modules = new HashMap<Integer, Boolean>();
		modules.put(1, userEvents);
		modules.put(2, false);
		modules.put(3, true);
		usp.setModuleStrategy(modules);
		usp.setTestCount(1);
		usp.setUploadServer(server.getUrl("/analytics"));
		usp.setUploadStrategy(3);
		return usp;
	}

	private int storedRecords() {
		return PersistenceUtil.queryRecordSum(app);
	}

	@Test
	public void enableAnalyticsAppliesTheServerStrategyAndUploadsARecordedAction() throws Exception {
		// Reply code 0 with command 8 carries the upload strategy, and its package size of 1 is
		// the marker the wait below looks for in storage.
		server.setAnalyticsReply(0, 8, serverStrategy(1, true));
		Analytics.enableAnalytics(app, "user-1");

		// Enabling analytics sends a first request with command 0. It carries the user id as qua
		// and the package name as product id.
		FeedbackServer.AnalyticsRequest hello = server.pollAnalytics(10000);
		assertEquals(0, hello.request.cmd);
		assertEquals("user-1", hello.request.qua);
		assertEquals(app.getPackageName(), hello.request.productId);
		assertTrue(FeedbackTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PersistenceUtil.getUploadStrategy(app).getMaxPackageSize() == 1;
			}
		}));

		Map<String, String> detail = new HashMap<String, String>();
		detail.put("channel", "mail");
		// The ok flag, elapsed time and size arrive in the event value under isok, elapse and
		// size, next to the caller's own channel entry.
		UserActionRecord.onUserAction("share", true, 120, 2048, detail);

		FeedbackServer.AnalyticsRequest upload = server.pollAnalytics(10000);
		assertEquals(4, upload.request.cmd);
		assertEquals(1, upload.events.size());
		EventRecord event = upload.events.get(0);
		assertEquals("share", event.eventName);
		Map<String, String> values = RecordBean.parseToMap(event.eventValue);
		assertEquals("mail", values.get("channel"));
		assertEquals("true", values.get("isok"));
		assertEquals("120", values.get("elapse"));
		assertEquals("2048", values.get("size"));
		assertEquals("127.0.0.1", event.srcIp);
		// Records are deleted only after the server has taken them.
		assertTrue(FeedbackTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return storedRecords() == 0;
			}
		}));

		// the user's switch
		Analytics.enableUserActionRecord(false);
		// With the user's switch off, the action is neither stored nor sent; 300 ms without a
		// request counts as no upload.
		UserActionRecord.onUserAction("share", true, 120, 2048, detail);
		assertEquals(0, storedRecords());
		assertNull(server.pollAnalytics(300));
	}

	@Test
	public void actionsAreRecordedOnlyWhileTheServerSwitchIsOn() throws Exception {
		// All three server switches are turned off in storage before enabling, so the library
		// starts with user events refused.
		UploadStrategyBean usb = PersistenceUtil.getUploadStrategy(app);
		usb.setUserEventServerOpen(false);
		usb.setSpeedMonitorServerOpen(false);
		usb.setExceptionUploadServerOpen(false);
		PersistenceUtil.updateUploadStrategyBean(app, usb);
		Analytics.enableAnalytics(app, "user-1");
		UserActionRecord.onStart(true, 10, 0, null);
		assertEquals(0, storedRecords());
		assertNull(server.pollAnalytics(300));

		// The strategy is read from storage again after enabling. Turning on only the user event
		// switch is enough for the next action to be stored.
		usb = PersistenceUtil.getUploadStrategy(app);
		usb.setUserEventServerOpen(true);
		PersistenceUtil.updateUploadStrategyBean(app, usb);
		UserActionRecord.onStart(true, 10, 0, null);
		assertEquals(1, storedRecords());
	}

	/** enableAnalytics with no network, so that uploads run only when the test calls them. */
	private void enableOffline() {
		// The current network is saved and removed during enableAnalytics, so the start-up upload
		// cannot go out. It is then restored so that the test's explicit uploads can.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Analytics.enableAnalytics(app, "user-1");
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	private RecordBean record(String type, String name, String... keyValues) {
		RecordBean rb = new RecordBean();
		rb.setType(type);
		rb.setName(name);
		rb.setTime(System.currentTimeMillis());
		Map<String, String> map = new HashMap<String, String>();
		// keyValues is read in pairs: ("apn", "wifi", "elapse", "35") gives apn=wifi and
		// elapse=35. An odd count throws at keyValues[i + 1].
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		rb.setValueMap(map);
		assertTrue(PersistenceUtil.inserRecordBean(app, rb));
		return rb;
	}

	/** Asks for an upload until one goes out: a call made while the library's own upload runs is refused. */
	private FeedbackServer.AnalyticsRequest upload() throws Exception {
		// Makes up to 10 attempts with a 2 s poll each, so a refused call is retried for about 20
		// s before null is returned.
		for (int i = 0; i < 10; i++) {
			UploadFactory.getUpload(app, UploadFactory.COMMON_UPLOAD).doUpload(Analytics.getCommonInfo());
			FeedbackServer.AnalyticsRequest got = server.pollAnalytics(2000);
			if (got != null) {
				return got;
			}
		}
		return null;
	}

	@Test
	public void storedRecordsOfEachTypeGoOutInOnePackageAndAreRemoved() throws Exception {
		enableOffline();
		// The type decides where a record goes: UA to events, IP to the speed IP list and PG to
		// the domain list.
		record("UA", "open", "srcip", "198.51.100.7", "isok", "true");
		record("IP", "192.0.2.1", "apn", "wifi", "elapse", "35");
		// This IP record's elapse is not a number. The assertions below expect a single IP entry,
		// the one with elapse 35.
		record("IP", "192.0.2.2", "elapse", "timeout");
		record("PG", "http://a.example/", "dnstime", "5", "tcptime", "6", "requestsendtime", "7",
				"responserecvreadtime", "8", "targetip", "192.0.2.9");

		FeedbackServer.AnalyticsRequest got = upload();
		assertEquals(4, got.request.cmd);
		assertEquals(1, got.events.size());
		assertEquals("open", got.events.get(0).eventName);
		assertEquals("198.51.100.7", got.events.get(0).srcIp);
		assertEquals(1, got.speed.ipList.size());
		IpMonitor ip = got.speed.ipList.get(0);
		assertEquals("192.0.2.1", ip.destIp);
		// The elapse value 35 arrives as connectTime, and the PG record's tcptime 6 arrives as
		// tcpTime.
		assertEquals(35, ip.connectTime);
		DomainMonitor page = got.speed.domainList.get(0);
		assertEquals("http://a.example/", page.destDomain);
		assertEquals(6, page.tcpTime);
		assertEquals("192.0.2.9", page.targetIp);
		assertEquals(0, storedRecords());
	}

	@Test
	public void storedRecordsAreKeptAfterAFailedReplyAndGoOutWithTheNextUpload() throws Exception {
		enableOffline();
		record("UA", "open");
		// Reply code 1 counts as a failure, so the sent record stays stored and goes out again
		// with the next upload.
		server.setAnalyticsReply(1, 0, null);
		FeedbackServer.AnalyticsRequest failed = upload();
		assertEquals("open", failed.events.get(0).eventName);
		// the server did not take them: they stay for the next upload
		assertEquals(1, storedRecords());

		server.setAnalyticsReply(0, 0, null);
		FeedbackServer.AnalyticsRequest got = upload();
		assertEquals(1, got.events.size());
		assertEquals("open", got.events.get(0).eventName);
		assertEquals(0, storedRecords());
	}

	@Test
	public void realTimeActionsGoOutAsOneBatchAMinuteAfterTheFirst() throws Exception {
		enableOffline();
		// Timeline: login at 0 s, writeblog at 30 s, nothing sent by 59 s. At 60 s, one minute
		// after the first action, both go out together.
		UserActionRecord.onLogin(true, 300, 10, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		UserActionRecord.onWriteBlog(false, 40, 5, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertNull(server.pollAnalytics(200));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		FeedbackServer.AnalyticsRequest batch = server.pollAnalytics(5000);
		// Command 11 carries the real-time batch, in the order the actions happened.
		assertEquals(11, batch.request.cmd);
		assertEquals(2, batch.events.size());
		assertEquals("login", batch.events.get(0).eventName);
		assertEquals("writeblog", batch.events.get(1).eventName);
		// the copies the common recorder stored go with them
		assertTrue(FeedbackTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return storedRecords() == 0;
			}
		}));
	}

	@Test
	public void strategiesApplyOnlyFromASuccessReplyThenKeyAndSpeedTestsServeLaterUploads() throws Exception {
		enableOffline();
		// Code 1 is a failure, so the strategy in the reply is ignored and the stored package size
		// stays at 50.
		server.setAnalyticsReply(1, 8, serverStrategy(7, true));
		assertNotNull(upload());
		assertEquals(50, PersistenceUtil.getUploadStrategy(app).getMaxPackageSize());

		SecurityStrategyPackage ssp = new SecurityStrategyPackage();
		ssp.setEncryAlgorithm(1);
		ssp.setEncryKey("NEWKEY99");
		// A mixed reply keys each encoded part by its command: 7 for security, 8 for upload
		// strategy, 9 for speed test sources.
		Map<Integer, byte[]> parts = new HashMap<Integer, byte[]>();
		parts.put(7, FeedbackServer.encode(ssp));
		parts.put(8, FeedbackServer.encode(serverStrategy(7, true)));
		SpeedMonitorSource sources = new SpeedMonitorSource();
		IpSource ipSource = new IpSource();
		ipSource.setIp("127.0.0.1");
		// The port comes from the server URL, so the IP speed test connects to this server.
		ipSource.setPort(new java.net.URL(server.getUrl("/")).getPort());
		sources.setIpList(new ArrayList<IpSource>(Arrays.asList(ipSource)));
		sources.setDomainList(new ArrayList<String>(Arrays.asList(server.getUrl("/page"))));
		parts.put(9, FeedbackServer.encode(sources));
		MixPackage mix = new MixPackage();
		mix.setMixMap(parts);
		// Command 10 carries the mixed package, and with code 0 all three parts are applied.
		server.setAnalyticsReply(0, 10, mix);
		assertNotNull(upload());
		assertEquals(7, PersistenceUtil.getUploadStrategy(app).getMaxPackageSize());
		assertEquals("NEWKEY99", PersistenceUtil.getSecurityStrategy(app).getEncryKey());

		record("UA", "open");
		server.setAnalyticsReply(0, 0, null);
		// Later uploads are encrypted with the new key, so the server must decrypt with it too.
		server.setClientKey("NEWKEY99");
		FeedbackServer.AnalyticsRequest got = upload();
		assertEquals(4, got.request.cmd);
		assertEquals("open", got.events.get(0).eventName);
		// the speed tests the sources asked for ran against this machine
		assertEquals("127.0.0.1", got.speed.ipList.get(0).destIp);
		// Timings from real connections vary, so they are only checked to be non-negative.
		assertTrue(got.speed.ipList.get(0).connectTime >= 0);
		assertEquals(server.getUrl("/page"), got.speed.domainList.get(0).destDomain);
		assertTrue(got.speed.domainList.get(0).tcpTime >= 0);
	}
}
