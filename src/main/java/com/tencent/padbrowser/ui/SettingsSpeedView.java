/*
 * Drives a speed-mode panel whose row and two icon triples mirror SettingManager: the level icons
 * show screenMode and the mode icons show fontSize, each ranging from 0 to 2. Turning the row on
 * saves the current fontSize and screenMode as old status and forces level 0 with mode 2; turning
 * it off restores the saved pair. setLevel and setMode store their value, and
 * updateDefaultSelection then marks the row selected whenever level 0 and mode 2 meet, while
 * onClick clears the row after most icon changes. refreshSpeedState redraws everything from
 * storage and passes the fullscreen flag to the main handler's panels.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.SettingManager;

public class SettingsSpeedView extends RelativeLayout implements View.OnClickListener {

	/** 启用提速行 **/
	private View rowEnabled;
	/** 设定管理类 **/
	private SettingManager settingManager;
	/** 模式0、1、2的图标 **/
	private ImageView iconModeZero, iconModeOne, iconModeTwo;
	/** 级别0、1、2的图标 **/
	private ImageView iconLevelZero, iconLevelOne, iconLevelTwo;

	protected SettingsSpeedView() {
		super(null);

	}

	/**
	 * Each panel is updated only when it is present. Icons change only for stored values 0, 1 or
	 * 2; any other value leaves them as they were.
	 */
	public void refreshSpeedState(boolean b) {
		if (AppEngine.getInstance().getMainHandler().getPrimaryPanel() != null) {
			AppEngine.getInstance().getMainHandler().getPrimaryPanel()
					.setFullscreen(settingManager.isFullscreen());
		}

		if (AppEngine.getInstance().getMainHandler().getSecondaryPanel() != null) {
			AppEngine.getInstance().getMainHandler().getSecondaryPanel()
					.setFullscreen(settingManager.isFullscreen());
		}

		if (settingManager.getScreenMode() == 0) {
			iconLevelZero.setSelected(true);
			iconLevelOne.setSelected(false);
			iconLevelTwo.setSelected(false);

		} else if (settingManager.getScreenMode() == 1) {
			iconLevelZero.setSelected(false);
			iconLevelOne.setSelected(true);
			iconLevelTwo.setSelected(false);

		} else if (settingManager.getScreenMode() == 2) {
			iconLevelZero.setSelected(false);
			iconLevelOne.setSelected(false);
			iconLevelTwo.setSelected(true);
		}
		if (settingManager.getFontSize() == 0) {
			iconModeZero.setSelected(true);
			iconModeOne.setSelected(false);
			iconModeTwo.setSelected(false);
		} else if (settingManager.getFontSize() == 2) {
			iconModeZero.setSelected(false);
			iconModeOne.setSelected(false);
			iconModeTwo.setSelected(true);
		} else if (settingManager.getFontSize() == 1) {
			iconModeZero.setSelected(false);
			iconModeOne.setSelected(true);
			iconModeTwo.setSelected(false);
		}
		settingManager.resetViewModeCache();
		Boolean bEnableHighSpeedMode = settingManager.isHighspeedMode();
		// Runs last, so the row shows the stored high-speed state; the saved old status and the
		// current level and mode are left as they are.
		setRowSelected(bEnableHighSpeedMode);
	}

	/**
	 * A level outside 0 to 2 selects icon zero but is still stored as given, so setLevel(7) stores
	 * 7. The final updateDefaultSelection may select the row but never clears it.
	 */
	private void setLevel(int level) {

		boolean[] states = { true, false, false };

		switch (level) {
		case 0:
			states[0] = true;
			states[1] = false;
			states[2] = false;
			break;
		case 1:
			states[0] = false;
			states[1] = true;
			states[2] = false;
			break;
		case 2:
			states[0] = false;
			states[1] = false;
			states[2] = true;
			break;
		default:
			states[0] = true;
			states[1] = false;
			states[2] = false;
			break;
		}
		// 设置图标为选中色
		iconLevelZero.setSelected(states[0]);
		iconLevelOne.setSelected(states[1]);
		iconLevelTwo.setSelected(states[2]);
		settingManager.setScreenMode(level);
		updateDefaultSelection();
	}

	/**
	 * Same scheme as setLevel, applied to the mode icons and stored through setFontSize.
	 */
	private void setMode(int pageMode) {

		boolean[] _state = { true, false, false };

		switch (pageMode) {
		case 0:
			_state[0] = true;
			_state[1] = false;
			_state[2] = false;
			break;
		case 1:
			_state[0] = false;
			_state[1] = true;
			_state[2] = false;
			break;
		case 2:
			_state[0] = false;
			_state[1] = false;
			_state[2] = true;
			break;
		default:
			_state[0] = true;
			_state[1] = false;
			_state[2] = false;
			break;
		}
		iconModeZero.setSelected(_state[0]);
		iconModeOne.setSelected(_state[1]);
		iconModeTwo.setSelected(_state[2]);
		settingManager.setFontSize(pageMode);
		updateDefaultSelection();
	}

	@Override
	public void onClick(View v) {
		// A click on an icon that is already selected does nothing. Mode 0, mode 1, level 1 and
		// level 2 clear the row; mode 2 and level 0 leave it as updateDefaultSelection set it, so
		// with level 0 already chosen, picking mode 2 turns the row on.
		switch (v.getId()) {
		case R.id.row_enabled:
			boolean enabled = !rowEnabled.isSelected();
			setSpeedEnabled(enabled);
			break;

		case R.id.icon_mode_zero:
			if (!iconModeZero.isSelected()) {
				setMode(0);
				setRowSelected(false);
			}
			break;
		case R.id.icon_mode_one:
			if (!iconModeOne.isSelected()) {
				setMode(1);
				setRowSelected(false);
			}
			break;
		case R.id.icon_mode_two:
			if (!iconModeTwo.isSelected()) {
				setMode(2);
			}
			break;
		case R.id.icon_level_zero:
			if (!iconLevelZero.isSelected()) {
				setLevel(0);

			}
			break;
		case R.id.icon_level_one:
			if (!iconLevelOne.isSelected()) {
				setLevel(1);
				setRowSelected(false);
			}
			break;
		case R.id.icon_level_two:
			if (!iconLevelTwo.isSelected()) {
				setLevel(2);
				setRowSelected(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Old status is saved as fontSize then screenMode and read back in that order as mode and
	 * level. Enabling calls setLevel(0) and then setMode(2), while disabling restores level first.
	 * The closing setRowSelected(enabled) overrides whatever updateDefaultSelection set, so
	 * restoring a saved pair of 0 and 2 still leaves the row off.
	 */
	private void setSpeedEnabled(boolean enabled) {

		if (enabled) {
			settingManager.saveOldStatus(settingManager.getFontSize(),
					settingManager.getScreenMode());
			setLevel(0);
			setMode(2);
		} else {
			int[] oldData = settingManager.getOldStatus();
			int mode = oldData[0];
			int level = oldData[1];

			setLevel(level);
			setMode(mode);
		}
		settingManager.setHighspeedMode(enabled);
		setRowSelected(enabled);
	}

	private void setRowSelected(boolean selected) {
		rowEnabled.setSelected(selected);
	}

	/**
	 * Only ever selects the row; clearing it is left to the callers.
	 */
	private void updateDefaultSelection() {
		int screenMode = settingManager.getScreenMode();
		int fontSize = settingManager.getFontSize();
		if (screenMode == 0 && fontSize == 2) {
			setRowSelected(true);
		}
	}

}
