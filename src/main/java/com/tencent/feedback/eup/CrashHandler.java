/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it gathers crash
 * data, saves a log file and a data file, and then passes the exception on to the user handler
 * from ExceptionUpload and to the handler it replaced. The single instance is built by
 * getInstance, which also looks for crash data saved by an earlier run. When that data is found,
 * it posts an intent that opens ConfirmDialog with it.
 */
package com.tencent.feedback.eup;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.feedback.common.DeviceInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.eup.data.EupDataBean;
import com.tencent.feedback.eup.data.EupDataCollector;
import com.tencent.feedback.eup.data.EupLogCollector;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler handler = null;
	private Application app = null;
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private String logTag = "";
	private int logSize = 100;

	private CrashHandler(Application app, String logTag, int logSize) {
		this.app = app;
		this.logTag = logTag;
		this.logSize = logSize;
	}

	/**
	 * Only the first call's arguments are used, and later calls return the same instance and
	 * ignore theirs. The check for saved crash data runs once, at creation.
	 */
	public static CrashHandler getInstance(Application app, String logTag, int logSize) {
		if (handler == null) {
			handler = new CrashHandler(app, logTag, logSize);
			ELog.info("start to check local eup");
			handler.handleLocalEup();
		}
		return handler;
	}

	/**
	 * 注册异常监控系统
	 */
	public void register() {
		// The first handler seen is kept as the one to forward to. The install is skipped when a
		// CrashHandler is already the default, so calling register twice does not make the handler
		// forward to itself.
		Thread.UncaughtExceptionHandler tmpHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (defaultHandler == null) {
			defaultHandler = tmpHandler;
		}
		if (!(tmpHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}

	}

	/**
	 * 处理未捕获的异常
	 */
	@Override
	public synchronized void uncaughtException(Thread thread, Throwable ex) {
		// When saving succeeded, both the user handler and the replaced handler run. When it
		// failed, only the first available of them runs, and with neither the process is killed
		// and exits with status 10.
		if (handleException(thread, ex)) {
			if (ExceptionUpload.getYourUncaughtExceptionHandler() != null) {
				ELog.info("your unchaught exception handler processing !");
				ExceptionUpload.getYourUncaughtExceptionHandler().uncaughtException(thread, ex);
			}
			if (defaultHandler != null) {
				ELog.info("Default Handler exception handler processing !");
				defaultHandler.uncaughtException(thread, ex);
			}
		} else {
			if (ExceptionUpload.getYourUncaughtExceptionHandler() != null) {
				ExceptionUpload.getYourUncaughtExceptionHandler().uncaughtException(thread, ex);
			} else if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		}
	}

	/**
	 * 处理异常
	 */
	private boolean handleException(Thread thread, Throwable ex) {
		// Returns true only when collecting the data, saving the log and saving the data file all
		// succeed.
		if (app == null) {
			return false;
		}
		Context context = app.getApplicationContext();
		if (context == null) {
			return false;
		}
		EupDataBean eupData = EupDataCollector.collectEupData(context, thread, ex);
		if (eupData == null) {
			ELog.error("collect eup data fail!");
			return false;
		}
		String eupLogSavePath = EupLogCollector.saveLogFile(context, eupData.getException_TIME(), logTag, logSize);
		if (eupLogSavePath == null || eupLogSavePath.equals("")) {
			ELog.error("eup log file create fail");
			return false;
		} else {
			// The log path goes into the bean before the data file is written, so the saved record
			// points at its log.
			eupData.setLog_path(eupLogSavePath);
			boolean saveRes = EupDataCollector.saveEupDataFile(context, eupData);
			if (!saveRes) {
				ELog.error("save eup data fail!");
				return false;
			} else {
				ELog.info("save eup data success!");
				return true;
			}
		}
	}

	/**
	 * 获取上次的异常日志信息
	 */
	private Bundle getLocalEupDataBundle() {
		if (app == null) {
			return null;
		}
		Context context = app.getApplicationContext();
		EupDataBean eupData = EupDataCollector.getRecentEupDataBean(context);
		Bundle bundle = null;
		if (eupData != null) {
			bundle = eupData.parseToBundle();
		}
		return bundle;
	}

	/**
	 * 检查本地是否有异常日志
	 */
	private synchronized void handleLocalEup() {
		ELog.info("handleLocalEup");
		if (app == null) {
			return;
		}
		final Context context = app.getApplicationContext();
		if (context == null) {
			return;
		}
		final Bundle eupBundle = getLocalEupDataBundle();
		if (eupBundle == null) {
			ELog.info("no eup data!");
		} else {
			ELog.info("has eup data in local!");
			// The package name from the saved data becomes the dialog's confirm label, and a
			// missing name makes startDialog return without posting.
			final String appName = eupBundle.getString("pkg_name");
			ELog.info("create bundle success!");

			ELog.info("start activity for use select!");
			int sdkVersion = Integer.parseInt(DeviceInfo.getApiLevel());
			startDialog(sdkVersion, context, appName, eupBundle);
		}
	}

	/**
	 * 启动Dialog
	 */
	private void startDialog(int sdkVersion, final Context context, final String appName, final Bundle eupBundle) {
		if (context == null || appName == null || eupBundle == null) {
			ELog.error("args unvaliable!");
			return;
		}
		Runnable run = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, ConfirmDialog.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because an application context, not an
				// activity, starts the activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("eup_bundle", eupBundle);
				intent.putExtra("confirm_label", appName);
				context.startActivity(intent);
			}
		};

		// new Handler() binds to the calling thread's Looper, so getInstance must be called on a
		// thread that has one, such as the main thread.
		Handler handler = new Handler();
		// API levels below 5 get the dialog launch delayed by 2000 ms, and all other levels post
		// it at once.
		if (sdkVersion < 5) {
			handler.postDelayed(run, 2000);
			ELog.info("sdk:" + sdkVersion + " delay post!");
		} else {
			handler.post(run);
			ELog.info("sdk:" + sdkVersion + " post!");
		}
	}

}
