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

/**
 * Shows SuggestionItem rows as a favicon and a title. items is the same list handed to
 * ArrayAdapter, so both always read the same entries.
 */
class SuggestionAdapter extends ArrayAdapter {
	final AddQuickLinkDialog dialog;
	private LayoutInflater inflater;
	private ArrayList items;

	SuggestionAdapter(AddQuickLinkDialog scrolllayout, Context context,
			ArrayList arraylist) {
		super(context, R.layout.add_quick_link_suggestion_item, arraylist);
		dialog = scrolllayout;
		inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		items = arraylist;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1;
		ImageView imageview;
		TextView textview;
		if (view == null) {
			view1 = inflater.inflate(
					R.layout.add_quick_link_suggestion_item, viewgroup, false);
			imageview = (ImageView) view1
					.findViewById(R.id.add_quick_link_suggestion_favicon);
			textview = (TextView) view1
					.findViewById(R.id.add_quick_link_suggestion_title);
		} else {
			view1 = view;
			imageview = (ImageView) view1
					.findViewById(R.id.add_quick_link_suggestion_favicon);
			textview = (TextView) view1
					.findViewById(R.id.add_quick_link_suggestion_title);
		}
		imageview.setImageBitmap(((SuggestionItem) items.get(i)).icon);
		textview.setText(((SuggestionItem) items.get(i)).title);
		return view1;
	}
}
