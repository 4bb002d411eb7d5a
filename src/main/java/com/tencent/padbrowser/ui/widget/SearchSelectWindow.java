/*
 * Builds a vertical list with one selectable row per entry of the search URL array and wraps it in
 * a focusable popup that closes on outside touches. The constructor reads the current engine index
 * from the settings so that the matching row is marked selected. showAt places the popup just
 * below an icon. Picking a row stores that row's index and URL as the search engine, closes the
 * popup and asks the toolbar to refresh its skin.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.ui.SearchEngineItem;
import com.tencent.padbrowser.ui.ToolBar;

/**
 * Drop-down list of the search engines, opened from the engine icon of an address bar. Picking one
 * makes it the search engine and closes the list.
 */
public class SearchSelectWindow implements SearchEngineItem.OnSelectChangeListener {
	private final View parent;
	private final PopupWindow popupWindow;
	private final LinearLayout list;

	public SearchSelectWindow(View parent) {
		this.parent = parent;
		Context context = parent.getContext();
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// Row i stands for engine i: its position in this array is both the index saved in the
		// settings and the value kept in the row's tag.
		String[] urls = context.getResources().getStringArray(R.array.search_urls);
		int current = AppEngine.getInstance().getSettingManager().getSearchEngine();
		for (int i = 0; i < urls.length; i++) {
			SearchEngineItem item = new SearchEngineItem(context);
			item.setEngineUrl(urls[i]);
			// The name and title are the URL's host, so two URLs on the same host show the same
			// label.
			item.setEngineName(Uri.parse(urls[i]).getHost());
			item.setTitle(item.getEngineName());
			// Icons come from the toolbar's table by the same index, and rows past the end of that
			// table get no icon.
			if (i < ToolBar.iconResIds.length) {
				item.setIconBitmap(android.graphics.BitmapFactory.decodeResource(context.getResources(), ToolBar.iconResIds[i]));
			}
			item.setSelected(i == current);
			item.setTag(Integer.valueOf(i));
			item.setOnSelectChangeListener(this);
			list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// With focusable set to true the popup takes focus. The background drawable, together with
		// setOutsideTouchable, lets a touch outside the list close it.
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xfff8f8f8));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * x, y, width and height are the screen rectangle of the icon the list drops from.
	 */
	public void showAt(int x, int y, int width, int height) {
		// Left and top gravity make x and y the popup's top-left corner. Adding height drops the
		// popup just under the icon: an icon at (100, 20) with height 40 puts the list at (100,
		// 60).
		popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y + height);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		popupWindow.setOnDismissListener(l);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onItemSelected(View view) {
		SearchEngineItem item = (SearchEngineItem) view;
		// The tag set in the constructor gives the engine index, so the cast holds only for rows
		// built there.
		int index = ((Integer) item.getTag()).intValue();
		SettingManager settings = AppEngine.getInstance().getSettingManager();
		settings.setSearchEngine(index);
		settings.setSearchUrl(item.getEngineUrl());
		// The list closes once the choice is stored. The toolbar is then told to redraw, and that
		// step is skipped if the main handler returns no toolbar.
		dismiss();
		ToolBar toolBar = AppEngine.getInstance().getMainHandler().getToolBar();
		if (toolBar != null) {
			toolBar.onSkinChanged();
		}
	}
}
