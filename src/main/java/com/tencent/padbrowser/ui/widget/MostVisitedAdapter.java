/*
 * Feeds a grid of History entries, inflating each cell from a layout or reusing a recycled one,
 * then filling it with the entry's icon (or a default screenshot) and its title. The list given at
 * construction or through setItems backs the count and lookups, and a null list becomes an empty
 * one so getCount always works. After binding, a non-null listener is asked to update the cell's
 * selected state, so it acts on the fully bound view.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.ui.MttListView;

import java.util.ArrayList;
import java.util.List;

public class MostVisitedAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private MttListView listener; 

	public MostVisitedAdapter(List items, Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = (items == null) ? new ArrayList() : items;
	}

	public int getCount() {
		return items.size();
	}

	public History getItem(int position) {
		// Casts the raw element, so every item in the list must be a History or this throws
		// ClassCastException.
		return (History) items.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = (convertView == null) ? inflater.inflate(
				R.layout.bookmarks_gridview_item, parent, false) : convertView;
		bindView(position, view);
		if (listener != null) {
			listener.updateSelectedView(position, view);
		}
		return view;
	}

	private void bindView(int position, View view) {
		// The tag holds the position the view was last bound to; recycled views are re-tagged on
		// every bind.
		view.setTag(new Integer(position));
		// Resets the background on each bind, so styling left on a recycled view by the listener
		// does not carry over.
		view.setBackgroundResource(R.drawable.grid_item_bg);
		History history = this.getItem(position);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.screenshot_imageview);
			TextView textView = (TextView) view
					.findViewById(R.id.text_textview);
			if (history.getIcon() != null) {
				imageView.setImageBitmap(history.getIcon());
			} else {
				imageView.setImageResource(R.drawable.default_screenshot);
			}
			textView.setText(history.getTitle());
	}

	public void setItems(List items) {
		this.items = (items == null) ? new ArrayList() : items;
		// Replacing the list alone does not redraw; the notify call makes the grid re-query
		// getCount and getView.
		notifyDataSetChanged();
	}
}
