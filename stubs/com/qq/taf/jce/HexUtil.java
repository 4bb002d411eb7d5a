/*
 * Stand-in replacement of the outside JCE runtime (com.qq.taf.jce), which is not part of this tree.
 * Written from its callers (AccountBusinessListener logs a buffer with it); it only has that member.
 */
package com.qq.taf.jce;

/** Hex dump helper. */
public final class HexUtil {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexUtil() {
	}

	/** Returns the bytes as upper-case hex, two digits per byte; "" for null. */
	public static String bytes2HexStr(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		char[] c = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			c[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
			c[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
		}
		return new String(c);
	}
}
