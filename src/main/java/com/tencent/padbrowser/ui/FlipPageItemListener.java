package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.ui.widget.SettingSubItemPopupWindow;

/**
 * The chosen row of the page mode popup becomes the new level.
 */
class FlipPageItemListener implements SettingSubItemPopupWindow.SettingPopMenuItemListener {
	final SettingSubItemPopManager manager;
	final SettingsOptionsView optionsView;

	FlipPageItemListener(SettingSubItemPopManager manager, SettingsOptionsView optionsView) {
		this.manager = manager;
		this.optionsView = optionsView;
	}

	public void onMenuItemClick(int i) {
		optionsView.setFlashLevel(i);
	}
}
