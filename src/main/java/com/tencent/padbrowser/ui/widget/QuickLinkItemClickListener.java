package com.tencent.padbrowser.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.engine.AppEngine;

class QuickLinkItemClickListener implements AdapterView.OnItemClickListener {
	final AddQuickLinkDialog dialog;

	QuickLinkItemClickListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(64);
		QuickLinkItem quicklinkitem = (QuickLinkItem) dialog.quickLinkItems.get(i);
		dialog.addQuickLinkWithKeyword(quicklinkitem.label, quicklinkitem.url, quicklinkitem.keyword);
		dialog.closeDialog();
	}
}
