package com.tencent.padbrowser.engine.cache;

/**
 * Convenience class for measuring the approximate in-memory size of objects in bytes.
 * 
 */
public class CacheSize {
	/**
	 * Returns the size of an integer in bytes -- 4.
	 */
	public static int intSize() {
		return 4;
	}
	
	/**
	 * Returns the size of a String by computing (number_of_bytes + 4).
	 */
	public static int stringSize(String str) {
		// Counts the bytes in the platform default charset plus 4, so "abc" gives 7 and null gives
		// 0.
		return str == null ? 0 : str.getBytes().length + 4;
	}
	
	/**
	 * Returns the size of a float in bytes -- 4.
	 */
	public static int floatSize() {
		return 4;
	}

	/**
	 * Returns the size of a long in bytes -- 8.
	 */
	public static int longSize() {
		return 8;
	}	
	
	/**
	 * Returns the size of a byte in bytes -- 1.
	 */
	public static int byteSize() {
		return 1;
	}
}
