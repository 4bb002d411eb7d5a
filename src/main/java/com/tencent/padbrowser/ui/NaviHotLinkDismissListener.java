/*
 * Restores the default list background of the item view captured at construction when the dialog
 * is dismissed, whatever closed it.
 */
package com.tencent.padbrowser.ui;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.padbrowser.R;

class NaviHotLinkDismissListener implements android.content.DialogInterface.OnDismissListener {
    final View view;
    final NaviHotLinkSet naviHotLinkSet;

    NaviHotLinkDismissListener(NaviHotLinkSet navihotlinkset, View itemView) {
        naviHotLinkSet = navihotlinkset;
        view = itemView;
    }

    public void onDismiss(DialogInterface dialoginterface) {
        view.setBackgroundResource(R.drawable.list_item_default_bg);
    }
}
