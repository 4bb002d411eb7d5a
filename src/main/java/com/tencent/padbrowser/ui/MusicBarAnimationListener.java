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
		musicInfoBar.hidden = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		// hidden becomes true when the animation starts. At the end the info is cleared and hidden
		// stays true.
		musicInfoBar.hidden = true;
	}
}
