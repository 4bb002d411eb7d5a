/*
 * Filter handed out by QQAccountAdapter. Filtering yields no results and publishing does nothing,
 * so typed text leaves the account list as it is. Chosen items convert to their string, and
 * anything else converts to an empty string.
 */
package com.tencent.padbrowser.engine.qqaccount;

import android.widget.Filter;

class AccountFilter extends Filter {
	final QQAccountAdapter adapter;

	AccountFilter(QQAccountAdapter loginAdapter) {
		super();
		adapter = loginAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		return null;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {

	}

	public CharSequence convertResultToString(Object resultValue) {
		return resultValue instanceof String ? (String) resultValue : "";
	}
}
