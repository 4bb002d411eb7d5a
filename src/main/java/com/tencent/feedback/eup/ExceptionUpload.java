/*
 * Holds static, process-wide settings for exception reporting and hands them to the crash handler.
 * A caller first passes the application to setIsUseEup. That call turns reporting on only for a
 * non-null application and records the package name through EupConstValue. setEupParams then
 * adjusts the log tag and log size. register builds the CrashHandler from the stored application,
 * tag and size. The user confirmer and the caller's own uncaught-exception handler are kept here
 * so they can be read back through their getters.
 */
package com.tencent.feedback.eup;

import android.app.Application;

import com.tencent.feedback.common.ELog;

/**
 *
 * eup异常数据上报sdk接口
 * 
 */
public class ExceptionUpload {
	
	private static Application application	= null;	// 应用程序上下文
	private static boolean isSupport		= true;
	private static boolean isOpenEup		= false;	// eup开关
	private static String logTag			= "";	// 当前日志tag
	private static int logSize				= 100;	// 日志大小
	private static Thread.UncaughtExceptionHandler yourHandler = null;
	
	private static IEupUserConfirmer confirmer			= null;
	
	static {
		try {
			isSupport = true;
		} catch (NumberFormatException e) {
			isSupport = true;
		}
	}
	
	/**
	 * 是否使用eup,如果设备不支持，将会舍弃设置
	 * 
	 * @param isUse 是否使用eup
	 * @param application 应用程序实例
	 */
	public static void setIsUseEup(boolean isUse, Application application) {
		if(!isSupport) {
			isOpenEup	= false;
			return;
		}
		if(application == null) {
			isOpenEup = false;
			return;
		}
		// The switch and the application are stored only after both checks pass, so an enabled
		// switch always comes with a non-null application for register to use.
		isOpenEup = isUse;
		ExceptionUpload.application = application;
		
		String packageName = application.getPackageName();
		// Runs on every successful enable, even when isUse is false.
		EupConstValue.setServerActionVertion(packageName);		// eup设置actionversion
	}
	
	/**
	 * 设置eup参数
	 * 
	 * @param logTag 当前应用日志TAG
	 * @param logSize 当前日志搜集输入的大小
	 */
	public static void setEupParams(String logTag, int logSize) {
		
		setLogTag(logTag);
		setLogSize(logSize);
	}
	
	/**
	 * eup注册
	 */
	public static void register() {
		// Calling register before setIsUseEup(true, ...) does nothing. The tag and size passed
		// here are the values current at this call, so setEupParams should run first.
		if(isOpenEup) {
			try{
				CrashHandler crashHandler = CrashHandler.getInstance(application, logTag, logSize);
				crashHandler.register();
			}catch(Exception e) {
				// Any exception from building or registering the handler is logged, not rethrown,
				// so the host app keeps running without reporting.
				ELog.error(e.getMessage());
			}
		}
	}
	
	/**
	 * 设置当前的logtag
	 * 
	 * @param tag logtag
	 */
	public static void setLogTag(String tag) {
		// Null or empty tags are ignored, leaving the previous tag in place.
		if(tag != null && tag.length() >= 1) {
			logTag = tag;
		}
	}
	
	/**
	 * 设置当前的日志最大的大小，超出0到300的范围时使用50
	 * 
	 * @param size 日志大小
	 */
	public static void setLogSize(int size) {
		// Example: 300 is kept, while 301 or -1 become 50. The field's initial 100 applies only
		// until this is first called.
		if(size >= 0 && size <= 300) {
			logSize = size;
		} else {
			logSize = 50;
		}
	}
	
	/**
	 * 设置用户应用回调监听
	 * 
	 * @param item
	 */
	public static void setEupUserConfirmer(IEupUserConfirmer item) {
		confirmer = item;
	}
	
	/**
	 * 获取用户回调
	 * 
	 * @return
	 */
	public static IEupUserConfirmer getEupUserConfirmer() {
		return confirmer;
	}
	
	public static String getLogTag() {
		return logTag;
	}
	
	public static int getLogSize() {
		return logSize;
	}
	
	/**
	 * 设置您注册的异常处理回调
	 * 
	 * @param oldHandler 您注册的异常处理回调
	 */
	public static void setYourUncaughtExceptionHandler(Thread.UncaughtExceptionHandler oldHandler) {
		yourHandler = oldHandler;
	}
	
	/**
	 * 清除掉异常发生的时候，您注册的处理回调
	 * 
	 */
	public static void removeYourUncaughtExceptionHandler() {
		yourHandler = null;
	}
	
	/**
	 * 获取异常发生时的，您注册的处理回调
	 * 
	 * @return 您注册的异常处理回调
	 */
	public static Thread.UncaughtExceptionHandler getYourUncaughtExceptionHandler() {
		return yourHandler;
	}
}
