package com.tencent.padbrowser.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.history.History;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final AddQuickLinkDialog dialog;

	HistoryItemClickListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(66);
		History history = (History) dialog.mostVisitedItems.get(i);
		dialog.addQuickLink(history.getTitle(), history.getUrl());
		dialog.closeDialog();
	}
}
