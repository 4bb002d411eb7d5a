/*
 * Gives every caller the same private preferences file, so player settings share one store.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.Context;
import android.content.SharedPreferences;

public class QQPlayerPreferences {

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("miniqqmusic_player", Context.MODE_PRIVATE);
	}
}
