/*
 * Builds the browsing-history panel: an expandable list of grouped history entries from the app
 * engine's history manager, a "clear" row and an empty-state text. Tapping an entry sends its URL
 * to the toolbar action handler as message 1001, posts message 63 to the main handler after 300
 * ms, and records the visit again unless privacy mode is on. setActionHandler must be called
 * before any entry is tapped, because onChildClick uses the handler without a null check.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.ToolBarActionHandler;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.ui.widget.HistoryAdapter;

public class HistoryView implements ExpandableListView.OnChildClickListener {
	private Context context;

	private RelativeLayout clearLayout;
	private ExpandableListView historyList;
	private TextView emptyText;
	HistoryAdapter adapter;
	private View rootView;

	private ToolBarActionHandler actionHandler;

	public HistoryView(Context context, LayoutInflater inflater) {
		this.context = context;
		initView(inflater);
	}

	public View getView() {
		return rootView;
	}

	public HistoryAdapter getAdapter() {
		return adapter;
	}
	
	public void setActionHandler(ToolBarActionHandler h) {
		actionHandler = h;
	}

	final void showClearDialog() {
		MttSubDialog d = new MttSubDialog(context);
		d.setMessage(context.getString(R.string.tip_clear_history));
		// Only the OK button has a listener, which clears the history. Cancel just closes the
		// dialog.
		d.setFirstButton(context.getText(R.string.lbl_ok), new HistoryClearClickListener(this, d));
		d.setSecondButton(context.getText(R.string.lbl_cancel), null);
		d.show();
	}

	private void initView(LayoutInflater inflater) {
		rootView = LayoutInflater.from(context).inflate(R.layout.ftp_xhistory_layout,
				null);

		clearLayout = (RelativeLayout) rootView
				.findViewById(R.id.clear_history_layout);
		clearLayout.setOnClickListener(new HistoryViewClickListener(this));
	
		historyList = (ExpandableListView) rootView.findViewById(R.id.history_list);
		// The adapter receives the grouped history once, at construction.
		adapter = new HistoryAdapter(context, AppEngine.getInstance()
				.getHistoryManager().getGrouped());
		historyList.setAdapter(adapter);
		historyList.setOnChildClickListener(this);
		historyList.setSelector(R.drawable.ftpxundefined);
		historyList.setScrollbarFadingEnabled(false);

	
		emptyText = (TextView) rootView.findViewById(R.id.empty_text);
		emptyText.setText(R.string.txt_no_history);
		updateClearButton();
		updateEmptyText();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {	
		// Each child of the adapter is a History entry, whose URL and title are read from it.
		String url = ((History) adapter.getChild(groupPosition, childPosition))
				.getUrl();
		String title = ((History) adapter.getChild(groupPosition, childPosition)).getTitle();
		Message msg = this.actionHandler.obtainMessage(1001);
		msg.obj = url;
		msg.arg1 = 4;
		msg.arg2 = 2;
		msg.sendToTarget();
		AppEngine.getInstance().getMainHandler()
		.sendEmptyMessageDelayed(63, 300);
		if (!AppEngine.getInstance().getSettingManager().isPrivacyMode())
			AppEngine.getInstance().getHistoryManager()
					.addOrUpdate(title, url, null);
		// Returning false leaves the click unconsumed for the list's own handling.
		return false;
	}

	public void updateEmptyText() {
		// Visibility follows the adapter's contents, which are the groups it was built with.
		if (adapter.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	public void updateClearButton() {
		// The state comes from the history manager's live count rather than the adapter, and the
		// icon is toggled together with the row.
		if (AppEngine.getInstance().getHistoryManager().getCount() == 0) {
			clearLayout.setEnabled(false);
			clearLayout.findViewById(R.id.clear_icon).setEnabled(false);			
		} else {
			clearLayout.setEnabled(true);
			clearLayout.findViewById(R.id.clear_icon).setEnabled(true);
		}
	}
}
