/*
 * Handles the menu for one navigation hot link. Item 0 posts its URL to the main handler as
 * message 1001 with arg1 3 and arg2 7, and item 1 adds the link as a start-page quick link.
 */
package com.tencent.padbrowser.ui;

import android.os.Message;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.hotlink.HotLink;

class NaviHotLinkMenuListener implements MttSubDialog.PopMenuItemListener {
    final HotLink hotLink;
    final NaviHotLinkSet naviHotLinkSet;

    NaviHotLinkMenuListener(NaviHotLinkSet navihotlinkset, HotLink hotlink) {
        naviHotLinkSet = navihotlinkset;
        hotLink = hotlink;
    }

    @Override
    public void onMenuItemSelected(int i) {
        switch (i) {
        case 0:
            Message message = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            message.obj = hotLink.url;
            message.arg1 = 3;
            message.arg2 = 7;
            message.sendToTarget();
            break;

        case 1:
            String s = UrlUtility.normalizeUrl(hotLink.url);
            // The break inside this branch skips the invalid-address toast below, so that toast is
            // reached only when the normalized URL or the title is null. An empty URL leaves the
            // branch silently.
            if (s != null && hotLink.title != null) {
                if (s.length() > 0) {
                    int index = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
                    // A negative slot from findFreeSlot means every quick-link slot is taken.
                    if (index >= 0) {
                        StartPage startPage = AppEngine.getInstance().getStartPage();
                        String title = hotLink.title;
                        startPage.addQuickLink(s, title, index);
                        AppEngine.showToast(R.string.add_quick_success, 1);
                    } else {
                        AppEngine.getInstance().showQuickLinkFullToast();
                    }
                }
                break;
            }
            AppEngine.showToast(R.string.add_quick_invalid_search_address, 1);
            break;

        default:
        }
    }
}
