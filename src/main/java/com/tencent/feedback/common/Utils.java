package com.tencent.feedback.common;

import java.security.MessageDigest;

public class Utils {

	/**
	 * @return the lower-case hex MD5 of the string's bytes, or "" for null
	 */
	public static String MD5(String source) {
		if (source == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(source.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		return "";
	}
}
