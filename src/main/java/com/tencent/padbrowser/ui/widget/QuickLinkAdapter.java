/*
 * Supplies list rows for the dialog's quick-link items. Each row is inflated from
 * custom_navigate_tab_item or reused from a recycled view. Its icon and text are then filled from
 * the QuickLinkItem at that position.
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

class QuickLinkAdapter extends ArrayAdapter {
	final AddQuickLinkDialog dialog;
	private LayoutInflater inflater;
	private ArrayList items;

	QuickLinkAdapter(AddQuickLinkDialog scrolllayout, Context context,
			ArrayList arraylist) {
		super(context, R.layout.custom_navigate_tab_item, arraylist);
		dialog = scrolllayout;
		// The raw service name "layout_inflater" is the same key as
		// Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		// This is the same list object passed to the superclass, so getView reads the items that
		// the ArrayAdapter counts.
		items = arraylist;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View itemView;
		ImageView imageview;
		TextView textview;
		// A recycled row already has the layout, so only the two view lookups are repeated.
		if (view == null) {
			itemView = inflater.inflate(R.layout.custom_navigate_tab_item,
					viewgroup, false);
			imageview = (ImageView) itemView.findViewById(R.id.navigate_tab_icon);
			textview = (TextView) itemView.findViewById(R.id.navigate_tab_text);
		} else {
			itemView = view;
			imageview = (ImageView) itemView.findViewById(R.id.navigate_tab_icon);
			textview = (TextView) itemView.findViewById(R.id.navigate_tab_text);
		}
		// The icon and text are set on every bind, so a reused row never keeps the previous item's
		// values.
		imageview.setImageResource(((QuickLinkItem) items.get(i)).iconResId);
		textview.setText(((QuickLinkItem) items.get(i)).label);
		return itemView;
	}
}
