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
    public void onFocusChange(View view, boolean flag) {
        toolBar.setRightSectionVisible(flag);
        // This runs when focus is gained and when it is lost. Everything below needs the text to
        // be non-null.
        if (toolBar.addressEdit.getText() != null) {
            String s = toolBar.addressEdit.getText().toString();
            boolean flag1;
            if (s != null && s.length() != 0) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            if (flag) {
                // On focus, non-empty text shows the clear button. Empty text hides refresh, but
                // only while the stop button is invisible.
                toolBar.separator.setBackgroundResource(R.drawable.url_underline_focused);
                if (flag1) {
                    toolBar.setClearAddressVisibility(View.VISIBLE);
                } else if (toolBar.stopButton.getVisibility() == View.INVISIBLE) {
                    toolBar.setRefreshVisibility(false, 0);
                }
                toolBar.showWelcomeToast();
            } else {
                // On blur, the text is saved to input history, even when it is empty.
                AppEngine.getInstance().getHistoryManager().addUserEntered("", s, null);
                toolBar.separator.setBackgroundResource(R.drawable.url_underline_normal);
                toolBar.setClearAddressVisibility(View.GONE);
                // Refresh comes back only while the stop button is invisible, and only for
                // non-empty, non-Mtt, non-internal addresses. A missing tab control or tab counts
                // as not internal.
                if (toolBar.stopButton.getVisibility() == View.INVISIBLE) {
                    boolean flag2;
                    if (AppEngine.getInstance().getTabControl() != null && AppEngine.getInstance().getTabControl().getCurrentTab() != null) {
                        flag2 = AppEngine.getInstance().getTabControl().getCurrentTab().isInternalPage();
                    } else {
                        flag2 = false;
                    }
                    toolBar.setRefreshVisibility(flag1 && !UrlUtility.isMttUrl(s) && !flag2, 0);
                }
            }
        }
    }
}
