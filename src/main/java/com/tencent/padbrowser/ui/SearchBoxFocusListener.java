/*
 * Updates the toolbar as the side search field gains or loses focus. setAddressFocusLayout runs
 * first with the new focus state, and the rest is skipped if getText returns null. Gaining focus
 * leaves fullscreen if it was on, marks the underline focused and shows the welcome toast. Losing
 * focus saves the text as a keyword, restores the normal underline, hides the clear button and
 * shows the hint.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

class SearchBoxFocusListener implements View.OnFocusChangeListener {

    final ToolBar toolBar;

    SearchBoxFocusListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.log("ToolBar", "etSearchBox ,setOnFocusChangeListener ,hasFocus =" + hasFocus);
        toolBar.setAddressFocusLayout(hasFocus);
        if (toolBar.sideAddressEdit.getText() != null) {
            String text = toolBar.sideAddressEdit.getText().toString();
            boolean hasText;
            if (text != null && text.length() != 0) {
                hasText = true;
            } else {
                hasText = false;
            }
            if (hasFocus) {
                // The flag is cleared and the off state is persisted in settings, so the centred
                // toast appears once per exit from fullscreen rather than on every focus.
                if (toolBar.isFullScreen) {
                    toolBar.showSearchSelectWindowAtBar();
                    toolBar.isFullScreen = false;
                    AppEngine.getInstance().getSettingManager().setFullscreen(false);
                    Toast toast = Toast.makeText(toolBar.context, toolBar.context.getText(R.string.fullscreen_off_toast), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                toolBar.urlUnderline.setBackgroundResource(R.drawable.url_underline_focused);
                if (hasText) {
                    toolBar.setSearchHintVisibility(View.GONE);
                } else if (toolBar.stopButton.getVisibility() == View.INVISIBLE) {
                    toolBar.setRefreshVisibility(false, 0);
                }
                toolBar.showWelcomeToast();
            } else {
                AppEngine.getInstance().getSearchKeyDBHelper().saveKeyword(text);
                toolBar.urlUnderline.setBackgroundResource(R.drawable.url_underline_normal);
                toolBar.setClearSideVisibility(View.GONE);
                toolBar.setSearchHintVisibility(View.VISIBLE);
                if (toolBar.stopButton.getVisibility() == View.INVISIBLE) {
                    boolean internalPage;
                    if (AppEngine.getInstance().getTabControl() != null && AppEngine.getInstance().getTabControl().getCurrentTab() != null) {
                        internalPage = AppEngine.getInstance().getTabControl().getCurrentTab().isInternalPage();
                    } else {
                        internalPage = false;
                    }
                    // Refresh shows only for non-empty text that isMttUrl rejects, on a tab that
                    // is not an internal page. For example, "example.com" on an ordinary tab shows
                    // it and an empty field hides it. A missing tab control or tab counts as not
                    // internal.
                    toolBar.setRefreshVisibility(hasText && !UrlUtility.isMttUrl(text) && !internalPage, 0);
                }
            }
        }
    }
}
