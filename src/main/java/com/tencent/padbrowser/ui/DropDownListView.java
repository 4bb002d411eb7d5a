package com.tencent.padbrowser.ui;

import android.content.Context;
import android.widget.ListView;

/**
 * The suggestion list inside the address bar's drop-down.
 */
class DropDownListView extends ListView {
	DropDownListView(Context context) {
		super(context, null, android.R.attr.dropDownListViewStyle);
	}
}
