/*
 * Dismisses the stored sub-dialog when any view it listens to is clicked.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class SubDialogDismissListenerBeta implements android.view.View.OnClickListener {
    final MttSubDialog dialog;

    SubDialogDismissListenerBeta(MttSubDialog subdialog) {
        dialog = subdialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
