package com.tencent.padbrowser.ui.dialog;

import android.content.Context;

/**
 * Holds the context the engine's dialogs are made in.
 */
public class DialogManager {
	private final Context context;

	public DialogManager(Context context) {
		this.context = context;
	}
}
