/*
 * Click handler that passes the tap on to the skins view so it can pick an image.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class PickImageClickListener implements View.OnClickListener {
	final SkinsPreviewView view;

	PickImageClickListener(SkinsPreviewView view) {
		this.view = view;
	}

	public void onClick(View v) {
		view.pickImage();
	}
}
