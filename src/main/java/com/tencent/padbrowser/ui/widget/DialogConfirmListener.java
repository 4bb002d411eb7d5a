/*
 * On click, sets the remember setting, syncs the quick-link slots from the database and reloads
 * the start page's quick links. The dialog reference it holds is not used.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class DialogConfirmListener implements View.OnClickListener {
	final AddQuickLinkDialog dialog;

	DialogConfirmListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getSettingManager().setRemember(true);
		AppEngine.getInstance().getQuickLinkManager().syncSlotsFromDb();
		AppEngine.getInstance().getStartPage().reloadQuickLinks();
	}
}
