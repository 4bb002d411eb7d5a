/*
 * Opens one of five settings popups chosen by a type code. Each builder creates a new
 * SettingSubItemPopupWindow, sets its height from a dimension resource and fills it from an icon
 * array and a label array, with cmd. It shows the popup below the anchor view, shifted left by
 * xOffset and down by yOffset. An item listener and a dismiss listener are attached, each given
 * this manager and the options view. The title is passed only to the dismiss listener.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.ui.widget.SettingSubItemPopupWindow;

public class SettingSubItemPopManager {

	protected final Context context;
	/**
	 * Popup offsets in pixels, read from dimension resources and truncated to int.
	 */
	public final int xOffset;
	public final int yOffset;
	
	/**
	 * Holds the most recently created popup; each show call replaces it without dismissing the
	 * previous one here.
	 */
	SettingSubItemPopupWindow popupWindow;
	private SettingManager settingManager;
    
	public SettingSubItemPopManager(Context cxt) {
		context = cxt;
		settingManager = AppEngine.getInstance().getSettingManager();
		xOffset = (int) context.getResources().getDimension(
				R.dimen.setting_popup_x_offset);
		yOffset = (int) context.getResources().getDimension(
				R.dimen.setting_popup_y_offset);
	}

	public void showPopupByType(int type , View v, SettingsOptionsView settingsOptionsView, int title, String cmd) {
		// Codes: 0 default browser, 1 theme, 2 page flip mode, 3 font size, 4 text colour; any
		// other value shows nothing.
		switch (type) {
		case 0:
			showDefaultPopup(v, settingsOptionsView, title, cmd);
			break;
		case 1:
			showThemePopup(v, settingsOptionsView, title, cmd);
			break;
		case 2:
			showModePopup(v, settingsOptionsView, title, cmd);
			break;
		case 3:
			showSizePopup(v, settingsOptionsView, title, cmd);
			break;
		case 4:
			showTextPopup(v, settingsOptionsView, title, cmd);
			break;
		default:
			break;
		}
	}
	
	private void showTextPopup(View v, SettingsOptionsView settingsOptionsView, int title, String cmd) {
		popupWindow = new SettingSubItemPopupWindow(context);
		int height = (int) context.getResources().getDimension(R.dimen.setting_popup_height);
		popupWindow.setHeight(height);
		popupWindow.addMenuItems(cmd, R.array.text_color_icons, R.array.text_color_items,
				new TextColorItemListener(this, settingsOptionsView));
		popupWindow.showAsDropDown(v, -xOffset  , yOffset);
		// The dismiss listener is attached after the popup is already showing.
		popupWindow.setOnDismissListener(new TextColorDismissListener(this ,settingsOptionsView ,title));
	}

	private void showSizePopup(View v, SettingsOptionsView settingsOptionsView, int title, String cmd) {
		popupWindow = new SettingSubItemPopupWindow(context);
		int height = (int) context.getResources().getDimension(R.dimen.setting_popup_height);
		popupWindow.setHeight(height);
		popupWindow.addMenuItems(cmd, R.array.font_size_icons, R.array.font_size_items,
				new FontSizeItemListener(this, settingsOptionsView));

		popupWindow.showAsDropDown(v, -xOffset  , yOffset);
		popupWindow.setOnDismissListener(new FontSizeDismissListener(this ,settingsOptionsView ,title));
	}

	private void showModePopup(View v, SettingsOptionsView settingsOptionsView, int title, String cmd) {
		popupWindow = new SettingSubItemPopupWindow(context);
		// Page flip mode is the only popup that takes its height from a separate dimension.
		int height = (int) context.getResources().getDimension(R.dimen.setting_flip_popup_height);
		popupWindow.setHeight(height);
		popupWindow.addMenuItems(cmd, R.array.flip_page_icons, R.array.flip_page_items,
				new FlipPageItemListener(this, settingsOptionsView));

		popupWindow.showAsDropDown(v, -xOffset  , yOffset);
		popupWindow.setOnDismissListener(new FlipPageDismissListener(this ,settingsOptionsView ,title));
	}

	private void showThemePopup(View v, SettingsOptionsView settingsOptionsView, int title, String cmd) {
        popupWindow = new SettingSubItemPopupWindow(context);
        int height = (int) context.getResources().getDimension(R.dimen.setting_popup_height);
        popupWindow.setHeight(height);
		popupWindow.addMenuItems(cmd, R.array.theme_icons, R.array.theme_items, 
				new ThemeItemListener(this, settingsOptionsView));
		popupWindow.showAsDropDown(v, -xOffset  , yOffset);
		popupWindow.setOnDismissListener(new ThemeDismissListener(this ,settingsOptionsView ,title));
	}

	public void showDefaultPopup(View v, SettingsOptionsView settingsOptionsView, int title, String cmd) {
		popupWindow = new SettingSubItemPopupWindow(context);
		int height = (int) context.getResources().getDimension(R.dimen.setting_popup_height);
		popupWindow.setHeight(height);
		popupWindow.addMenuItems(cmd, R.array.default_browser_icons, R.array.default_browser_items,
				new DefaultItemListener(this, settingsOptionsView));

		popupWindow.showAsDropDown(v, -xOffset  , yOffset);
		popupWindow.setOnDismissListener(new DefaultDismissListener(this ,settingsOptionsView ,title));		
	}

}
