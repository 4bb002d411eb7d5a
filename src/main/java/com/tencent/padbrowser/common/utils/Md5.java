/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex digits
 * through StringUtil.bytesToString; the other three names forward to getMD5.
 */
package com.tencent.padbrowser.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	public static String getMD5(String s) {
		if (s == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Null input, a missing algorithm or a missing charset returns null instead of
			// throwing.
			return StringUtil.bytesToString(md.digest(s.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String getMd5(String s) {
		return getMD5(s);
	}

	public static String encode(String s) {
		return getMD5(s);
	}

	public static String hash(String s) {
		return getMD5(s);
	}
}
