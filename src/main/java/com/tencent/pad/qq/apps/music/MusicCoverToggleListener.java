/*
 * Toggles the cover button from its current state. Turning the cover off sends message 50 to the
 * app's main handler, and turning it on sends 49. It then swaps the button's image and background
 * color and flips coverShown, the same steps MusicBasicUI.setCoverVisible takes for an explicit
 * state.
 */
package com.tencent.pad.qq.apps.music;

import com.tencent.padbrowser.R;
import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class MusicCoverToggleListener implements View.OnClickListener {
    final MusicBasicUI ui;

    MusicCoverToggleListener(MusicBasicUI aBasicUI) {
        this.ui = aBasicUI;
    }

    @Override
    public void onClick(View aView) {
        
        if (ui.coverShown) {
            AppEngine.getInstance().getMainHandler().obtainMessage(50).sendToTarget();
            ui.coverButton.setImageResource(R.drawable.music_cover_off);
            ui.coverButton.setBackgroundColor(ui.context.getResources().getColor(R.color.transparent));
            ui.coverShown = false;
        } else {
            AppEngine.getInstance().getMainHandler().obtainMessage(49).sendToTarget();
            ui.coverButton.setImageResource(R.drawable.music_cover_on);
            ui.coverButton.setBackgroundColor(ui.context.getResources().getColor(R.color.music_cover_on_bg));
            ui.coverShown = true;
        }
    }
}
