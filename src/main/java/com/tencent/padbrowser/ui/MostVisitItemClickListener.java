/*
 * Opens the most-visited entry at the tapped position; only the position is passed on, and the row
 * view and id are unused.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

class MostVisitItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MostVisitView mostVisitView;

    MostVisitItemClickListener(MostVisitView mostvisitview) {
        mostVisitView = mostvisitview;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
    	mostVisitView.openMostVisitedItem(i);
    }
}
