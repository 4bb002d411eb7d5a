/*
 * Backs an expandable list whose groups are HistoryCatagory entries and whose children are the
 * histories each entry returns. Children are looked up through getHistories on every call rather
 * than cached, and setHistoryData swaps the group list. Both row types reuse the bookmark layouts:
 * child rows show a favicon and a title, group rows only the label.
 */
package com.tencent.padbrowser.ui.widget;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.engine.history.HistoryCatagory;

import java.util.ArrayList;
import java.util.List;

/**
 * History grouped by day: the groups are the HistoryCatagory entries that HistoryManager.getGrouped
 * returns, newest first, and the children their pages. A null list counts as empty.
 */
public class HistoryAdapter extends BaseExpandableListAdapter {
	private List groups;
	private LayoutInflater inflater;

	public HistoryAdapter(Context context, List groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups != null ? groups : new ArrayList();
	}

	/**
	 * notifyDataSetChanged makes the list ask again for counts and views from the new groups.
	 */
	public void setHistoryData(List groups) {
		this.groups = groups != null ? groups : new ArrayList();
		notifyDataSetChanged();
	}

	private List getHistories(int groupPosition) {
		List list = ((HistoryCatagory) groups.get(groupPosition)).getHistories();
		// A group with null histories acts as empty, so getChildrenCount gives 0 and the group
		// shows no children.
		return list != null ? list : new ArrayList();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return getHistories(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return getHistories(groupPosition).size();
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		History history = (History) getChild(groupPosition, childPosition);
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.bookmark_row, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.bookmark_icon);
		TextView text = (TextView) view.findViewById(R.id.summary);
		Bitmap favicon = history.getIcon();
		// Histories without an icon get the default favicon, so a reused row never shows an older
		// icon.
		if (favicon != null) {
			icon.setImageBitmap(favicon);
		} else {
			icon.setImageResource(R.drawable.default_favicon);
		}
		String title = history.getTitle();
		// A null or zero-length title falls back to the URL.
		text.setText(title == null || title.length() == 0 ? history.getUrl() : title);
		return view;
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.bookmark_folder_row, parent, false);
		}
		// Group rows reuse the folder row layout, so its folder icon is hidden on every bind.
		view.findViewById(R.id.folder).setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(((HistoryCatagory) groups.get(groupPosition)).getLabel());
		return view;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
