/*
 * Closes the sub-dialog it was built with on any click, ignoring which view was clicked.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class SubDialogDismissListenerAlpha implements android.view.View.OnClickListener {
    final MttSubDialog dialog;

    SubDialogDismissListenerAlpha(MttSubDialog subdialog) {
        dialog = subdialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
