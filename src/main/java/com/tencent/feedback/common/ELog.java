/*
 * Writes messages to the Android log under Constants.LOG_TAG at info, warn or error level. A
 * message is written only when Constants.IS_DEBUG is true and the message is non-empty.
 */
package com.tencent.feedback.common;

import android.util.Log;

/**
 * 打印帮助类
 *
 */
public class ELog {

	public static void info(String msg)
	{
		if(Constants.IS_DEBUG)
		if(check(msg)){Log.i(Constants.LOG_TAG, msg);}
	}
	
	public static void warn(String msg)
	{
		if(Constants.IS_DEBUG)
		if(check(msg)){Log.w(Constants.LOG_TAG, msg);}
	}
	
	public static void error(String msg)
	{
		if(Constants.IS_DEBUG)
		if(check(msg)){Log.e(Constants.LOG_TAG, msg);}
	}
	
	/**
	 * Rejects null and empty strings, so callers can pass e.getMessage() directly even when it is
	 * null.
	 */
	private static boolean check(String msg)
	{
		if(msg != null && msg.length() >= 1)
		{
			return true;
		}
		return false;
	}
}
