/*
 * Fetches the loading view's AnimationDrawable, stores it on the activity and restarts it. stop
 * comes first because start does nothing while the animation is already running.
 */
package com.tencent.padbrowser.ui;

import android.graphics.drawable.AnimationDrawable;

class VideoAnimationStarter implements Runnable {
	final Html5VideoAcitivity activity;

	VideoAnimationStarter(Html5VideoAcitivity html5videoacitivity) {
		super();
		activity = html5videoacitivity;
	}

	public void run() {
		activity.loadingAnimation = (AnimationDrawable) activity.loadingView
				.getDrawable();
		activity.loadingAnimation.stop();
		activity.loadingAnimation.start();
	}
}
