/*
 * Moves snapshot fetching forward one quick link per message. For messages 103 to 105 it fetches
 * the snapshot of the link at page.currentPage, sets that slot's state to 2 and advances
 * currentPage.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.snapshot.Snapshot;

class StartPageQuickLinkHandler extends Handler{
	
	final StartPage page;

	StartPageQuickLinkHandler(StartPage startPage) {
		this.page = startPage;
	}
	public void handleMessage(Message msg) {
		Logger.log("StartPage", "upgrade " + msg.what);
		// Messages are ignored when quickLinks is null or currentPage is past the last index.
		if (page.quickLinks != null &&(page.quickLinks.size() - 1 >= page.currentPage)) {
			QuickLink ql = page.quickLinks.get(page.currentPage);
			Snapshot snapshot = new Snapshot(ql.uuid, ql.getBaseUrl(), ql.orderIndex, ql.snapshotPath);
			Logger.log("StartPage", "link = " + ql.getUrl());
			switch (msg.what) {
			case 103:
			case 104:
			case 105:
				AppEngine.getInstance().getSnapShotManager().fetchSnapshot(snapshot, page);
				AppEngine.getInstance().getQuickLinkManager().setSlotState(
						ql.orderIndex, 2);
				page.currentPage++;
				return;
			default:
				return;
			}
		}
	}
}
