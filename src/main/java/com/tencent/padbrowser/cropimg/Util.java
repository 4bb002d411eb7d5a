/*
 * Closes a Closeable, ignoring null and any IOException thrown by the close.
 */
package com.tencent.padbrowser.cropimg;

import java.io.Closeable;
import java.io.IOException;

public class Util {

	public static void closeSilently(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
