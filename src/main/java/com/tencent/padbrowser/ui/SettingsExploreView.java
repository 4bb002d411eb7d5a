/*
 * Three groups of image toggles (three view modes, three sizes, two pref states) mirror values
 * held by SettingManager. A click on an unselected option updates the group's images and writes
 * the new value. Size changes also send a message to the handler. updateFromSettings reads every
 * value back, re-applies it, and pushes the fullscreen flag to the content view and the navigation
 * bar.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.SettingManager;

public class SettingsExploreView extends RelativeLayout implements View.OnClickListener {
	
	private ImageView modeOneView; //模式一view 
	private ImageView modeTwoView; //模式二view
	private ImageView modeThreeView; //模式三view
	private ImageView sizeSmallView;
	private ImageView sizeMediumView;
	private ImageView sizeLargeView;
	private ImageView prefOnView;
	private ImageView prefOffView;
    private SettingManager settingManager;
    private Handler handler;
    
    
	public void updateFromSettings(boolean value) {
		
		// The parameter is ignored; the stored fullscreen flag is read and written back unchanged
		// before being pushed to the views.
		applyBooleanSetting(settingManager.isFullscreen());
		if(AppEngine.getInstance().getMainHandler().getContentView() != null) {
			AppEngine.getInstance().getMainHandler().getContentView().setFullscreen(settingManager.isFullscreen());
		}
		//显示或隐藏导航栏
		if(AppEngine.getInstance().getMainHandler().getNavigationBar() != null) {
			AppEngine.getInstance().getMainHandler().getNavigationBar().setFullscreen(settingManager.isFullscreen());
		}
		
		// Re-applying the size also sends the size message again on every refresh.
		applySizeSetting(settingManager.getStartupMode());
		applyPrefSetting(settingManager.getPageMode());
		// The view mode cache is reset before reading, so the check below sees the current stored
		// value. A view mode other than 0 to 2 leaves the mode images unchanged, and unlike size
		// and pref the mode is not written back.
		settingManager.resetViewModeCache();
		if(settingManager.getViewMode() == 1) {
			modeOneView.setSelected(false);
			modeTwoView.setSelected(true);
			modeThreeView.setSelected(false);
		} 
		if(settingManager.getViewMode() == 0) {
			modeOneView.setSelected(true);
			modeTwoView.setSelected(false);
			modeThreeView.setSelected(false);
		} 
		if(settingManager.getViewMode() == 2) {
			modeOneView.setSelected(false);
			modeTwoView.setSelected(false);
			modeThreeView.setSelected(true);
		}
	}

	private void applyBooleanSetting(boolean value) {
		settingManager.setFullscreen(value);
	}

	private void applySizeSetting(int selectId) {
		boolean sizeSmall = true ,sizeMedium = false ,sizeLarge = false;
		// Ids are not in size order: 0 selects small, 1 large and 2 medium. Any other id shows
		// small but is still stored and sent as given.
		switch (selectId) {
		case 0:
			sizeSmall = true;
			sizeMedium =  false;
			sizeLarge = false;
			break;
		case 1:
			sizeSmall =  false;
			sizeMedium = false;
			sizeLarge = true;
			break;
		case 2:
			sizeSmall =  false;
			sizeMedium =  true;
			sizeLarge = false;
			break;
		default:
			sizeSmall =  true;
			sizeMedium =  false;
			sizeLarge = false;
			break;
		}
		sizeSmallView.setSelected(sizeSmall);
		sizeMediumView.setSelected(sizeMedium);
		sizeLargeView.setSelected(sizeLarge);
		settingManager.setStartupMode(selectId);
		sendSettingMessage(selectId);
	}
	
	private void applyPrefSetting(int selectId) {
		boolean prefOn = true, prefOff = false;
		// 0 shows on and 1 shows off; any other id shows on but is stored unchanged.
		switch (selectId) {
		case 0:
			prefOn = true;
			prefOff = false;
			break;
		case 1:
			prefOn = false;
			prefOff = true;
			break;
		default:
			prefOn = true;
			prefOff = false;
			break;
		}
		prefOnView.setSelected(prefOn);
		prefOffView.setSelected(prefOff);
		settingManager.setPageMode(selectId);
	}

	private void applyModeSetting(int selectId) {
		// 0, 1 and 2 select the matching mode image; any other id shows mode one but is stored
		// unchanged.
		boolean modeOneSelect = true, modeTwoSelect = false, modeThreeSelect = false;
		//原则上是3 各status
		switch (selectId) {
		case 0:
			modeOneSelect = true;
			modeTwoSelect = false;
			modeThreeSelect = false;
			break;
		case 1:
			modeOneSelect = false;
			modeTwoSelect = true;
			modeThreeSelect = false;
		  	break;
		case 2:
			modeOneSelect = false;
			modeTwoSelect = false;
			modeThreeSelect = true;
			break;
		default:
			modeOneSelect = true;
			modeTwoSelect = false;
			modeThreeSelect = false;
			break;
		}
		modeOneView.setSelected(modeOneSelect);
		modeTwoView.setSelected(modeTwoSelect);
		modeThreeView.setSelected(modeThreeSelect);
		settingManager.setViewMode(selectId);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void sendSettingMessage(int id) {
		// The message carries what code 27 with the chosen size id in arg1 and is queued on the
		// handler's thread.
		Message msg = handler.obtainMessage(27);
		msg.arg1 = id;
		msg.sendToTarget();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Each case acts only when its option is not already selected, so repeated taps cause no
		// writes or messages.
		case R.id.size_small:
			if (!sizeSmallView.isSelected()) {
				applySizeSetting(0);
			}
			break;
		case R.id.size_middle:
			if (!sizeMediumView.isSelected()) {
				applySizeSetting(2);
			}
			break;
		case R.id.size_large:
			if (!sizeLargeView.isSelected()) {
				applySizeSetting(1);
			}
			break;
		case R.id.pref_on:
			if (!prefOnView.isSelected()) {
				applyPrefSetting(0);
			}
			break;
		case R.id.pref_off:
			if (!prefOffView.isSelected()) {
				applyPrefSetting(1);
			}
			break;
		case R.id.ibtn_mode_one:
			if (!modeOneView.isSelected()) {
				applyModeSetting(0);
			}
			break;
		case R.id.ibtn_mode_two:
			if (!modeTwoView.isSelected()) {
				applyModeSetting(1);
			}
			break;
		case R.id.ibtn_mode_three:
			if (!modeThreeView.isSelected()) {
				applyModeSetting(2);
			}
		default:
			break;
		}
	}

	protected SettingsExploreView() {
		super(null);
	}
}
