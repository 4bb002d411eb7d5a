/*
 * Click listener whose only action is calling hideCustomSkinGuide on the held MainActivity.
 */
package com.tencent.padbrowser;

import android.view.View;

/**
 * The custom skin guide's close button.
 */
class MainActivityClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideCustomSkinGuide();
	}
}
