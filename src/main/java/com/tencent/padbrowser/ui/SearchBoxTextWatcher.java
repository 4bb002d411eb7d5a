/*
 * Keeps the side search field's clear button, hint and selection in step with whether the field
 * holds text.
 */
package com.tencent.padbrowser.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.padbrowser.engine.webview.MttPage;

class SearchBoxTextWatcher implements TextWatcher {

    final ToolBar toolBar;

    SearchBoxTextWatcher(ToolBar toolbar) {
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
        // The clear button and hint only change while the field is focused; deselecting on empty
        // text happens regardless of focus.
        if (s != null && s.length() != 0) {
            if (toolBar.sideAddressEdit.isFocused()) {
                toolBar.setClearSideVisibility(View.VISIBLE);
                toolBar.setSearchHintVisibility(View.GONE);
            }
            if (!MttPage.isInternalUrl(s)) {
            }
        } else {
            if (toolBar.sideAddressEdit.isFocused()) {
                toolBar.setClearSideVisibility(View.GONE);
            }
            toolBar.sideAddressEdit.setSelected(false);
        }
    }
}
