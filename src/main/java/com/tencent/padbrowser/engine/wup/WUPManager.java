/*
 * Runs the startup exchange with the WUP server. load sends verify when there is no guid yet, and
 * the verify reply then logs in. The login reply stores the session and sends stats, config and a
 * background update check. The config reply leads to the splash request, and that reply to the
 * start-page callback. Every request goes through send with a type byte, and each reply is checked
 * by readReply. Update results and app-center results are posted to the main thread. Some fields
 * are shared between a request and its reply: backgroundUpdateCheck and updateCancelled for the
 * update check, and acUrls and acObservers per app-center type.
 */
package com.tencent.padbrowser.engine.wup;

import MTT.ACData;
import MTT.ACListAppRsp;
import MTT.ACSoftDetailRsp;
import MTT.ACStartPageRsp;
import MTT.BrokerDisplayInfo;
import MTT.BrokerUserInfo;
import MTT.ConfRsp;
import MTT.ImgRsp;
import MTT.STOperator;
import MTT.UpdateRsp;
import MTT.UserBase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.stat.StatManager;
import com.tencent.padbrowser.engine.stat.WUPStatData;
import com.tencent.padbrowser.engine.task.AppCenterTaskObserver;
import com.tencent.padbrowser.engine.task.TaskObserver;
import com.tencent.padbrowser.engine.task.WUPTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the WUP request packets, posts them to the current server's /wup, rotates through the
 * server list when a request fails, and hands each reply to its handler. A reply packet holds the
 * return code under "" and the reply struct under "rsp".
 */
public class WUPManager implements Loader {

	public interface IReceiveStartPage {
		void onStartPage(String url);
	}

	/** host:port used instead of the server list when set; it points the client at a server of this machine. */
	public static String serverSetting = System.getProperty("padbrowser.wup.server");

	private static final String FALLBACK_HOST = "http://wup.example:28000";

	/** The splash image of the last splash reply, read back by loadWupCache. */
	public static byte[] splashData;

	public ACData acData = new ACData();
	public boolean pendingForce;

	private UserInfo userInfo = new UserInfo();
	/**
	 * Index into UserInfo.serverList, moved forward only by advanceProxyIndex; nothing in this
	 * class sets it back.
	 */
	private int proxyIndex;
	private String qua;
	private boolean updateCancelled;
	private boolean backgroundUpdateCheck;
	/**
	 * Slot type-1 holds the url and the observer of the latest app-center request of each type (1
	 * start page, 2 list, 3 detail); a newer request of that type overwrites the slot.
	 */
	private String[] acUrls = new String[3];
	private AppCenterTaskObserver[] acObservers = new AppCenterTaskObserver[3];
	private ArrayList statusListeners = new ArrayList();
	private TaskObserver dispatchObserver = new WUPTaskDispatchObserver(this);
	private TaskObserver syncObserver = new WUPSyncTaskObserver(this);
	/**
	 * Bound to the main looper, so update results and app-center callbacks run on the UI thread
	 * whatever thread the reply came in on.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	/** Reads the saved splash reply into splashData; true when there is one. */
	public static boolean loadWupCache() {
		File file = FileUtils.getSplashFile();
		if (file == null || !file.exists()) {
			return false;
		}
		try {
			// A read failure leaves splashData null, and a file with zero bytes makes the method
			// return false, as if no splash were saved.
			splashData = IOUtils.readStreamBytes(FileUtils.openInputStream(file));
		} catch (IOException e) {
			splashData = null;
		}
		return splashData != null && splashData.length > 0;
	}

	public static void resetWupCache() {
		splashData = null;
		File file = FileUtils.getSplashFile();
		if (file != null) {
			file.delete();
		}
	}

	@Override
	public void load() {
		userInfo.load();
		WUPStatData statData = AppEngine.getInstance().getStatManager().getWupStatData();
		try {
			statData.load();
		} catch (IOException e) {
			Logger.logException("WUPManager", e);
		}
		// A zero-length guid array also counts as empty here, so verify runs to obtain a guid
		// before any login.
		if (isGuidEmpty()) {
			doVerify();
		} else {
			doLogin();
		}
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	private boolean isGuidEmpty() {
		for (int i = 0; i < userInfo.guidBytes.length; i++) {
			if (userInfo.guidBytes[i] != 0) {
				return false;
			}
		}
		return true;
	}

	public String getQua() {
		// Built once and cached. If the package lookup fails or versionName is null, "1.0" is used
		// and cached too; for example, version 2.1 on release 4.0 gives
		// "PADBROWSER_2.1/Android_4.0".
		if (qua == null) {
			String version = "1.0";
			try {
				Context context = AppEngine.getInstance().getContext();
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if (info.versionName != null) {
					version = info.versionName;
				}
			} catch (Exception e) {
				Logger.logException("WUPManager", e);
			}
			qua = "PADBROWSER_" + version + "/Android_" + Build.VERSION.RELEASE;
		}
		return qua;
	}

	public String getGuid() {
		return userInfo.guid;
	}

	public String getQAuth() {
		return userInfo.qAuth;
	}

	public String getQbId() {
		return userInfo.guid;
	}

	/** The current server as http://host:port; the fixed fallback host once the list is used up. */
	public String getProxyHost() {
		// The property override wins over the list and the index, so advanceProxyIndex has no
		// effect while it is set.
		if (serverSetting != null) {
			return "http://" + serverSetting;
		}
		// With two servers listed, two calls to advanceProxyIndex make the index 2, which is not
		// below the size 2, so every later request goes to the fallback host.
		if (proxyIndex >= UserInfo.serverList.size()) {
			return FALLBACK_HOST;
		}
		return "http://" + UserInfo.serverList.get(proxyIndex);
	}

	public void advanceProxyIndex() {
		proxyIndex++;
	}

	public String getWupServer() {
		return getProxyHost();
	}

	public String getWupServerUrl() {
		return getProxyHost() + "/wup";
	}

	public String getReplyHost() {
		return getProxyHost();
	}

	public boolean isQqHost(URL url) {
		String host = url.getHost();
		// The host must equal the domain or end in a dot followed by it; a host that ends in the
		// same letters without that dot doesn't match.
		return host != null && (host.equals("qq.com") || host.endsWith(".qq.com"));
	}

	public boolean needsGuid(URL url) {
		return isQqHost(url) || userInfo.domainList.contains(url.getHost());
	}

	public BrokerDisplayInfo getBrokerDisplayInfo() {
		BrokerDisplayInfo info = new BrokerDisplayInfo();
		// The casts keep only the low 16 bits, so a side longer than 32767 pixels would come out
		// wrong.
		info.setScreenWidth((short) AppEngine.getInstance().getScreenWidth());
		info.setScreenHeight((short) AppEngine.getInstance().getScreenHeight());
		return info;
	}

	public BrokerUserInfo buildBrokerUserInfo() {
		BrokerUserInfo info = new BrokerUserInfo();
		info.setGuid(userInfo.guidBytes);
		info.setQua(getQua());
		info.setImei(userInfo.deviceId);
		// The session is whatever qAuth holds when the request is built, so requests built before
		// login, or after clearAccount, carry an empty or stale one.
		info.setSession(userInfo.qAuth);
		info.setChannelId(String.valueOf(userInfo.channelId));
		return info;
	}

	public UserBase buildUserBase() {
		UserBase base = new UserBase();
		base.setGuid(userInfo.guidBytes);
		base.qua = getQua();
		base.imei = userInfo.deviceId;
		return base;
	}

	public void addRequestStatusListener(WUPRequestStatusListener listener) {
		// contains uses equals, so adding the same listener twice still notifies it once per
		// status.
		if (!statusListeners.contains(listener)) {
			statusListeners.add(listener);
		}
	}

	private void send(byte type, String servant, String func, Object req, TaskObserver observer) {
		UniPacket packet = new UniPacket();
		packet.setRequestId(type);
		packet.setServantName(servant);
		packet.setFuncName(func);
		packet.put("req", req);
		// The server url is fixed when the task is made, so a later advance of the proxy index
		// only moves requests sent after it.
		WUPTask task = new WUPTask(getWupServerUrl(), type, packet.encode());
		task.addObserver(observer);
		AppEngine.getInstance().getTaskManager().addTask(task);
	}

	/** The reply struct under "rsp" when the return code is 0, else null. */
	private Object readReply(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		UniPacket packet = new UniPacket();
		packet.decode(data);
		Integer ret = (Integer) packet.get("");
		// A missing return code and a nonzero one are both treated like no reply, so callers see
		// null for every kind of failure.
		if (ret == null || ret.intValue() != 0) {
			return null;
		}
		return packet.get("rsp");
	}

	/**
	 * Tells the listeners how a sync request (14 clear, 15 sync) ended: the listener's
	 * onRequestStarted takes a sync that succeeded, onRequestSucceeded an error reply, and
	 * onRequestFailed a request that got no reply.
	 */
	private void notifyStatus(int type, boolean replied, boolean succeeded) {
		for (Iterator it = statusListeners.iterator(); it.hasNext();) {
			WUPRequestStatusListener listener = (WUPRequestStatusListener) it.next();
			if (!replied) {
				listener.onRequestFailed(type);
			} else if (succeeded) {
				listener.onRequestStarted(type);
			} else {
				listener.onRequestSucceeded(type);
			}
		}
	}

	void doVerify() {
		send((byte) 0, "login", "verify", buildBrokerUserInfo(), dispatchObserver);
	}

	void onVerifyCompleted(byte[] data) {
		BrokerUserInfo rsp = (BrokerUserInfo) readReply(data);
		// Only a 16-byte guid is accepted. Any other reply stops the chain here, and login is not
		// sent in this run.
		if (rsp == null || rsp.guid == null || rsp.guid.length != 16) {
			return;
		}
		userInfo.guidBytes = rsp.guid;
		userInfo.initDefaults();
		userInfo.save();
		doLogin();
	}

	void doLogin() {
		send((byte) 1, "login", "login", buildBrokerUserInfo(), dispatchObserver);
	}

	void onLoginCompleted(byte[] data) {
		BrokerUserInfo rsp = (BrokerUserInfo) readReply(data);
		if (rsp == null) {
			return;
		}
		// The session is stored before the follow-up requests are built, so config and the update
		// check already carry it.
		userInfo.qAuth = rsp.session;
		userInfo.loginCount++;
		userInfo.save();
		doStatNow((byte) 1);
		send((byte) 4, "config", "getConfig", buildBrokerUserInfo(), dispatchObserver);
		// The one background update check of a start: silent unless a newer version is out.
		checkUpdate(true);
	}

	void onConfigCompleted(byte[] data) {
		ConfRsp rsp = (ConfRsp) readReply(data);
		if (rsp != null && rsp.confInfos != null) {
			// The list is cleared before the new items are added, so the reply replaces the old
			// entries rather than adding to them; a bad reply keeps the old list.
			UserInfo.confInfoList.clear();
			UserInfo.confInfoList.addAll(rsp.confInfos);
			userInfo.configVersion = rsp.confTime;
			userInfo.save();
		}
		// Splash is requested whether or not the config reply was good, so a failed config doesn't
		// stop the rest of the chain.
		doSplashNow();
	}

	void doSplashNow() {
		send((byte) 5, "config", "getSplash", buildBrokerUserInfo(), dispatchObserver);
	}

	void onSplashCompleted(byte[] data) {
		ImgRsp rsp = (ImgRsp) readReply(data);
		if (rsp != null && rsp.imgData != null && rsp.imgData.length > 0) {
			try {
				FileOutputStream out = new FileOutputStream(FileUtils.getSplashFile());
				try {
					out.write(rsp.imgData);
				} finally {
					out.close();
				}
				// splashData changes only after the file write has finished. A failed write keeps
				// the previous image in memory, and the start page is still reported below.
				splashData = rsp.imgData;
			} catch (IOException e) {
				Logger.logException("WUPManager", e);
			}
		}
		onStartPageStub();
	}

	void onStartPageStub() {
		if (acData.startPageReceiver != null && acData.startPageUrl != null) {
			acData.startPageReceiver.onStartPage(acData.startPageUrl);
		}
	}

	/**
	 * The first-use statistics upload; with force set, the main handler ends the process once the
	 * upload is answered (message 29).
	 */
	public void sendStat(boolean force) {
		pendingForce = force;
		doStatNow((byte) 0);
	}

	/** Uploads the statistics kept in the stat manager; the reply clears them. */
	void doStatNow(byte reason) {
		StatManager statManager = AppEngine.getInstance().getStatManager();
		WUPStatData data = statManager.getWupStatData();
		// The user time is recorded before the stat data is read, so this upload already includes
		// it.
		statManager.recordUserTimeEnter();
		STOperator op = new STOperator();
		op.setUserBase(buildUserBase());
		// Each map's values are copied into a new list when the packet is built, so later changes
		// to the stat maps don't reach a packet already encoded.
		op.setTotals(new ArrayList(data.totalStats.values()));
		op.setReportTime((int) (System.currentTimeMillis() / 1000));
		UniPacket packet = new UniPacket();
		packet.setRequestId(reason);
		packet.setServantName("stat");
		packet.setFuncName("stat");
		packet.put("req", op);
		packet.put("pv", new ArrayList(data.pvStatsAlt.values()));
		packet.put("etpv", new ArrayList(data.exposureStats.values()));
		packet.put("behavior", new ArrayList(data.userBehaviorStats.values()));
		packet.put("thirduse", new ArrayList(data.thirdUseStats.values()));
		packet.put("codes", new ArrayList(data.getCodes()));
		// The task type is always 2, whatever the reason; the reason is only the packet's request
		// id. Both observers see the reply.
		WUPTask task = new WUPTask(getWupServerUrl(), (byte) 2, packet.encode());
		task.addObserver(dispatchObserver);
		task.addObserver(syncObserver);
		AppEngine.getInstance().getTaskManager().addTask(task);
	}

	void onStatCompleted() {
		AppEngine.getInstance().getStatManager().reportStat();
	}

	void onAnalyticsCompleted(byte[] data) {
	}

	void onWupAllMessagesCompleted(boolean succeeded, byte[] data) {
	}

	/** The update check of the update manager; its reply goes to onCheckUpdateCompleted. */
	public void checkUpdate() {
		checkUpdate(false);
	}

	void checkUpdate(boolean background) {
		// Every new check clears the cancel flag, so cancelUpdate only drops the reply of a check
		// already sent.
		updateCancelled = false;
		backgroundUpdateCheck = background;
		send((byte) 3, "update", "checkUpdate", buildBrokerUserInfo(), dispatchObserver);
	}

	public void cancelUpdate() {
		updateCancelled = true;
	}

	void onCheckUpdateCompleted(byte[] data) {
		final UpdateRsp rsp = (UpdateRsp) readReply(data);
		if (rsp == null) {
			// A failed or empty reply still reaches the update manager, as a null result.
			doUpdateEmpty();
			return;
		}
		postUpdateResult(rsp);
	}

	void doUpdateEmpty() {
		postUpdateResult(null);
	}

	private void postUpdateResult(final UpdateRsp rsp) {
		if (updateCancelled) {
			return;
		}
		uiHandler.post(new Runnable() {
			public void run() {
				// backgroundUpdateCheck is read when this runs on the main thread, not when it is
				// posted. If another check has started in between, its flag is the one used.
				AppEngine.getInstance().getUpdateManager().onUpdateResult(rsp, backgroundUpdateCheck);
			}
		});
	}

	/** The request manager of the app center: the url names the page, the reply fills acData. */
	public void request(String url, Object observer) {
		int type = acData.requestAppCenterData(url);
		// requestAppCenterData returns the page type 1 to 3 used as the slot index, or
		// TYPE_ACTION_NONE, in which case nothing is sent or stored.
		if (type == ACData.TYPE_ACTION_NONE) {
			return;
		}
		acUrls[type - 1] = url;
		acObservers[type - 1] = (AppCenterTaskObserver) observer;
		if (type == ACData.TYPE_ACTION_STARTPAGE) {
			requestAppCenterStartPage();
		} else if (type == ACData.TYPE_ACTION_LISTAPP) {
			requestAppCenterItems();
		} else {
			send((byte) 10, "appcenter", "getSoftDetail", acData.softDetailReq, dispatchObserver);
		}
	}

	public void cancelRequests() {
		for (int i = 0; i < acObservers.length; i++) {
			// Only the observers are cleared. Replies still arrive, fill acData and clear its page
			// views, but call no one back.
			acObservers[i] = null;
		}
	}

	void requestAppCenterStartPage() {
		send((byte) 8, "appcenter", "getStartPage", acData.startPageReq, dispatchObserver);
	}

	void requestAppCenterItems() {
		send((byte) 9, "appcenter", "getListApp", acData.listAppReq, dispatchObserver);
	}

	void onAppCenterStartPageCompleted(byte[] data) {
		acData.startPageRsp = (ACStartPageRsp) readReply(data);
		onAppCenterReply(ACData.TYPE_ACTION_STARTPAGE, acData.startPageRsp != null);
	}

	void onAppCenterItemsCompleted(byte[] data) {
		acData.listAppRsp = (ACListAppRsp) readReply(data);
		onAppCenterReply(ACData.TYPE_ACTION_LISTAPP, acData.listAppRsp != null);
	}

	void onAppCenterSoftDetailCompleted(byte[] data) {
		acData.softDetailRsp = (ACSoftDetailRsp) readReply(data);
		onAppCenterReply(ACData.TYPE_ACTION_SOFTDETIAL, acData.softDetailRsp != null);
	}

	private void onAppCenterReply(int type, final boolean succeeded) {
		final String url = acUrls[type - 1];
		final AppCenterTaskObserver observer = acObservers[type - 1];
		// The slot is emptied before posting, so each request's observer is called at most once,
		// even if a second reply of that type arrives.
		acObservers[type - 1] = null;
		if (succeeded) {
			// Page views are cleared on any good reply, even when the request was cancelled and no
			// observer is left.
			acData.clearPvs();
		}
		if (observer == null) {
			return;
		}
		uiHandler.post(new Runnable() {
			public void run() {
				if (succeeded) {
					observer.onTaskResult(url, acData);
				} else {
					// A failed reply is reported through onTaskUpdate with the request's url
					// rather than through onTaskResult.
					observer.onTaskUpdate(url);
				}
			}
		});
	}

	void onLoginBrowserCenterCompleted(byte[] data) {
	}

	void clearAccount() {
		userInfo.qAuth = "";
		userInfo.save();
	}

	void doCloudSync() {
		requestSync();
	}

	/** Sends the local bookmarks and quick links; the reply carries the merged cloud copy. */
	public void requestSync() {
		// Type 15 is the code that onSyncCloudCompleted and onSyncCloudFail report to the status
		// listeners.
		send((byte) 15, "sync", "batchSync", AppEngine.getInstance().getSyncManager().buildSyncRequest(), dispatchObserver);
	}

	/** Asks the server to drop the cloud copy of the current user's bookmarks and quick links. */
	public void requestClearCloud() {
		send((byte) 14, "sync", "clear", AppEngine.getInstance().getSyncManager().buildProfileBase(), dispatchObserver);
	}

	void onSyncCloudCompleted(byte[] data) {
		// A reply with a nonzero return code passes null to onSyncReply, whose boolean then
		// decides the status.
		notifyStatus(15, true, AppEngine.getInstance().getSyncManager().onSyncReply(readReply(data)));
	}

	void onSyncCloudServer(int flow) {
		Logger.log("WUPManager", "sync flow: " + flow);
	}

	void onSyncCloudFail() {
		AppEngine.getInstance().getSyncManager().onSyncFailed();
		notifyStatus(15, false, false);
	}

	void onClearCloudBmQlCompleted(byte[] data) {
		// The clear counts as succeeded only when the return code is 0 and a reply struct is
		// present.
		notifyStatus(14, true, readReply(data) != null);
	}
}
