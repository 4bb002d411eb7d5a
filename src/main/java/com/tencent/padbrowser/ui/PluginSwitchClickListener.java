package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.miniqqmusic.ui.MiniMusicManager;
import com.tencent.padbrowser.engine.AppEngine;

 final class PluginSwitchClickListener implements android.view.View.OnClickListener {
    final MttSubDialog dialog;
    final String url;

    PluginSwitchClickListener(String s, MttSubDialog subdialog) {
        super();
        url = s;
        dialog = subdialog;
    }

    public void onClick(View view) {
        // Music is stopped and disabled, and state "0" is saved before the app-bar tab is hidden. The static
        // plugin list is then refreshed before the dialog closes.
        MiniMusicManager.getInstance().stop();
        MiniQQMusic.getInstance().getMusicHandler().setMusicEnabled(false);
        AppEngine.getInstance().getPluginSettingManager().setPluginState(url, "0");
        AppEngine.getInstance().getMainContent().setAppBarTitle(url, false);
        PluginManagerUi.adapter.updatePlugins(AppEngine.getInstance().getPluginSettingManager().getPluginList());
        dialog.dismiss();
    }

}
