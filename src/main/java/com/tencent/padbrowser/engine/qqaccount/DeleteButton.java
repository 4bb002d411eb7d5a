/*
 * Row delete icon that remembers the list position it was last bound to, which getView sets and
 * AccountClickListener reads.
 */
package com.tencent.padbrowser.engine.qqaccount;

import android.content.Context;
import android.widget.ImageView;

class DeleteButton extends ImageView {
	final QQAccountAdapter adapter;

	public int position;

	public DeleteButton(QQAccountAdapter loginAdapter, Context context) {
		super(context);
		adapter = loginAdapter;
	}
}
