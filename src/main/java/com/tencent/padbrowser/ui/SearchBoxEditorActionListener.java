/*
 * Submits the side search field's trimmed text through navigateTo with code 4 when the keyboard
 * action fires.
 */
package com.tencent.padbrowser.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchBoxEditorActionListener implements TextView.OnEditorActionListener {

    final ToolBar toolBar;

    SearchBoxEditorActionListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        String s = textview.getText().toString().trim();
        if (s != null && s.length() != 0) {
            toolBar.sideAddressEdit.setText("");
            toolBar.sideAddressEdit.clearFocus();
            toolBar.navigateTo(s, (byte) 4);
        }
        // Always true, so the action counts as handled even when blank input made it do nothing.
        return true;
    }
}
