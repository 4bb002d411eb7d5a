/*
 * One option row inside a settings popup. It shows the option text and makes the check mark
 * visible only when that text equals the current setting value. A click on the content area
 * reports the row's position to the menu listener, then dismisses the popup and drops both
 * references, so later clicks do nothing.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.ui.widget.SettingSubItemPopupWindow;

public class SettingSubItem extends LinearLayout implements View.OnClickListener{
	
	private PopupWindow  popupWindow;
	private SettingSubItemPopupWindow.SettingPopMenuItemListener menuItemListener;
	private int position;

	/**
	 * Rows created from XML get no listener, popup or click handler.
	 */
	public SettingSubItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The option text must be non-null because equals is called on it; a null current setting just
	 * leaves the row unmarked.
	 */
	public SettingSubItem(String curSettingString, Context context, int position,
			Drawable drawable, String optionString,
			SettingSubItemPopupWindow.SettingPopMenuItemListener menuItemListener,
			PopupWindow popupWindow) {
		super(context);
		this.popupWindow = popupWindow;
		this.menuItemListener = menuItemListener;
		this.position = position;
		Resources res = context.getResources();
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.setting_sub_item, this);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_option_content);
		TextView itemContent = (TextView) findViewById(R.id.tv_option_content);
		itemContent.setText(optionString);
		ImageView ivSelected = (ImageView)findViewById(R.id.iv_option_selected);
		//获取当前selected
		if(optionString.equals(curSettingString)) {
			ivSelected.setVisibility(View.VISIBLE);
		} else {
			ivSelected.setVisibility(View.GONE);
		}
		Logger.log("settings_debug", curSettingString);
		
		rl.setOnClickListener(this);
	}

	
	public void onClick(View v) {
		Logger.log("settings_debug", "onclick");
		// The listener is called only while the row is enabled. The popup is dismissed either way,
		// after the listener has run.
		if(menuItemListener != null && isEnabled()) {
			menuItemListener.onMenuItemClick(position);
		} 
		if(popupWindow!=null) {
			menuItemListener = null;
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
