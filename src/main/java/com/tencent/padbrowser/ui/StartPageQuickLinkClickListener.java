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
	
	StartPageQuickLinkClickListener(StartPage paramStartPage) {
		this.page = paramStartPage;
	}

	/**
	 * Records a general click stat, then, if the base URL ends with a preset URL, a per-preset
	 * stat at index + 77 (index 1 records 78).
	 */
	private void trackQuickLinkClick(QuickLink link) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(58);
		final String url = link.getBaseUrl();
		String[] arrayOfString = AddQuickLinkDialog.getQuickLinkUrls(page.context);
		int j = -1;
		// The first matching preset wins; j stays -1 when none matches, and nothing more is
		// recorded.
		for (int k=0;; k++) {
			if (k >= arrayOfString.length)
				break;
			if (url.endsWith(arrayOfString[k])) {
				j = k;
				break;
			}
		}
		if (j >= 0) {
			switch (j) {
			case 1:
				AppEngine.getInstance().getStatManager().recordUserBehaviorByName("fastbaidu");
				break;
			case 9:
				AppEngine.getInstance().getStatManager().recordUserBehaviorByName("fastsoso");
				break;
			}
			AppEngine.getInstance().getStatManager().recordUserBehavior(j + 77);
		}
	}

	public void onClick(View paramView) {
		int i = Integer.valueOf(((QuickLink)paramView.getTag()).slot).intValue();
		// Slots outside 0 to getMaxLinks() - 1 are ignored.
		if ((i < 0) || (i >= QuickLinkManager.getMaxLinks()))
			return;
		QuickLink localQuickLink = (QuickLink)paramView.getTag();
		// Links with no URL are ignored before any stats are recorded.
		if ((localQuickLink == null) || (localQuickLink.getUrl() == null) || (localQuickLink.getUrl().length() <= 0))
			return;
		trackQuickLinkClick(localQuickLink);
		final String url = localQuickLink.getUrl();
		if ("mtt:aikan".equalsIgnoreCase(url))
			AppEngine.getInstance().getMainHandler().showAikan();
		else {
			// State 0 sends the whole link as message 1005; any other state sends only the URL as
			// 1001. Both set arg2 to 7.
			if (localQuickLink.state == 0) {
				Logger.log("StartPage", "start visit and get snapshot" +localQuickLink.getUrl());
				Message localMessage2 = page.mainHandler.obtainMessage(1005);
				localMessage2.arg2 = 7;
				localMessage2.obj = localQuickLink;
				localMessage2.sendToTarget();
			} else {
				Logger.log("StartPage", "link onclick " +localQuickLink.getUrl());
				Message localMessage1 = page.mainHandler.obtainMessage(1001);
				localMessage1.arg2 = 7;
				localMessage1.obj = url;
				Logger.log("jdoe","url:"+url);
				localMessage1.sendToTarget();
			}
			if ((!url.contains(page.context.getString(R.string.quick_link_url_aikan)))&&
				(!url.contains(page.context.getString(R.string.quick_link_url_start))))
				if (url.contains(page.context.getString(R.string.quick_link_url_internal)))
					return;
		}
	}
}
