/*
 * Wraps an Android Toast. The constructor is private, so instances come only from the two makeText
 * factories, one taking text and one a string resource id; show passes straight through.
 */
package com.tencent.pad.qq.component;

import android.content.Context;
import android.widget.Toast;

/**
 * A short or long (duration 1) toast.
 */
public class PadQQToast {

	private final Toast toast;

	private PadQQToast(Toast toast) {
		this.toast = toast;
	}

	public static PadQQToast makeText(Context context, String text, int duration) {
		return new PadQQToast(Toast.makeText(context, text, duration));
	}

	public static PadQQToast makeText(Context context, int resId, int duration) {
		return new PadQQToast(Toast.makeText(context, resId, duration));
	}

	public void show() {
		toast.show();
	}
}
