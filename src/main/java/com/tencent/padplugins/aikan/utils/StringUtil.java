package com.tencent.padplugins.aikan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	/**
	 * Formats a time in milliseconds since 1970 as local date and time, e.g. "2011-08-15 09:30".
	 */
	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
