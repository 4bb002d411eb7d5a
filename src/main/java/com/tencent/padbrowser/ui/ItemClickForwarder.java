package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a suggestion completes the edit box with it.
 */
class ItemClickForwarder implements AdapterView.OnItemClickListener {
	final AutoCompleteEditText edit;

	ItemClickForwarder(AutoCompleteEditText edit) {
		this.edit = edit;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		edit.performCompletion(v, position, id);
	}
}
