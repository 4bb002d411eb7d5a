/*
 * Opens the history view's clear-history dialog on any click; the clicked view is not used.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class HistoryViewClickListener implements android.view.View.OnClickListener {
    final HistoryView historyView;

    HistoryViewClickListener(HistoryView historyview) {
        historyView = historyview;
    }

    public void onClick(View view) {
        historyView.showClearDialog();
    }
}
