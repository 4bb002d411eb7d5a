/*
 * Thin wrappers over android.util.Log; the Throwable forms log the exception's text as the message
 * and attach its stack trace.
 */
package com.tencent.miniqqmusic.basic.util;

import android.util.Log;

public class MusicLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t), t);
	}

	public static void logException(String tag, Exception e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
