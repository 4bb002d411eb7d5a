/*
 * A callback that passes an activity result to a listener: the request code, result code and
 * returned Intent.
 */
package com.tencent.padbrowser.ui;

import android.content.Intent;

public abstract interface CustomSkinRecListener {
	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);
}
