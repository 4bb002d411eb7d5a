package com.tencent.padbrowser.engine;

import android.content.Context;

/**
 * The watcher of the search text, one for the process. The engine hands it the context first thing
 * in init; nothing else in this program uses it yet.
 */
public class SearchTextWatcher {
	private static SearchTextWatcher instance;

	private Context context;

	public static SearchTextWatcher getInstance() {
		if (instance == null) {
			instance = new SearchTextWatcher();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
