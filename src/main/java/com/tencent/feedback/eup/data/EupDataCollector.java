/*
 * Turns a throwable into an EupDataBean with app, device and battery details, saves it in
 * EupData_SharedPreferences under a name derived from its time, and later finds the latest entry
 * or deletes entries by that name. The static appContext is set by collectEupData, saveEupDataFile
 * and getRecentEupDataBean; the two remove methods use it and do nothing until one of those has
 * run in this process. Every name comes from the same zero-padded time pattern, so string order
 * equals time order, which getRecentEupDataBean and removeEupDataFileBeforeTime rely on.
 */
package com.tencent.feedback.eup.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.feedback.common.AppInfo;
import com.tencent.feedback.common.DeviceInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.eup.CpuMon;
import com.tencent.feedback.eup.EupConstValue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Collects a crash's data and keeps it in an EupData_SharedPreferences, under a name made from
 * the exception time ("yyyy-MM-dd HH:mm:ss" without spaces and colons), so names sort by time.
 */
public class EupDataCollector {

	/**
	 * Remembered for the remove methods, which receive no context of their own.
	 */
	private static Context appContext = null;

	public static EupDataBean collectEupData(Context context, Thread thread, Throwable ex) {
		// With no context or throwable nothing is collected, and saveEupDataFile then rejects the
		// null bean.
		if (context == null || ex == null) {
			return null;
		}
		appContext = context;
		EupDataBean bean = new EupDataBean();
		// The time of collection, to the second; two crashes within one second get the same data
		// name.
		bean.setException_TIME(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		bean.setException_Type(ex.getClass().getName());
		bean.setError_MESSAGE(ex.getMessage() == null ? "" : ex.getMessage());
		bean.setStack_TRACE(getStackTrace(ex));
		StackTraceElement[] frames = ex.getStackTrace();
		if (frames != null && frames.length > 0) {
			bean.setException_ADDRESS(frames[0].toString());
		}
		Throwable cause = ex.getCause();
		// Only the direct cause gets its own trace; deeper causes appear inside that trace.
		bean.setCauseBY(cause == null ? "" : getStackTrace(cause));
		bean.setThread_NAME(thread == null ? "" : thread.getName());
		bean.setPkg_NAME(AppInfo.getPackageName(context));
		String versionName = AppInfo.getVersionName(context);
		bean.setPkg_VERSION_NAME(versionName == null ? "" : versionName);
		bean.setPlatform(DeviceInfo.getPlatform());
		bean.setCup(new CpuMon().getCpuUsage());
		bean.setBattery(getBattery(context));
		bean.setFreeMem(getFreeMemory(context));
		bean.setFreeStorage(getFreeSpace(Environment.getDataDirectory()));
		// Otherwise freeSDCard keeps its -1.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			bean.setFreeSDCard(getFreeSpace(Environment.getExternalStorageDirectory()));
		}
		bean.setSevice_url(EupConstValue.getServerUrl());
		return bean;
	}

	public static boolean saveEupDataFile(Context context, EupDataBean bean) {
		if (context == null || bean == null) {
			return false;
		}
		appContext = context;
		// The data name, not the raw time, is the storage key, matching the names getDataName
		// builds for removal.
		return new EupData_SharedPreferences(context).putEupData(getDataName(bean.getException_TIME()), bean);
	}

	/**
	 * @return the latest saved crash, or null when there is none
	 */
	public static EupDataBean getRecentEupDataBean(Context context) {
		if (context == null) {
			return null;
		}
		appContext = context;
		EupData_SharedPreferences container = new EupData_SharedPreferences(context);
		String[] names = container.listEupDataName();
		String recent = null;
		if (names != null) {
			for (String name : names) {
				// The greatest name is the latest crash, because names compare character by
				// character from the year down: with the same date part, a name ending "085959"
				// sorts before one ending "090000".
				if (name != null && (recent == null || name.compareTo(recent) > 0)) {
					recent = name;
				}
			}
		}
		// No names, or an empty list, gives null.
		return recent == null ? null : container.getEupData(recent);
	}

	public static void removeEupDataFile(String packageName, String exceptionTime) {
		IEupDataContainer container = getContainer(packageName);
		if (container != null && exceptionTime != null) {
			container.removeEupData(getDataName(exceptionTime));
		}
	}

	/**
	 * Removes the saved crashes older than exceptionTime.
	 */
	public static void removeEupDataFileBeforeTime(String packageName, String exceptionTime) {
		IEupDataContainer container = getContainer(packageName);
		if (container == null || exceptionTime == null) {
			return;
		}
		String before = getDataName(exceptionTime);
		String[] names = container.listEupDataName();
		if (names == null) {
			return;
		}
		for (String name : names) {
			// The comparison is strictly smaller, so the entry saved at exceptionTime itself is
			// kept.
			if (name != null && name.compareTo(before) < 0) {
				container.removeEupData(name);
			}
		}
	}

	private static IEupDataContainer getContainer(String packageName) {
		// Only this app's own data is reachable: the package must equal that of the remembered
		// context, or else the error is logged and callers skip the removal.
		if (appContext == null || packageName == null || !packageName.equals(appContext.getPackageName())) {
			ELog.error("no eup data of " + packageName);
			return null;
		}
		return new EupData_SharedPreferences(appContext);
	}

	private static String getDataName(String exceptionTime) {
		return EupLogCollector.parseTimeToFileName(exceptionTime);
	}

	private static String getStackTrace(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}

	private static String getBattery(Context context) {
		try {
			// A null receiver registers nothing; the call only returns the last sticky battery
			// intent, or null.
			Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery != null) {
				int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				if (level >= 0 && scale > 0) {
					// Integer percent of level over scale: level 37 with scale 50 gives 3700 / 50
					// = 74.
					return String.valueOf(level * 100 / scale);
				}
			}
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		return "";
	}

	private static long getFreeMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// Available memory in bytes, as the system reports it.
			return info.availMem;
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		return -1;
	}

	private static long getFreeSpace(File dir) {
		try {
			StatFs stat = new StatFs(dir.getPath());
			// The cast widens before the multiply, so 1,000,000 blocks of 4096 bytes give
			// 4,096,000,000 instead of wrapping past the int limit.
			return (long) stat.getAvailableBlocks() * stat.getBlockSize();
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		// -1 marks an unreadable size, matching the bean's default.
		return -1;
	}
}
