/*
 * Only changes made by the user are acted on. Progress set from code arrives with fromUser false,
 * so it neither changes the window nor writes the stored lightness back.
 */
package com.tencent.padbrowser.ui;

import android.widget.SeekBar;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * Dragging the slider applies the brightness to the window and stores it (progress 45 is 0.45).
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsOptionsView view;

	BrightnessSeekBarListener(SettingsOptionsView view) {
		this.view = view;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Progress is divided by 100 to get the fraction; for example, 80 becomes 0.8.
			float lightness = progress / 100.0F;
			view.setScreenBrightness(lightness);
			// The window is brightened first and the value is then stored.
			AppEngine.getInstance().getSettingManager().setLightness(lightness);
		}
	}

	/**
	 * Touch start and end need no work, because each step of the drag already arrives through
	 * onProgressChanged.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
