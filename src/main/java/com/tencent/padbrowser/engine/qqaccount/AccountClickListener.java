/*
 * Handles clicks on a row's DeleteButton by removing the account at that button's stored position.
 */
package com.tencent.padbrowser.engine.qqaccount;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
	final QQAccountAdapter adapter;

	AccountClickListener(QQAccountAdapter loginAdapter) {
		adapter = loginAdapter;
	}

	public void onClick(View v) {
		if (v instanceof DeleteButton) {
			int pos = ((DeleteButton) v).position;
			// The bounds check ignores a stale position; for example, position 2 is dropped when
			// only two accounts remain.
			if (pos > -1 && pos < adapter.accounts.size()) {
				adapter.removeAccount((String) adapter.accounts.get(pos));
			}
		}
	}
}
