/*
 * Dismisses the InfoDialog only when the clicked view's id is common_info_divider_left. Clicks
 * from any other view do nothing.
 */
package com.tencent.padbrowser.ui.widget;

import android.view.View;

import com.tencent.padbrowser.R;

class CloseClickListener implements View.OnClickListener {
	final InfoDialog dialog;

	CloseClickListener(InfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_info_divider_left:
			dialog.dismiss();
			break;
		}
	}
}
