package com.tencent.padbrowser.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.padbrowser.engine.skin.SkinsDataManager;

/**
 * When the SD card comes or goes the skin list is read again (custom skins live on the card)
 * and the grid redrawn.
 */
class MediaMountReceiver extends BroadcastReceiver {
	final SkinsPreviewView view;
	private SkinsPreviewView.SkinPrevListAdapeter adapter;

	MediaMountReceiver(SkinsPreviewView view) {
		this.view = view;
	}

	void setAdapter(SkinsPreviewView.SkinPrevListAdapeter adapter) {
		this.adapter = adapter;
	}

	public void onReceive(Context context, Intent intent) {
		SkinsDataManager.getInstance().getSkins(true);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
