/*
 * Keeps the address field's clear button, selection and go button in step with its text as it
 * changes.
 */
package com.tencent.padbrowser.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.padbrowser.engine.webview.MttPage;

class UrlBarTextWatcher implements TextWatcher {

    final ToolBar toolBar;

    UrlBarTextWatcher(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        String s = charsequence.toString();
        if (s != null && s.length() != 0) {
            if (toolBar.addressEdit.isFocused()) {
                toolBar.setClearAddressVisibility(View.VISIBLE);
            }
            // Go is enabled only for non-empty text that MttPage.isInternalUrl rejects. An
            // internal URL leaves the button in whatever state it had, while empty text always
            // disables it.
            if (!MttPage.isInternalUrl(s)) {
                toolBar.goButton.setEnabled(true);
            }
        } else {
            // The clear button hides only while the field is focused.
            if (toolBar.addressEdit.isFocused()) {
                toolBar.setClearAddressVisibility(View.GONE);
            }
            toolBar.addressEdit.setSelected(false);
            toolBar.goButton.setEnabled(false);
        }
    }
}
