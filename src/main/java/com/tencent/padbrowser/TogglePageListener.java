/*
 * Closes the main activity's user guide by calling hideUserGuide whenever the attached view is
 * clicked.
 */
package com.tencent.padbrowser;

import android.view.View;

/**
 * The user guide's close button.
 */
class TogglePageListener implements View.OnClickListener {
	final MainActivity activity;

	TogglePageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideUserGuide();
	}
}
