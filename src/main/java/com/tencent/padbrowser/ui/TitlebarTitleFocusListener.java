/*
 * Updates the title bar when its search input gains or loses focus. Gaining focus switches to the
 * focused underline and shows the clear button when there is text. On the first focus while
 * useCustomIcons is set, it also opens the search window, clears that flag, turns off search
 * engine tips and shows a centred toast. Losing focus saves the text as a search keyword, restores
 * the normal underline and hides the clear button.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

class TitlebarTitleFocusListener implements View.OnFocusChangeListener {
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarTitleFocusListener(TitlebarInsideWebView titlebar) {
		this.titlebar = titlebar;
	}

	public void onFocusChange(View view, boolean b) {
		titlebar.setSearchFocusLayout(b);
		// A null Editable skips everything after the layout switch.
		if (titlebar.inputEdit.getText() == null) {
			return;
		}
		String str = titlebar.inputEdit.getText().toString();
		boolean bool = str != null && str.length() != 0;
		if (b) {
			if (titlebar.useCustomIcons) {
				titlebar.showSearchWindowFromTitle();
				titlebar.useCustomIcons = false;
				AppEngine.getInstance().getSettingManager().setShowSearchEngineTips(false);
				Toast toast = Toast.makeText(titlebar.context,
						titlebar.context.getText(R.string.fullscreen_off_toast), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			titlebar.urlInputContainer
					.setBackgroundResource(R.drawable.url_underline_focused);
			if (bool)
				titlebar.setClearInputVisibility(View.VISIBLE);
			else if (titlebar.homeButton.getVisibility() ==  View.INVISIBLE)
				titlebar.setRefreshButton(false, 0);
		} else {
			AppEngine.getInstance().getSearchKeyDBHelper().saveKeyword(str);
			titlebar.urlInputContainer
					.setBackgroundResource(R.drawable.url_underline_normal)
			;
			titlebar.setClearInputVisibility(View.GONE);
			if (titlebar.homeButton.getVisibility() == View.INVISIBLE) {			
				boolean isPreviewStartPage = false;
				if (AppEngine.getInstance().getTabControl() != null) {
					if (AppEngine.getInstance().getTabControl().getCurrentTab() != null) {//has current Tab
						isPreviewStartPage = AppEngine.getInstance().getTabControl().getCurrentTab().isInternalPage()
 ;
					}
				}
				// Refresh is shown only for text that is not an mtt URL, and only when the current
				// tab is not an internal page. An empty box keeps it hidden.
				titlebar.setRefreshButton(bool && !UrlUtility.isMttUrl(str) && !isPreviewStartPage, 0);
				
			}
		}
	}
}
