/*
 * Updates the address bar when its box gains or loses focus. Gaining focus switches the frame to
 * the focused underline. It shows the clear button when there is text, or hides refresh when the
 * box is empty and the home button is invisible. Losing focus records the text as a user-entered
 * history entry, restores the normal underline and hides the clear button. If the home button is
 * invisible, it shows refresh only for non-mtt text outside an internal page.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.view.View;

import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

class TitlebarUrlFocusListener implements View.OnFocusChangeListener {
	
	final TitlebarInsideWebView titlebar;
	
	TitlebarUrlFocusListener(TitlebarInsideWebView titlebar) {
		this.titlebar = titlebar;
	}

	public void onFocusChange(View view, boolean b) {
		titlebar.setSearchFocusLayout(b);
		if (titlebar.addressEdit.getText() == null) {
			return;
		}
		String str = titlebar.addressEdit.getText().toString();
		boolean has_text = str != null && str.length() != 0;
		if (b) {
			titlebar.urlBarFrame
					.setBackgroundResource(R.drawable.url_underline_focused);
			if (has_text)
				titlebar.setClearAddressVisibility(View.VISIBLE);
			else if (titlebar.homeButton.getVisibility() ==  View.INVISIBLE)
				titlebar.setRefreshButton(false, 0);
			
		} else {
			// This runs on every loss of focus, even when the text is empty.
			AppEngine.getInstance().getHistoryManager().addUserEntered("", str, null);
			titlebar.urlBarFrame
					.setBackgroundResource(R.drawable.url_underline_normal)
			;
			titlebar.setClearAddressVisibility(View.GONE);
			if (titlebar.homeButton.getVisibility() == View.INVISIBLE) {			
				boolean isPreviewStartPage = false;
				if (AppEngine.getInstance().getTabControl() != null) {
					if (AppEngine.getInstance().getTabControl().getCurrentTab() != null) {//has current Tab
						isPreviewStartPage = AppEngine.getInstance().getTabControl().getCurrentTab().isInternalPage()
 ;
					}
				}
				titlebar.setRefreshButton(has_text && !UrlUtility.isMttUrl(str) && !isPreviewStartPage, 0);
				
			}
		}
	}
}
