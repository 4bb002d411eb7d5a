/*
 * On a click, calls showTemporarily on the bar, asks the shared music player to play or resume,
 * and then asks the bar's handler for a refresh after 1000 ms.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.miniqqmusic.MiniQQMusic;

class MusicBarClickListener implements android.view.View.OnClickListener {
	final MusicInfoBar musicInfoBar;

	MusicBarClickListener(MusicInfoBar musicinfobar) {
		super();
		musicInfoBar = musicinfobar;
	}

	public void onClick(View view) {
		musicInfoBar.showTemporarily();
		MiniQQMusic.getInstance().playOrResume();
		musicInfoBar.musicHandler.postRefresh(1000L);
	}
}
