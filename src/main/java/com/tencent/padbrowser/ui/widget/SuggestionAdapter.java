/*
 * Builds rows for the dialog's suggestion list. Each row comes from
 * add_quick_link_suggestion_item, either newly inflated or reused, and shows the icon bitmap and
 * title of the SuggestionItem at that position.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.R;

import java.util.ArrayList;

class SuggestionAdapter extends ArrayAdapter {
	final AddQuickLinkDialog dialog;
	private LayoutInflater inflater;
	private ArrayList items;

	SuggestionAdapter(AddQuickLinkDialog scrolllayout, Context context,
			ArrayList arraylist) {
		super(context, R.layout.add_quick_link_suggestion_item, arraylist);
		dialog = scrolllayout;
		// The raw service name "layout_inflater" is the same key as
		// Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		// This is the same list object that was passed to the superclass, so positions match the
		// adapter's count.
		items = arraylist;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View itemView;
		ImageView imageview;
		TextView textview;
		// A recycled row already has the layout, so only the favicon and title lookups are
		// repeated.
		if (view == null) {
			itemView = inflater.inflate(
					R.layout.add_quick_link_suggestion_item, viewgroup, false);
			imageview = (ImageView) itemView
					.findViewById(R.id.add_quick_link_suggestion_favicon);
			textview = (TextView) itemView
					.findViewById(R.id.add_quick_link_suggestion_title);
		} else {
			itemView = view;
			imageview = (ImageView) itemView
					.findViewById(R.id.add_quick_link_suggestion_favicon);
			textview = (TextView) itemView
					.findViewById(R.id.add_quick_link_suggestion_title);
		}
		// A null icon clears the ImageView, so a reused row does not keep an earlier favicon.
		imageview.setImageBitmap(((SuggestionItem) items.get(i)).icon);
		textview.setText(((SuggestionItem) items.get(i)).title);
		return itemView;
	}
}
