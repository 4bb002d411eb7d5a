/*
 * Popup menu for a setting entry. The constructor fixes the width from toolbar_tabmenu_width,
 * inflates setting_submenu_layout as the content, and makes the window focusable and touchable
 * outside its bounds. addMenuItems then fills that layout from a string array and an icon typed
 * array, one SettingSubItem per pair with dividers between them. Each item is given the listener
 * and this window.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.ui.SettingSubItem;

public class SettingSubItemPopupWindow extends PopupWindow{

	private Resources resources;
	protected final Context context;
	private LinearLayout contentLayout;

	public SettingSubItemPopupWindow(Context context) {
		super(context);
		this.context = context;
		this.resources = context.getResources();
		setWidth((int) context.getResources().getDimension(
				R.dimen.toolbar_tabmenu_width));
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		contentLayout = (LinearLayout) inflater.inflate(R.layout.setting_submenu_layout, null);
		setBackgroundDrawable(resources.getDrawable(R.drawable.setting_subitem_popup_background));
		update();
		setContentView(contentLayout);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
    }


	public void addMenuItems(String title, int iconsId, int stringsId,
			SettingPopMenuItemListener menuItemLisener) {
		// These params apply only to the dividers: full width, with the height taken from
		// stool_tab_menuitem_height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) resources.getDimension(R.dimen.stool_tab_menuitem_height));
		int color = resources.getColor(R.color.setting_submenuitem_divider_color);
		if (contentLayout != null) {
			// The layout is cleared first, so each call replaces the menu instead of adding to it.
			contentLayout.removeAllViews();
			String[] strings = resources.getStringArray(stringsId);
			TypedArray icons = resources.obtainTypedArray(iconsId);
			// Only as many items as both arrays cover are built; for example, 5 strings and 4
			// icons give 4 items.
			int length = Math.min(strings.length, icons.length());
			for (int i = 0; i < length; i++) {
				// a divider line goes between consecutive items
				if (contentLayout.getChildCount() >= 1) {
					LinearLayout divider = new LinearLayout(context);
					divider.setBackgroundColor(color);
					contentLayout.addView(divider, params);
				}
				Drawable icon = icons.getDrawable(i);
				SettingSubItem menuItemView = new SettingSubItem(title, context, i,
						icon, strings[i], menuItemLisener, this);
				contentLayout.addView(menuItemView);
			}
			// The TypedArray is recycled only after all its drawables have been read.
			icons.recycle();
		}
    }

	public interface SettingPopMenuItemListener {

	   /**
	    * Callback type handed to each SettingSubItem together with its index.
	    */
	   abstract void onMenuItemClick(int i);
	}
}
