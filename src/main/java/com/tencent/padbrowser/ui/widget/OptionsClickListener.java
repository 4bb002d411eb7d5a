/*
 * On click, sends an empty message with what 20 to the app's main handler. The dialog reference is
 * not used.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class OptionsClickListener implements View.OnClickListener {
	final AddQuickLinkDialog dialog;

	OptionsClickListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(20);
	}

}
