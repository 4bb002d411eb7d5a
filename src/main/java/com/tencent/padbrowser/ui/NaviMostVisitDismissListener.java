/*
 * Gives the long-pressed most-visited item view its default list background again when the menu
 * dialog is dismissed, however it is closed.
 */
package com.tencent.padbrowser.ui;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.padbrowser.R;

class NaviMostVisitDismissListener implements android.content.DialogInterface.OnDismissListener {
    final View view;
    final NaviMostVisitSet naviMostVisitSet;

    NaviMostVisitDismissListener(NaviMostVisitSet navimostvisitset, View itemView) {
        naviMostVisitSet = navimostvisitset;
        view = itemView;
    }

    public void onDismiss(DialogInterface dialoginterface) {
        view.setBackgroundResource(R.drawable.list_item_default_bg);
    }
}
