package com.tencent.padbrowser.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.engine.AppEngine;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final AddQuickLinkDialog dialog;

	SuggestionItemClickListener(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(68);
		SuggestionItem suggestionitem = (SuggestionItem) dialog.suggestionItems.get(i);
		dialog.addQuickLink(suggestionitem.title, suggestionitem.url);
		dialog.closeDialog();
	}
}
