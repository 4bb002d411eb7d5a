/*
 * Holder for one suggestion. title and url default to empty strings and icon to null until the
 * creator fills them in.
 */
package com.tencent.padbrowser.ui.widget;

import android.graphics.Bitmap;

class SuggestionItem {
	final AddQuickLinkDialog dialog;
	public String title;
	public String url;
	public Bitmap icon;

	SuggestionItem(AddQuickLinkDialog scrolllayout) {
		dialog = scrolllayout;
		title = "";
		url = "";
		icon = null;
	}
}
