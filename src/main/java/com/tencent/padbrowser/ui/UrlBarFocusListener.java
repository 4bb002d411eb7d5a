/*
 * Updates the toolbar as the address field gains or loses focus, after first showing or hiding the
 * right section to match. On gain it marks the separator focused, shows the clear button when
 * there is text and shows the welcome toast. On loss it records the text as user-entered history,
 * restores the separator and hides the clear button.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.view.View;

import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

class UrlBarFocusListener implements View.OnFocusChangeListener {

    final ToolBar toolBar;

    UrlBarFocusListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        toolBar.setRightSectionVisible(hasFocus);
        if (toolBar.addressEdit.getText() != null) {
            String text = toolBar.addressEdit.getText().toString();
            boolean hasText;
            if (text != null && text.length() != 0) {
                hasText = true;
            } else {
                hasText = false;
            }
            if (hasFocus) {
                toolBar.separator.setBackgroundResource(R.drawable.url_underline_focused);
                if (hasText) {
                    toolBar.setClearAddressVisibility(View.VISIBLE);
                } else if (toolBar.stopButton.getVisibility() == View.INVISIBLE) {
                    // With an empty field, refresh is hidden only if the stop button is INVISIBLE.
                    toolBar.setRefreshVisibility(false, 0);
                }
                toolBar.showWelcomeToast();
            } else {
                AppEngine.getInstance().getHistoryManager().addUserEntered("", text, null);
                toolBar.separator.setBackgroundResource(R.drawable.url_underline_normal);
                toolBar.setClearAddressVisibility(View.GONE);
                if (toolBar.stopButton.getVisibility() == View.INVISIBLE) {
                    boolean internalPage;
                    if (AppEngine.getInstance().getTabControl() != null && AppEngine.getInstance().getTabControl().getCurrentTab() != null) {
                        internalPage = AppEngine.getInstance().getTabControl().getCurrentTab().isInternalPage();
                    } else {
                        internalPage = false;
                    }
                    // Same rule as the search box: refresh shows for non-empty text that isMttUrl
                    // rejects, on a tab that is not an internal page. A missing tab control or tab
                    // counts as not internal.
                    toolBar.setRefreshVisibility(hasText && !UrlUtility.isMttUrl(text) && !internalPage, 0);
                }
            }
        }
    }
}
