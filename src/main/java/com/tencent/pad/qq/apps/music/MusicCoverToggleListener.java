package com.tencent.pad.qq.apps.music;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * Flips the cover state. It must send the same messages 49 and 50, with the same images and
 * colours, as MusicBasicUI.setCoverVisible, because both write coverShown.
 */
class MusicCoverToggleListener implements View.OnClickListener {
    final MusicBasicUI ui;

    MusicCoverToggleListener(MusicBasicUI aBasicUI) {
        this.ui = aBasicUI;
    }

    @Override
    public void onClick(View aView) {
        
        if (ui.coverShown) {
            AppEngine.getInstance().getMainHandler().obtainMessage(50).sendToTarget();
            ui.coverButton.setImageResource(2130837759);
            ui.coverButton.setBackgroundColor(ui.context.getResources().getColor(2131230720));
            ui.coverShown = false;
        } else {
            AppEngine.getInstance().getMainHandler().obtainMessage(49).sendToTarget();
            ui.coverButton.setImageResource(2130837760);
            ui.coverButton.setBackgroundColor(ui.context.getResources().getColor(2131230831));
            ui.coverShown = true;
        }
    }
}
