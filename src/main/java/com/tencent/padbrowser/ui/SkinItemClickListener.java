package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;

/**
 * A tap on a tile applies its skin; the main handler then redraws with it (message 67).
 */
class SkinItemClickListener implements View.OnClickListener {
	final SkinsPreviewView.SkinPrevListAdapeter adapter;

	SkinItemClickListener(SkinsPreviewView.SkinPrevListAdapeter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		SkinsPreviewView.ViewHolder holder = (SkinsPreviewView.ViewHolder) v.getTag();
		if (holder != null && SkinsDataManager.getInstance().selectSkin(holder.skin)) {
			adapter.notifyDataSetChanged();
			AppEngine.getInstance().getMainHandler().sendEmptyMessage(67);
		}
	}
}
