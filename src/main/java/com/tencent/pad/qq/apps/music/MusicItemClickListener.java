/*
 * Handles taps on song rows. The footer row sets the current list's more-requested flag and asks
 * the player for more of that list. Tapping the row that is already playing in the player's list
 * is ignored unless a play is pending. Any other row is played through moveSong, after which the
 * ticks and the highlighted row are refreshed.
 */
package com.tencent.pad.qq.apps.music;

import android.view.View;
import android.widget.AdapterView;

class MusicItemClickListener implements AdapterView.OnItemClickListener {
    final MusicBasicUI ui;

    MusicItemClickListener(MusicBasicUI aBasicUI)
    {
        this.ui = aBasicUI;
    }

    @Override
    public void onItemClick(AdapterView aParentAdapter, View aView, int index, long id)
    {
        if (ui.songsAdapter.isFooter(index)) {
            ui.flagsByList.put(ui.currentListId, true);
            ui.player.getList(ui.currentListId, true);
            return;
        } 
        
        if ((ui.player.getCurrentIndex() == index) &&
                (ui.player.getState() == ui.currentListId) && (!ui.player.isPendingPlay())) {
            return;
        }
        
        ui.player.setPendingPlay(false);
        ui.flagsByList.put(ui.currentListId, false);
        ui.player.moveSong(ui.currentListId, index);
        ui.handler.postRefresh(1000L);
        ui.refreshSelection();
    }
}
