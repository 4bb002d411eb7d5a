/*
 * Writes and reads strategy values by key in one private preferences file, fetching the
 * preferences through the given Context on each call. Writes use commit, which stores the value
 * before returning; its success flag is not passed back to callers.
 */
package com.tencent.feedback.common.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strategy values kept in the preferences file "eup_strategy".
 */
public class StrategyLocal {

	private static final String PREFS_NAME = "eup_strategy";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void addStrategy(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void addStrategy(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void addStrategy(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * @return the value, or -1 when unset
	 */
	public static int getIntStrategy(Context context, String key) {
		// A stored -1 cannot be told apart from an unset key. A key must be read with the type it
		// was written with, or Android throws ClassCastException.
		return getPreferences(context).getInt(key, -1);
	}

	/**
	 * @return the value, or null when unset
	 */
	public static String getStringStrategy(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static boolean getBooleanStrategy(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}
}
