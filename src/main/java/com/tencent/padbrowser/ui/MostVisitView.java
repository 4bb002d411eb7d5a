/*
 * Shows the history manager's most-visited entries in a list built from the bookmark dialog
 * layout, with a hint when the list is empty. Item clicks and long clicks go to listener objects
 * that call back into openMostVisitedItem and deleteHistory. Opening posts a message to the
 * handler given by setActionHandler, which must be set first. Deleting refreshes this list, its
 * hint and the start page's most-visited strip.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.ToolBarActionHandler;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.ui.widget.MostVisitedAdapter;

public class MostVisitView {
	public View getView() {
		return contentView;
	}

	BookmarkListView listView;
	private View contentView;
	private TextView emptyHint;
	Context context;
	MostVisitedAdapter adapter;
	MttSubDialog subDialog;
	private ToolBarActionHandler actionHandler;
	
	public MostVisitView(Context context, LayoutInflater inflater) {
		this.context = context;
		initView(inflater);
	}

	
	private void initView(LayoutInflater inflater) {
		contentView = LayoutInflater.from(context).inflate(R.layout.bookmark_dialog, null);
		listView = (BookmarkListView) contentView.findViewById(R.id.bookmark_listview);
		emptyHint = (TextView) contentView.findViewById(R.id.bookmark_text_info);
		emptyHint.setText(R.string.no_most_visited);
		// The rows come from getSuggestions(false); deleteHistory reloads them the same way.
		adapter = new MostVisitedAdapter(AppEngine.getInstance().getHistoryManager().getSuggestions(false),context);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.bkmk_item_bg);
		listView.setScrollbarFadingEnabled(false);
		listView.setOnItemClickListener(new MostVisitItemClickListener(MostVisitView.this));
		listView.setOnItemLongClickListener(new MostVisitItemLongClickListener(MostVisitView.this));
		updateEmptyHint();
	}

	public MostVisitedAdapter getAdapter(){
		return adapter;
	}
	


	public void setActionHandler(ToolBarActionHandler actionHandler) {
		this.actionHandler = actionHandler;
	}

	void openMostVisitedItem(int position) {
		// Sends the item's URL, passed through buildSearchUrl, to the action handler as message
		// 1001, then asks the main handler for message 63 after 300 ms.
		Message msg = actionHandler
				.obtainMessage(1001);
		History item = adapter.getItem(position);
		msg.obj = UrlUtility.buildSearchUrl(item.getUrl(), (byte) 3);
		msg.arg1 = 4;
		msg.arg2 = 3;
		msg.sendToTarget();
		AppEngine.getInstance().getMainHandler()
				.sendEmptyMessageDelayed(63, 300);
	}


	void deleteHistory(History item) {
		// As on the start page's strip, the visits go too: the most-visited queries count them
		// whether or not the row is deleted.
		AppEngine.getInstance().getHistoryManager().resetVisits(item);
		AppEngine.getInstance().getHistoryManager().delete(item);
		// Reloaded from the history manager after the delete, so the list matches the stored data.
		adapter.setItems(AppEngine.getInstance().getHistoryManager().getSuggestions(false));
		updateEmptyHint();
		StartPage home = AppEngine.getInstance().getStartPage();
		if(home != null){
			home.refreshMostVisit();
		}
	}

	

	/**
	 * Call after any change to the adapter's items; the hint is visible only while the adapter is
	 * empty.
	 */
	public void updateEmptyHint() {
		if (adapter.isEmpty()) {
			emptyHint.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.GONE);
		}
	}
}
