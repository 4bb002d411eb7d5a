/*
 * A settings panel that inflates its layout, finds the title views and a ScrollerManager, and adds
 * a SettingsOptionsView built with the same handler as the pager's only page. onPageChanged takes
 * no action.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;

public class SettingsMenuView extends RelativeLayout implements ScrollerManager.PageChangeListener {

		private SettingsOptionsView optionsView;
		private Handler handler;
		private RelativeLayout topContainer;
		private TextView titleView;
		private ScrollerManager scrollerManager;
		private int currentIndex = 0;
		private Context context;
		public SettingsMenuView(Context context,Handler handler) {
			super(context);
			this.context = context;
			this.handler = handler;
			LayoutInflater.from(getContext()).inflate(R.layout.settings_menu, this);
			topContainer = (RelativeLayout)findViewById(R.id.settings_title_container);
			titleView = (TextView)findViewById(R.id.settings_title);
			scrollerManager = (ScrollerManager)findViewById(R.id.scroller_manager);
			optionsView = new SettingsOptionsView(context, handler);
			scrollerManager.addView(optionsView);
		}
	 
	//设置页面刷新	 
	public void setOptionsEnabled(boolean isNightMode) {
		// The night mode flag is passed to the options page, which refreshes its settings from it.
		optionsView.refreshSettings(isNightMode);
	}

	public void onPageChanged(int fromIndex, int toIndex) {

	}

}
