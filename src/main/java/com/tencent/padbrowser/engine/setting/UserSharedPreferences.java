package com.tencent.padbrowser.engine.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Preferences kept in a file of the caller's choice, in the platform's preferences format.
 */
public class UserSharedPreferences {

	public static SharedPreferences getSharedPreferences(Context context, File file, int mode) {
		return context.getSharedPreferences(file, mode);
	}

	/**
	 * A bare name is a file in the current user's data directory.
	 */
	public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
		return getSharedPreferences(context, new File(UserManager.getCurrentUserDir(context), name), mode);
	}
}
