/*
 * Parses trimmed decimal text and returns the given default, instead of throwing, for null, blank,
 * non-numeric or out-of-range input.
 */
package com.tencent.padbrowser.common.utils;

public class NumberFormatter {

	public static long parseLong(String s, long defaultValue) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int parseInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
