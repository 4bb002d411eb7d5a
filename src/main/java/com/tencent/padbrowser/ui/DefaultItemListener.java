package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.ui.widget.SettingSubItemPopupWindow;

/**
 * The chosen row of the text size popup becomes the new level.
 */
class DefaultItemListener implements SettingSubItemPopupWindow.SettingPopMenuItemListener {
	final SettingSubItemPopManager manager;
	final SettingsOptionsView optionsView;

	DefaultItemListener(SettingSubItemPopManager manager, SettingsOptionsView optionsView) {
		this.manager = manager;
		this.optionsView = optionsView;
	}

	public void onMenuItemClick(int i) {
		optionsView.setTextSizeLevel(i);
	}
}
