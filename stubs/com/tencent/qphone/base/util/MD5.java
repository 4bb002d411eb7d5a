// Stand-in of the login SDK's MD5 helper (com.tencent.qphone.base.util.MD5).
package com.tencent.qphone.base.util;

import java.security.MessageDigest;

public class MD5 {

	/** The MD5 digest of the UTF-8 bytes of s. */
	public static byte[] toMD5Byte(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
