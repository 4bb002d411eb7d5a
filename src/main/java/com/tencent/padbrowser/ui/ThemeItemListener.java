package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.ui.widget.SettingSubItemPopupWindow;

/**
 * The chosen row of the no-image mode popup becomes the new level.
 */
class ThemeItemListener implements SettingSubItemPopupWindow.SettingPopMenuItemListener {
	final SettingSubItemPopManager manager;
	final SettingsOptionsView optionsView;

	ThemeItemListener(SettingSubItemPopManager manager, SettingsOptionsView optionsView) {
		this.manager = manager;
		this.optionsView = optionsView;
	}

	public void onMenuItemClick(int i) {
		optionsView.setCacheLevel(i);
	}
}
