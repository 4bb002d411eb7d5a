package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.ui.widget.SettingSubItemPopupWindow;

/**
 * The chosen row of the image quality popup becomes the new level.
 */
class FontSizeItemListener implements SettingSubItemPopupWindow.SettingPopMenuItemListener {
	final SettingSubItemPopManager manager;
	final SettingsOptionsView optionsView;

	FontSizeItemListener(SettingSubItemPopManager manager, SettingsOptionsView optionsView) {
		this.manager = manager;
		this.optionsView = optionsView;
	}

	public void onMenuItemClick(int i) {
		optionsView.setImageLevel(i);
	}
}
