package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.ui.widget.SettingSubItemPopupWindow;

/**
 * The chosen row of the ad proxy popup becomes the new level.
 */
class TextColorItemListener implements SettingSubItemPopupWindow.SettingPopMenuItemListener {
	final SettingSubItemPopManager manager;
	final SettingsOptionsView optionsView;

	TextColorItemListener(SettingSubItemPopManager manager, SettingsOptionsView optionsView) {
		this.manager = manager;
		this.optionsView = optionsView;
	}

	public void onMenuItemClick(int i) {
		optionsView.setProxyLevel(i);
	}
}
