/*
 * Handles a click on a start-page quick link. It checks the slot and URL held in the view's tag,
 * records usage statistics, and then either opens the aikan view or posts a message to the page's
 * main handler. Links in state 0 go out as message 1005 with the QuickLink itself, which the log
 * describes as visiting and taking a snapshot. All other links go out as message 1001 with only
 * the URL.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.os.Message;
import android.view.View;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.ui.widget.AddQuickLinkDialog;

class StartPageQuickLinkClickListener implements View.OnClickListener {
	
	final StartPage page;
	
	StartPageQuickLinkClickListener(StartPage startPage) {
		this.page = startPage;
	}

	/**
	 * Records behavior 58 on every click, then finds the first preset URL that the base URL ends
	 * with. A match at index k records behavior k + 77, so index 9 records 86. Indexes 1 and 9
	 * also record a named event. When nothing matches, only 58 is recorded.
	 */
	private void trackQuickLinkClick(QuickLink link) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(58);
		final String url = link.getBaseUrl();
		String[] presetUrls = AddQuickLinkDialog.getQuickLinkUrls(page.context);
		int presetIndex = -1;
		for (int k=0;; k++) {
			if (k >= presetUrls.length)
				break;
			if (url.endsWith(presetUrls[k])) {
				presetIndex = k;
				break;
			}
		}
		if (presetIndex >= 0) {
			switch (presetIndex) {
			case 1:
				AppEngine.getInstance().getStatManager().recordUserBehaviorByName("fastbaidu");
				break;
			case 9:
				AppEngine.getInstance().getStatManager().recordUserBehaviorByName("fastsoso");
				break;
			}
			AppEngine.getInstance().getStatManager().recordUserBehavior(presetIndex + 77);
		}
	}

	public void onClick(View v) {
		int slot = Integer.valueOf(((QuickLink)v.getTag()).slot).intValue();
		if ((slot < 0) || (slot >= QuickLinkManager.getMaxLinks()))
			return;
		QuickLink link = (QuickLink)v.getTag();
		if ((link == null) || (link.getUrl() == null) || (link.getUrl().length() <= 0))
			return;
		trackQuickLinkClick(link);
		final String url = link.getUrl();
		// The whole URL is compared ignoring case, and this path posts no message to the page
		// handler.
		if ("mtt:aikan".equalsIgnoreCase(url))
			AppEngine.getInstance().getMainHandler().showAikan();
		else {
			if (link.state == 0) {
				Logger.log("StartPage", "start visit and get snapshot" +link.getUrl());
				Message msg = page.mainHandler.obtainMessage(1005);
				msg.arg2 = 7;
				msg.obj = link;
				msg.sendToTarget();
			} else {
				Logger.log("StartPage", "link onclick " +link.getUrl());
				Message msg = page.mainHandler.obtainMessage(1001);
				msg.arg2 = 7;
				msg.obj = url;
				Logger.log("jdoe","url:"+url);
				msg.sendToTarget();
			}
			if ((!url.contains(page.context.getString(R.string.quick_link_url_aikan)))&&
				(!url.contains(page.context.getString(R.string.quick_link_url_start))))
				if (url.contains(page.context.getString(R.string.quick_link_url_internal)))
					return;
		}
	}
}
