/*
 * Closes its sub-dialog on each click; the class is final, so it cannot be subclassed.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

final class SubDialogDismissListenerEta implements android.view.View.OnClickListener {
    final MttSubDialog dialog;

    SubDialogDismissListenerEta(MttSubDialog subdialog) {
        dialog = subdialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
