/*
 * Submits the address field's trimmed text through navigateTo with code 4 when the keyboard action
 * fires.
 */
package com.tencent.padbrowser.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class UrlBarEditorActionListener implements TextView.OnEditorActionListener {

    final ToolBar toolBar;

    UrlBarEditorActionListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        String s = textview.getText().toString().trim();
        if (s != null && s.length() != 0) {
            // Focus is cleared before navigating. Blank input skips both steps, yet true is still
            // returned, so the action is consumed.
            toolBar.addressEdit.clearFocus();
            toolBar.navigateTo(s, (byte) 4);
        }
        return true;
    }
}
