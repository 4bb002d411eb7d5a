/*
 * Handles the pop-up menu for an image hot link. Item 0 posts the link's URL to the main handler,
 * and item 1 adds the link to the start page's quick links. Any other item number does nothing.
 */
package com.tencent.padbrowser.ui;

import android.os.Message;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

class HotLinkImageMenuListener implements MttSubDialog.PopMenuItemListener {
    final HotLinkImageView hotLinkImageView;

    HotLinkImageMenuListener(HotLinkImageView hotlinkimageview) {
        hotLinkImageView = hotlinkimageview;
    }

    @Override
    public void onMenuItemSelected(int item) {
        Message msg;
        switch (item) {
        default:
            break;

        case 0:
            // Message 1001 carries the raw, unnormalized URL with arg1 3 and arg2 7; the main
            // handler gives those values their meaning.
            msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            msg.obj = hotLinkImageView.hotLink.url;
            msg.arg1 = 3;
            msg.arg2 = 7;
            msg.sendToTarget();
            break;

        case 1:
            String newUrl = UrlUtility.normalizeUrl(hotLinkImageView.hotLink.url);
            // The null check uses the hot link's own title, but the name saved below comes from
            // the titles map. An empty normalized URL passes this check and then does nothing,
            // with no toast.
            if (newUrl != null && hotLinkImageView.hotLink.title != null) {
                if (newUrl.length() > 0) {
                    int index = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
                    if (index >= 0) {
                        StartPage startPage = AppEngine.getInstance().getStartPage();
                        // prepareMenu runs before the titles lookup. When the map has no entry for
                        // the URL, the raw URL becomes the quick-link name.
                        hotLinkImageView.prepareMenu();
                        String title = (String) hotLinkImageView.titles
                                .get(hotLinkImageView.hotLink.url);
                        if (title != null) {
                        	startPage.addQuickLink(newUrl, title, index);
                        } else {
                        	startPage.addQuickLink(newUrl, hotLinkImageView.hotLink.url, index);
                        }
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
