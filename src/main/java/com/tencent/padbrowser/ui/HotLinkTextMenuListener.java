/*
 * Handles the pop-up menu for a text hot link. Item 0 posts the URL to the main handler as message
 * 1001, item 1 saves the link as a quick link on the start page, and other items are ignored.
 */
package com.tencent.padbrowser.ui;

import android.os.Message;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

class HotLinkTextMenuListener implements MttSubDialog.PopMenuItemListener {
    final HotLinkTextView hotLinkTextView;

    HotLinkTextMenuListener(HotLinkTextView hotlinktextview) {
        hotLinkTextView = hotlinktextview;
    }

    @Override
    public void onMenuItemSelected(int item) {
        Message msg;
        switch (item) {
        default:
            break;

        case 0:
            msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            msg.obj = hotLinkTextView.hotLink.url;
            msg.arg1 = 3;
            msg.arg2 = 7;
            msg.sendToTarget();
            break;

        case 1:
            String newUrl = UrlUtility.normalizeUrl(hotLinkTextView.hotLink.url);
            // A null normalized URL or a null title shows the invalid-address toast; an empty URL
            // falls through with no message.
            if (newUrl != null && hotLinkTextView.hotLink.title != null) {
                if (newUrl.length() > 0) {
                    // findFreeSlot returns a negative index when no quick-link slot is free, and
                    // then only the full toast appears.
                    int index = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
                    if (index >= 0) {
                        StartPage startPage = AppEngine.getInstance().getStartPage();
                        String name = hotLinkTextView.hotLink.title;
                        startPage.addQuickLink(newUrl, name, index);
                        AppEngine.showToast(R.string.add_quick_success, 1);
                    } else {
                        AppEngine.getInstance().showQuickLinkFullToast();
                    }
                }
            } else {
                AppEngine.showToast(R.string.add_quick_invalid_search_address, 1);
            }
            break;
        }
    }
}
