/*
 * Small string helpers: emptiness checks, a check for characters rejected in file names, readable
 * sizes, speeds and times, and lowercase hex of byte arrays, which Md5 relies on.
 */
package com.tencent.padbrowser.common.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.tencent.padbrowser.QQPadBrowserApp;

public class StringUtil {

	private static final String INVALID_CHARS = "/:*?<>|";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean b(String s) {
		return isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String getString(int resId) {
		return QQPadBrowserApp.getContext().getString(resId);
	}

	public static boolean containsInvalidChars(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Rejects any control character below 0x20, such as tab or newline, and any of the
			// seven characters in INVALID_CHARS.
			if (c < 0x20 || INVALID_CHARS.indexOf(c) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scales by 1024 per unit and keeps one decimal. For example, 1536 gives "1.5KB", 1023 gives
	 * "1023B", and a negative size stays in bytes.
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static String formatFileSize(long size) {
		return formatSize(size);
	}

	public static String formatSpeed(float bytesPerSecond) {
		return formatSize((long) bytesPerSecond) + "/s";
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static String bytesToString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The high nibble is masked after the shift so that negative bytes still give two
			// digits: the byte 0xAB yields "ab".
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString();
	}
}
