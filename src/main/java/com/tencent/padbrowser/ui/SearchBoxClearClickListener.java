/*
 * Empties the side search field and then navigates to the text it held, passing code 5.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class SearchBoxClearClickListener implements View.OnClickListener {

    final ToolBar toolBar;

    SearchBoxClearClickListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onClick(View view) {
        // Read before setText below empties the field; reading it afterwards would give an empty
        // string.
        String s = toolBar.sideAddressEdit.getText().toString().trim();
        toolBar.sideAddressEdit.setText("");
        toolBar.sideAddressEdit.clearFocus();
        toolBar.sideAddressEdit.setSelected(false);
        toolBar.navigateTo(s, (byte) 5);
    }
}
