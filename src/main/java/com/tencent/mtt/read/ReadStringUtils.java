/*
 * Two static string helpers used by the reading code.
 */
package com.tencent.mtt.read;

import android.content.Context;

public class ReadStringUtils {

	/**
	 * Returns the part after the second colon only when there are exactly three parts. For
	 * example, "a:b:c" gives "c", while "a:b" and "a:b:c:d" give null. split drops trailing empty
	 * parts, so "a:b:" also gives null.
	 */
	public static final String getThirdSegment(String string) {
		if (string == null) {
			return null;
		}
		String[] arrays = string.split(":");
		if (arrays.length == 3) {
			return arrays[2];
		}
		return null;
	}
	
	/**
	 * Returns true unless some non-null entry of the text-array resource equals value; a null
	 * value gives true.
	 */
	public static final boolean isNotInTextArray(Context context, String value) {
		CharSequence[] textArray = context.getResources().getTextArray(2131165245);
		boolean result = true; 
		for (CharSequence str : textArray) {	
			if ((str != null) && str.equals(value) ) {
				result = false;
				break;
			}
		}
		return result;
	}
}
