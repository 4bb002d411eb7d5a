/*
 * Plain holder for one quick-link choice: an icon resource id, a label, a URL and a keyword, all
 * filled in by its creator.
 */
package com.tencent.padbrowser.ui.widget;

class QuickLinkItem {
	final AddQuickLinkDialog dialog;
	public int iconResId;
	public String label;
	public String url;
	public String keyword;

	QuickLinkItem(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
	}
}
