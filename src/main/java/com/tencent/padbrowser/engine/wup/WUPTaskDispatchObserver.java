/*
 * Routes each WUP task's outcome back to the manager by task type. On finish, it passes the
 * response bytes to the matching completion handler and then records a stat entry; any exception
 * along the way is logged and swallowed. On failure, it checks the manager's current proxy host.
 * If the host differs from a fixed host, it advances the proxy index before reissuing or closing
 * out the request. Otherwise it runs a per-type fallback without moving the index.
 */
package com.tencent.padbrowser.engine.wup;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.stat.StatEntry;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;
import com.tencent.padbrowser.engine.task.WUPTask;

class WUPTaskDispatchObserver implements TaskObserver {
	final WUPManager manager;

	WUPTaskDispatchObserver(WUPManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTaskCreated(Task task) {

	}

	@Override
	public void onTaskFinished(Task task) {
		// Logged for every task, including ones that are not WUP tasks.
		Logger.log("AC", "task type = " + (int) task.type);
		if (task instanceof WUPTask) {
			WUPTask wupTask = (WUPTask) task;
			try {
				// Types with no case here, such as 12 and 13, skip straight to the stat entry
				// below.
				switch (task.type) {
				case 0:
					Logger.log("WUPManager", "--- WUP_VERIFY ---"); // For
					// debugging
					manager.onVerifyCompleted(wupTask.getResponseBytes());
					break;
				case 1:
					Logger.log("WUPManager", "--- WUP_LOGIN ---"); // For
					// debugging
					manager.onLoginCompleted(wupTask.getResponseBytes());
					break;
				case 2:
					Logger.log("WUPManager", "--- onStatSuccess ---"); // For
					// debugging
					manager.onStatCompleted();
					break;
				case 3:
					Logger.log("WUPManager", "--- WUP_CHECK_UPDATE ---"); // For
					// debugging
					manager.onCheckUpdateCompleted(wupTask.getResponseBytes());
					break;
				case 4:
					Logger.log("WUPManager", "--- WUP_CONFIG ---"); // For
					// debugging
					manager.onConfigCompleted(wupTask.getResponseBytes());
					break;
				case 5:
					Logger.log("WUPManager", "--- WUP_GETSPLASH ---"); // For
					// debugging
					manager.onSplashCompleted(wupTask.getResponseBytes());
					break;
				case 6:
					manager.onAnalyticsCompleted(wupTask.getResponseBytes());
					break;
				case 7: {
					manager.onWupAllMessagesCompleted(true, wupTask
							.getResponseBytes());
					// Upload size comes from getResponseCode and download size from the response
					// length; for example, 1200 + 3400 gives 4600 in total. A null response throws
					// here, and the catch then logs it and skips the stat entry.
					int iUpFlow = task.getResponseCode();
					int iDownFlow = wupTask.getResponseBytes().length;
					Logger.log("WUPManager", "wup all total Flow:"
							+ (iUpFlow + iDownFlow) + " iUpFlow:" + iUpFlow
							+ " iDownFlow:" + iDownFlow);
					break;
				}
				case 8:
					manager.onAppCenterStartPageCompleted(wupTask
							.getResponseBytes());
					break;
				case 9:
					manager.onAppCenterItemsCompleted(wupTask
							.getResponseBytes());
					break;
				case 10:
					manager.onAppCenterSoftDetailCompleted(wupTask
							.getResponseBytes());
					break;
				case 11:
					manager.onLoginBrowserCenterCompleted(wupTask
							.getResponseBytes());
					break;
				case 14:
					manager.onClearCloudBmQlCompleted(wupTask.getResponseBytes());
					break;
				case 15: {
					// The stat is sent before the response is processed; the pending sync is
					// cleared only after the response has been processed.
					manager.doStatNow(task.type);
					UserManager userManager = AppEngine.getInstance()
							.getUserManager();
					// userManager is fetched before the response is processed and reused for the
					// updates that follow.
					manager.onSyncCloudCompleted(wupTask.getResponseBytes());
					int iUpFlow = task.getResponseCode();
					int iDownFlow = wupTask.getResponseBytes().length;
					userManager.clearSyncPending();
					// The same total goes to the manager and is stored as the last sync flow; for
					// example, 500 up plus 2000 down records 2500.
					manager.onSyncCloudServer(iUpFlow + iDownFlow);
					userManager.setLastSyncFlow(iUpFlow + iDownFlow);
					Logger.log("WUPManager", "total Flow:"
							+ (iUpFlow + iDownFlow) + " iUpFlow:" + iUpFlow
							+ " iDownFlow:" + iDownFlow);
					break;
				}
				}
			
				// Recorded only when the handler for the type returned normally, including
				// unmatched types. An exception in a case skips this entry.
				StatEntry entry = new StatEntry();
				entry.responseSize = task.getElapsedMillis();
				entry.isInternal = true;
				entry.apnType = task.getRequesterCode();
				entry.isResource = true;
				AppEngine.getInstance().getStatManager().recordEntry(entry);
			
			} catch (Exception ex) {
				// Only the type and the exception are logged, so one failing handler does not stop
				// other observers or later tasks.
				Logger.log("WUPManager", "task dispatch failed, type = "
						+ (int) task.type + " " + ex);
			}
		}
	}

	@Override
	public void onTaskFailed(Task task) {
		if (task instanceof WUPTask) {
			// Advancing the index first means each reissued request goes to the next server
			// instead of repeating the failed one.
			if (!"http://wup.example:28000".equals(manager.getProxyHost())) {
				// Switch to new IP address for contacting the server
				manager.advanceProxyIndex();
				switch (task.type) {
				case 0:
					manager.doVerify();
					break;
				case 1:
					manager.doLogin();
					break;
				case 2:
					// A failed type 2 still counts as stat completed in both branches.
					manager.onStatCompleted();
					break;
				case 3:
					manager.doUpdateEmpty();
					break;
				case 4:
					manager.doSplashNow();
					break;
				case 5:
					manager.onStartPageStub();
					break;
				case 8:
					Logger.log("WUPManager",
							"WUP_APP_CENTER_START_PAGE switch server");
					manager.requestAppCenterStartPage();
					break;
				case 9:
					Logger.log("WUPManager",
							"WUP_APP_CENTER_ITEM switch server");
					manager.requestAppCenterItems();
					break;
				case 11:
					manager.clearAccount();
					break;
				case 15:
					manager.onSyncCloudFail();
					break;
				}
			} else {
				// In this branch types 0 and 1 have no case, so verify and login are not reissued.
				// Type 7 reports failure only here, with a null response.
				switch (task.type) {
				case 2:
					manager.onStatCompleted();
					break;
				case 3:
					manager.doUpdateEmpty();
					break;
				case 4:
					manager.doSplashNow();
					break;
				case 5:
					manager.onStartPageStub();
					break;
				case 7:
					manager.onWupAllMessagesCompleted(false, null);
					break;
				case 8:
				case 9:
				case 10:
					// For the app-center types, if a start-page receiver exists and
					// StringUtil.isEmpty rejects the stored url, the stored url is handed to the
					// receiver.
					if (manager.acData.startPageReceiver != null
							&& !StringUtil.isEmpty(manager.acData.startPageUrl)) {
						manager.acData.startPageReceiver.onStartPage(manager.acData.startPageUrl);
					}
					break;
				case 11:
					manager.clearAccount();
					break;
				case 15:
					manager.onSyncCloudFail();
					break;
				}
			}
		}
	}

	@Override
	public void onTaskPending(Task task) {

	}

	@Override
	public void onTaskStarted(Task task) {

	}

}
