/*
 * Clears all browsing history when the dialog's button is clicked. It then loads the now-empty
 * grouped history into the view's adapter, refreshes the clear button and closes the dialog.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

class HistoryClearClickListener implements android.view.View.OnClickListener {
    final HistoryView historyView;
    final MttSubDialog dialog;

    HistoryClearClickListener(HistoryView historyview, MttSubDialog subdialog) {
        historyView = historyview;
        dialog = subdialog;
    }

    public void onClick(View view) {
        AppEngine.getInstance().getHistoryManager().clearAll();
        historyView.adapter.setHistoryData(AppEngine.getInstance().getHistoryManager()
                .getGrouped());
        historyView.updateClearButton();
        dialog.dismiss();
    }
}
