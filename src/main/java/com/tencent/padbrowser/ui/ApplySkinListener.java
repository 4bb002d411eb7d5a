/*
 * The menu item id is not checked, so any selected item applies the skin held by this listener.
 * The held long-click listener supplies the adapter to refresh.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.skin.Skin;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;

/**
 * The skin menu's only entry applies the skin.
 */
class ApplySkinListener implements MttSubDialog.PopMenuItemListener {
	final SkinsPreviewView.SkinPrevListAdapeter.ItemLongClickListener listener;
	final Skin skin;

	ApplySkinListener(SkinsPreviewView.SkinPrevListAdapeter.ItemLongClickListener listener, Skin skin) {
		this.listener = listener;
		this.skin = skin;
	}

	public void onMenuItemSelected(int itemId) {
		// When selectSkin returns false, the list and the main handler are left alone. On true,
		// the list redraws so its marks follow the new skin, and message 67 is sent.
		if (SkinsDataManager.getInstance().selectSkin(skin)) {
			listener.adapter.notifyDataSetChanged();
			AppEngine.getInstance().getMainHandler().sendEmptyMessage(67);
		}
	}
}
