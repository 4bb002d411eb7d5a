/*
 * Converts strings to and from Base64 text without line breaks, using UTF-8 for the string's
 * bytes. Both methods return null if the UTF-8 charset is unavailable.
 */
package com.tencent.padbrowser.common.utils;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

public class Base64Utils {

	public static String encode(String s) {
		try {
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String decode(String s) {
		try {
			return new String(Base64.decode(s, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
