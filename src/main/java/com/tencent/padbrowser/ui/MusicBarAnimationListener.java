package com.tencent.padbrowser.ui;

import android.view.animation.Animation;

class MusicBarAnimationListener implements android.view.animation.Animation.AnimationListener {
	final MusicInfoBar musicInfoBar;

	MusicBarAnimationListener(MusicInfoBar musicinfobar) {
		super();
		musicInfoBar = musicinfobar;
	}

	public void onAnimationEnd(Animation animation) {
		musicInfoBar.clearInfo();
		musicInfoBar.hidden = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		// hidden is true only while the animation runs. At the end the info is cleared and hidden
		// goes back to false.
		musicInfoBar.hidden = true;
	}
}
