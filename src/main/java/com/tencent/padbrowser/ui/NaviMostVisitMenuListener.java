/*
 * Handles the menu for one most-visited history entry. Item 0 opens its URL through the main
 * handler, item 1 adds it as a quick link, and item 2 removes it from history and refreshes the
 * start page's most-visited list. Item 3 and any other value do nothing.
 */
package com.tencent.padbrowser.ui;

import android.os.Message;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.history.History;

 class NaviMostVisitMenuListener implements MttSubDialog.PopMenuItemListener {
    final History history;
    final NaviMostVisitSet naviMostVisitSet;

    NaviMostVisitMenuListener(NaviMostVisitSet navimostvisitset, History historyItem) {
        naviMostVisitSet = navimostvisitset;
        history = historyItem;
    }

    @Override
    public void onMenuItemSelected(int i) {
        switch (i) {
        case 0:
            Message message = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            message.obj = history.getUrl();
            message.arg1 = 3;
            message.arg2 = 7;
            message.sendToTarget();
            break;

        case 1:
            String s = UrlUtility.normalizeUrl(history.getUrl());
            // A null URL after normalizing, or a null title, skips this block and reaches the
            // invalid-address toast; an empty URL is skipped without a message.
            if (s != null && history.getTitle() != null) {
                if (s.length() > 0) {
                    int index = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
                    if (index >= 0) {
                        StartPage startPage = AppEngine.getInstance().getStartPage();
                        String title = history.getTitle();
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

        case 2:
            // Visits are reset before the record is deleted, and the start page is refreshed only
            // afterwards so it reads the updated history. A null start page skips the refresh.
            AppEngine.getInstance().getHistoryManager().resetVisits(history);
            AppEngine.getInstance().getHistoryManager().delete(history);
            StartPage page = AppEngine.getInstance().getStartPage();
            if (page != null) {
                page.refreshMostVisit();
            }
            break;

        case 3:
        default:
        	break;
        }
    }

}
