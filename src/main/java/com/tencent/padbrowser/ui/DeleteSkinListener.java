package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.engine.skin.Skin;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;

/**
 * The custom skin menu's only entry deletes the skin with its files. When it was the skin in use,
 * the manager starts over with its first skin.
 */
class DeleteSkinListener implements MttSubDialog.PopMenuItemListener {
	final SkinsPreviewView.SkinPrevListAdapeter.ItemLongClickListener listener;
	final Skin skin;

	DeleteSkinListener(SkinsPreviewView.SkinPrevListAdapeter.ItemLongClickListener listener, Skin skin) {
		this.listener = listener;
		this.skin = skin;
	}

	public void onMenuItemSelected(int itemId) {
		boolean selected = skin.getSelected() == 1;
		SkinsDataManager.getInstance().removeSkin(skin);
		if (selected) {
			SkinsDataManager.getInstance().reinitialize();
		}
		listener.adapter.notifyDataSetChanged();
	}
}
